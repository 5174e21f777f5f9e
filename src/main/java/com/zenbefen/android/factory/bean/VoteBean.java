/*
 * Keeps every field of a vote in one flat class, with a getter and a setter per field and no
 * logic. Most fields are Strings; max_option, min_option and total are ints, picArr and
 * optionsBean are Lists, and shareBean is a nested ShareBean. Any field no setter has touched
 * stays null, or 0 for the three ints, so a reader checks before use. It is not Serializable.
 */
package com.zenbefen.android.factory.bean;

/**
 * A vote: its list row (title, status, picture, link) and its detail (options, limits, media, share).
 */
public class VoteBean {
    private String id;
    private String title;
    private String describes;
    /**
     * status_flag and status_text are set separately, so nothing here keeps the flag and its shown
     * text in step.
     */
    private String status_flag;
    private String status_text;
    /**
     * isLogin, isUserLogin and isVerifyCode are Strings rather than booleans, so readers compare
     * text and a null means not set.
     */
    private String isLogin;
    private String url;
    /**
     * url, picUrl, content_url and indexPic are four separate String addresses; setting one leaves
     * the others as they were.
     */
    private String picUrl;
    private String content_url;
    private String isUserLogin;
    private String isVerifyCode;
    private String create_time;
    /**
     * optionType and verify_type are Strings, so any choice made on them is a text comparison.
     */
    private String optionType;
    /**
     * preson_count and is_next_page are Strings too, so a count or a paging flag has to be parsed
     * or compared as text.
     */
    private String preson_count;
    private String is_next_page;
    private String verify_type;
    private String copywriting_credit;
    private String indexPic;
    /**
     * max_option and min_option read 0 until set, so an unset limit cannot be told apart from a
     * real limit of 0, and a reader checking a selection against them must allow for that.
     */
    private int max_option;
    private int min_option;
    /**
     * total is an int as well and reads 0 until set.
     */
    private int total;
    /**
     * picArr is a List of Strings that stays null until set; the setter keeps the given list
     * itself, so later changes to that list show here.
     */
    private java.util.List<String> picArr;
    private String videoImg;
    private String videoUrl;
    private String audioUrl;
    /**
     * duration is a String, so it needs parsing before any time arithmetic.
     */
    private String duration;
    /**
     * The six p_ fields form a group of their own, set and read apart from the vote's own id and
     * title; p_imgInfo is a plain String.
     */
    private String p_brief;
    private String p_title;
    private String p_content_fromid;
    private String p_id;
    private String p_module;
    private String p_imgInfo;
    /**
     * optionsBean keeps the given list itself, as picArr does, and a null list and an empty one
     * are different states for a reader.
     */
    private java.util.List<VoteOptionsBean> optionsBean;
    /**
     * shareBean stays null until set, so sharing code has to check it before reading its fields.
     */
    private ShareBean shareBean;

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

    public String getDescribes() {
        return describes;
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }

    public String getStatus_flag() {
        return status_flag;
    }

    public void setStatus_flag(String status_flag) {
        this.status_flag = status_flag;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getIsUserLogin() {
        return isUserLogin;
    }

    public void setIsUserLogin(String isUserLogin) {
        this.isUserLogin = isUserLogin;
    }

    public String getIsVerifyCode() {
        return isVerifyCode;
    }

    public void setIsVerifyCode(String isVerifyCode) {
        this.isVerifyCode = isVerifyCode;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getOptionType() {
        return optionType;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public String getPreson_count() {
        return preson_count;
    }

    public void setPreson_count(String preson_count) {
        this.preson_count = preson_count;
    }

    public String getIs_next_page() {
        return is_next_page;
    }

    public void setIs_next_page(String is_next_page) {
        this.is_next_page = is_next_page;
    }

    public String getVerify_type() {
        return verify_type;
    }

    public void setVerify_type(String verify_type) {
        this.verify_type = verify_type;
    }

    public String getCopywriting_credit() {
        return copywriting_credit;
    }

    public void setCopywriting_credit(String copywriting_credit) {
        this.copywriting_credit = copywriting_credit;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    public int getMax_option() {
        return max_option;
    }

    public void setMax_option(int max_option) {
        this.max_option = max_option;
    }

    public int getMin_option() {
        return min_option;
    }

    public void setMin_option(int min_option) {
        this.min_option = min_option;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public java.util.List<String> getPicArr() {
        return picArr;
    }

    public void setPicArr(java.util.List<String> picArr) {
        this.picArr = picArr;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getP_brief() {
        return p_brief;
    }

    public void setP_brief(String p_brief) {
        this.p_brief = p_brief;
    }

    public String getP_title() {
        return p_title;
    }

    public void setP_title(String p_title) {
        this.p_title = p_title;
    }

    public String getP_content_fromid() {
        return p_content_fromid;
    }

    public void setP_content_fromid(String p_content_fromid) {
        this.p_content_fromid = p_content_fromid;
    }

    public String getP_id() {
        return p_id;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public String getP_module() {
        return p_module;
    }

    public void setP_module(String p_module) {
        this.p_module = p_module;
    }

    public String getP_imgInfo() {
        return p_imgInfo;
    }

    public void setP_imgInfo(String p_imgInfo) {
        this.p_imgInfo = p_imgInfo;
    }

    public java.util.List<VoteOptionsBean> getOptionsBean() {
        return optionsBean;
    }

    public void setOptionsBean(java.util.List<VoteOptionsBean> optionsBean) {
        this.optionsBean = optionsBean;
    }

    public ShareBean getShareBean() {
        return shareBean;
    }

    public void setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
    }
}
