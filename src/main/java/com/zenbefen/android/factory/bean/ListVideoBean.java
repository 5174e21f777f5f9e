/*
 * Carries one video item's data between Android components: string ids and text fields, int
 * position and size values, a vertical flag, an IndexPicBean and an attached View, each with a
 * getter and setter. Parcelable support writes the fields in one fixed sequence in writeToParcel
 * and reads them back in that same sequence in the Parcel constructor, which CREATOR calls when
 * the framework rebuilds an instance. The View is held only in memory and never enters the parcel.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class ListVideoBean implements Parcelable {
    private String url;
    private int position;
    private int videoWidth;
    private int videoHeight;

    public View getMonitorView() {
        return monitorView;
    }

    public void setMonitorView(View monitorView) {
        this.monitorView = monitorView;
    }

    /**
     * Not written by writeToParcel, so an instance rebuilt from a Parcel has a null monitorView
     * until setMonitorView is called again.
     */
    private View monitorView;

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    private String content_url;

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    private String brief;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;
    private String columnName;

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Eight String fields declared together; each has a write in writeToParcel and a read in the
     * Parcel constructor at matching positions.
     */
    private String videoId, id, content_fromid, column_id, bundle_id, currentPercent, periocal, module_id;
    /**
     * Parcelled through writeSerializable, so IndexPicBean must implement Serializable for this
     * class to compile.
     */
    private IndexPicBean indexPicBean;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getCurrentPercent() {
        return currentPercent;
    }

    public void setCurrentPercent(String currentPercent) {
        this.currentPercent = currentPercent;
    }

    public String getPeriocal() {
        return periocal;
    }

    public void setPeriocal(String periocal) {
        this.periocal = periocal;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public IndexPicBean getIndexPicBean() {
        return indexPicBean;
    }

    public void setIndexPicBean(IndexPicBean indexPicBean) {
        this.indexPicBean = indexPicBean;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    private String outlink, publish_time, author;

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    private String site_id;

    public boolean getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(boolean isVertical) {
        this.isVertical = isVertical;
    }

    /**
     * Parcelled as a single byte: true writes 1 and false writes 0, and reading treats any
     * non-zero byte as true.
     */
    private boolean isVertical;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String status;

    /**
     * Leaves every field at null, 0 or false; it is the public way to create an instance, since
     * the other constructor takes a Parcel and is protected.
     */
    public ListVideoBean() {

    }

    /**
     * Android looks up this public static CREATOR field by name when unparcelling; without it,
     * reading a ListVideoBean from a Parcel or Bundle throws at runtime.
     */
    public static final Parcelable.Creator<ListVideoBean> CREATOR = new Parcelable.Creator<ListVideoBean>() {
        @Override
        public ListVideoBean createFromParcel(Parcel source) {
            return new ListVideoBean(source);
        }

        @Override
        public ListVideoBean[] newArray(int size) {
            return new ListVideoBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors, which matches the strings, ints, byte and
        // serializable written below.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeInt(this.position);
        dest.writeInt(this.videoWidth);
        dest.writeInt(this.videoHeight);
        dest.writeString(this.site_id);
        dest.writeString(this.title);
        dest.writeString(this.columnName);
        dest.writeString(this.videoId);
        dest.writeString(this.id);
        dest.writeString(this.content_fromid);
        dest.writeString(this.column_id);
        dest.writeString(this.bundle_id);
        dest.writeString(this.currentPercent);
        dest.writeString(this.periocal);
        dest.writeString(this.module_id);
        // Java serialization embeds the whole IndexPicBean graph here; a null indexPicBean is
        // written as null and reads back as null.
        dest.writeSerializable(this.indexPicBean);
        dest.writeString(this.outlink);
        dest.writeString(this.publish_time);
        dest.writeString(this.author);
        dest.writeString(this.brief);
        dest.writeString(this.content_url);
        dest.writeByte(this.isVertical ? (byte) 1 : (byte) 0);
        dest.writeString(this.status);
    }

    /**
     * Protected and reached through CREATOR; Parcel reads are positional, so this mirrors
     * writeToParcel step for step, and one missing or extra read shifts every later field onto the
     * wrong value.
     */
    protected ListVideoBean(Parcel in) {
        this.url = in.readString();
        this.position = in.readInt();
        this.videoWidth = in.readInt();
        this.videoHeight = in.readInt();
        this.site_id = in.readString();
        this.title = in.readString();
        this.columnName = in.readString();
        this.videoId = in.readString();
        this.id = in.readString();
        this.content_fromid = in.readString();
        this.column_id = in.readString();
        this.bundle_id = in.readString();
        this.currentPercent = in.readString();
        this.periocal = in.readString();
        this.module_id = in.readString();
        // readSerializable returns null when null was written, and the cast passes null through
        // unchanged.
        this.indexPicBean = (IndexPicBean) in.readSerializable();
        this.outlink = in.readString();
        this.publish_time = in.readString();
        this.author = in.readString();
        this.brief = in.readString();
        this.content_url = in.readString();
        // Compares with zero rather than 1, so any non-zero byte restores true, matching the 1/0
        // written for isVertical.
        this.isVertical = in.readByte() != 0;
        this.status = in.readString();
    }
}
