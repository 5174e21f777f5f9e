/*
 * Serves as a shared base record for list items: content fields such as ids, titles, counts, times
 * and links, ad fields, and a few client-side flags, each exposed through a getter/setter pair.
 * The fields declared at the top are mostly protected, so subclasses can reach them directly;
 * later ones are private and reachable only through accessors. Values are stored as given, with no
 * parsing or validation; the one derived result is getAd_content_fromid, which falls back to
 * ad_id. Because the class is Serializable, every field, the read and ad flags included, is
 * written with the object.
 */
package com.zenbefen.android.factory.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class ItemBaseBean implements Serializable {

    /**
     * Protected, so subclasses can read and assign these directly and bypass the setters; renaming
     * or retyping one changes both the accessors below and any subclass code that touches it.
     */
    protected String id;
    protected String title;
    protected String brief;
    protected String module_id;
    protected String content_fromid;
    protected String outlink;
    protected String cssid;
    protected String column_id;
    /**
     * These is_have_ values are Strings, not booleans, so callers test their text themselves; null
     * means the value was never set.
     */
    protected String is_have_content_tuji;
    protected String is_have_content_video;
    protected String is_have_content_audio;
    /**
     * Counts are Strings too, so a comment_num of "15" must be parsed before arithmetic, and a
     * null or non-numeric value would make Integer.parseInt throw NumberFormatException.
     */
    protected String comment_num;
    protected String click_num;
    protected String author;
    protected String source;
    protected String keywords;
    protected String column_name;
    protected String tuji_num;
    protected String publish_time;
    protected String create_user;
    protected String imgUrl;
    protected String content_id;
    /**
     * duration and format_duration, declared below, are separate fields; setting one never updates
     * the other.
     */
    protected String duration;
    protected String content_url;
    protected String video;
    /**
     * praise_num and the private praise_count are independent fields with their own accessors;
     * nothing here copies one into the other.
     */
    protected String praise_num;
    protected String duanzi_is_praise;
    protected String content;
    /**
     * Typed as List<String>, unlike the raw child_list_datas below; the setter keeps the caller's
     * list instance, so later edits to that list show through getChild_datas.
     */
    protected List<String> child_datas;
    /**
     * A primitive that defaults to false and can never be null; it is serialized with the rest of
     * the bean, so a read mark survives a serialize/deserialize round trip.
     */
    protected boolean isRead;
    /**
     * Private, unlike the neighbouring fields, so subclasses must go through getPraise_count and
     * setPraise_count.
     */
    private String praise_count;
    protected String bundle_id;
    protected String format_duration;
    protected String site_id;

    public String getLocation_city() {
        return location_city;
    }

    public void setLocation_city(String location_city) {
        this.location_city = location_city;
    }

    private String location_city;

    public String getContent_type_info_name() {
        return content_type_info_name;
    }

    public void setContent_type_info_name(String content_type_info_name) {
        this.content_type_info_name = content_type_info_name;
    }

    private String content_type_info_name;
    private String user_id;

    public String getSubscribe_logo() {
        return subscribe_logo;
    }

    public void setSubscribe_logo(String subscribe_logo) {
        this.subscribe_logo = subscribe_logo;
    }

    public String getSubscribe_name() {
        return subscribe_name;
    }

    public void setSubscribe_name(String subscribe_name) {
        this.subscribe_name = subscribe_name;
    }

    private String subscribe_logo;
    private String subscribe_name;
    /**
     * A raw List with no element type: anything can be added, readers must cast each element
     * themselves and get a ClassCastException on a wrong guess, and for serialization each element
     * must be Serializable.
     */
    private List child_list_datas;
    private String live_status;
    private String watch_time;

    public List getChild_list_datas() {
        return child_list_datas;
    }

    public void setChild_list_datas(List child_list_datas) {
        this.child_list_datas = child_list_datas;
    }

    public String getAdv_duration() {
        return adv_duration;
    }

    public void setAdv_duration(String adv_duration) {
        this.adv_duration = adv_duration;
    }

    private String adv_duration;

    public boolean isAd() {
        return isAd;
    }

    /**
     * The parameter is named ad, so the bare isAd here refers to the field, not to a local
     * variable.
     */
    public void setAd(boolean ad) {
        isAd = ad;
    }

    public int getAdPos() {
        return adPos;
    }

    public void setAdPos(int adPos) {
        this.adPos = adPos;
    }

    /**
     * isAd and adPos default to false and 0, so a bean built without setAd/setAdPos reads as a
     * non-ad at position 0, which cannot be told apart from one explicitly set that way.
     */
    private boolean isAd;
    private int adPos;

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(String praise_count) {
        this.praise_count = praise_count;
    }

    public String getCard_mark_color() {
        return card_mark_color;
    }

    public void setCard_mark_color(String card_mark_color) {
        this.card_mark_color = card_mark_color;
    }

    private String card_mark_color;

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    /**
     * is_top and isTop, declared further down, are two distinct String fields with separate
     * accessors; code reading one will not see a value set through the other.
     */
    private String is_top;
    private String card_mark;
    private String ori_url;

    public String getOri_url() {
        return ori_url;
    }

    public void setOri_url(String ori_url) {
        this.ori_url = ori_url;
    }

    public String getCard_mark() {
        return card_mark;
    }

    public void setCard_mark(String card_mark) {
        this.card_mark = card_mark;
    }

    private String tip;
    private String tag;

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getTip() {
        return tip;
    }


    /**
     * Returns isTop, not is_top; getIs_top above is the accessor for the other field.
     */
    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    private String isTop;

    public String getTagColor() {
        return tagColor;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }

    /**
     * tagColor and card_mark_color are stored separately, and neither setter touches the other
     * field.
     */
    private String tagColor;

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getColumn_info_name() {
        return column_info_name;
    }

    public void setColumn_info_name(String column_info_name) {
        this.column_info_name = column_info_name;
    }

    private String column_info_name;

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    /**
     * start_time and end_time are stored independently, as Strings, with no check that the start
     * comes before the end.
     */
    private String start_time;
    private String end_time;
    private String clktracker;
    private String imptracker;
    /**
     * Typed as Object, so any value can be stored; readers must cast what getResponse returns, and
     * serializing the bean throws NotSerializableException if this holds a non-serializable
     * object.
     */
    private Object response;
    /**
     * Also serves as the fallback value of getAd_content_fromid when ad_content_fromid is null or
     * has zero length.
     */
    private String ad_id;

    public String getClktracker() {
        return clktracker;
    }

    public void setClktracker(String clktracker) {
        this.clktracker = clktracker;
    }

    public String getImptracker() {
        return imptracker;
    }

    public void setImptracker(String imptracker) {
        this.imptracker = imptracker;
    }

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getIs_have_content_tuji() {
        return is_have_content_tuji;
    }

    public void setIs_have_content_tuji(String is_have_content_tuji) {
        this.is_have_content_tuji = is_have_content_tuji;
    }

    public String getIs_have_content_video() {
        return is_have_content_video;
    }

    public void setIs_have_content_video(String is_have_content_video) {
        this.is_have_content_video = is_have_content_video;
    }

    public String getIs_have_content_audio() {
        return is_have_content_audio;
    }

    public void setIs_have_content_audio(String is_have_content_audio) {
        this.is_have_content_audio = is_have_content_audio;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getTuji_num() {
        return tuji_num;
    }

    public void setTuji_num(String tuji_num) {
        this.tuji_num = tuji_num;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getCreate_user() {
        return create_user;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public List<String> getChild_datas() {
        return child_datas;
    }

    public void setChild_datas(List<String> child_datas) {
        this.child_datas = child_datas;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDuanzi_is_praise() {
        return duanzi_is_praise;
    }

    public void setDuanzi_is_praise(String duanzi_is_praise) {
        this.duanzi_is_praise = duanzi_is_praise;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getLive_status() {
        return live_status;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getWatch_time() {
        return watch_time;
    }

    public void setWatch_time(String watch_time) {
        this.watch_time = watch_time;
    }

    /**
     * infoId, id and content_id are three separate fields; none is derived from another, so
     * callers must pick the one their data actually fills.
     */
    private String infoId;

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    private String from;
    private String channelTag;

    public String getChannelTag() {
        return channelTag;
    }

    public void setChannelTag(String channelTag) {
        this.channelTag = channelTag;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    private String third_id;
    private String third_sec_id;
    private String special_outlink;
    /**
     * videoInfoType and infoType are independent Strings; setting one leaves the other unchanged.
     */
    private String videoInfoType;
    private String infoType;
    private String column_info_index_pic;

    public String getThird_id() {
        return third_id;
    }

    public void setThird_id(String third_id) {
        this.third_id = third_id;
    }

    public String getThird_sec_id() {
        return third_sec_id;
    }

    public void setThird_sec_id(String third_sec_id) {
        this.third_sec_id = third_sec_id;
    }

    public String getSpecial_outlink() {
        return special_outlink;
    }

    public void setSpecial_outlink(String special_outlink) {
        this.special_outlink = special_outlink;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public String getVideoInfoType() {
        return videoInfoType;
    }


    public void setVideoInfoType(String videoInfoType) {
        this.videoInfoType = videoInfoType;
    }

    public String getColumn_info_index_pic() {
        return column_info_index_pic;
    }

    public void setColumn_info_index_pic(String column_info_index_pic) {
        this.column_info_index_pic = column_info_index_pic;
    }

    public String getFormat_duration() {
        return format_duration;
    }

    public void setFormat_duration(String format_duration) {
        this.format_duration = format_duration;
    }

    private String isr;

    public String getIsr() {
        return isr;
    }

    public void setIsr(String isr) {
        this.isr = isr;
    }

    /**
     * The raw value is read back only through getAd_content_fromid, which may substitute ad_id, so
     * no accessor returns this field unchanged when it is null or empty.
     */
    private String ad_content_fromid;

    // Falls back to ad_id when no ad content id is set
    public String getAd_content_fromid() {
        // TextUtils.isEmpty treats both null and a zero-length string as empty; for example, a
        // null ad_content_fromid with ad_id "A7" returns "A7", while an ad_content_fromid of "B2"
        // returns "B2" whatever ad_id holds. If both are unset, the result is ad_id's null.
        return TextUtils.isEmpty(ad_content_fromid) ? ad_id : ad_content_fromid;
    }

    /**
     * Setting this to null or an empty string does not blank the getter's result; it exposes ad_id
     * again through the fallback.
     */
    public void setAd_content_fromid(String ad_content_fromid) {
        this.ad_content_fromid = ad_content_fromid;
    }

    /**
     * ad_pos_id is a String kept apart from the int adPos above; the two are not linked, and
     * setting one leaves the other unchanged.
     */
    private String ad_pos_id;

    private String ad_name;

    /**
     * Distinct from publish_time; each has its own accessor pair and neither is filled from the
     * other.
     */
    private String ad_publish_time;

    public String getAd_pos_id() {
        return ad_pos_id;
    }

    public void setAd_pos_id(String ad_pos_id) {
        this.ad_pos_id = ad_pos_id;
    }

    public String getAd_name() {
        return ad_name;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public String getAd_publish_time() {
        return ad_publish_time;
    }

    public void setAd_publish_time(String ad_publish_time) {
        this.ad_publish_time = ad_publish_time;
    }
}
