/*
 * Declares string keys for community features: the BBS_ group names forum, follow, post, notice,
 * complaint, silencing and profile entries, the show*Button group names video, audio and picture
 * button switches, and the last group names sections such as community, mine, life, hotshot and
 * message. Only the values matter to code that compares them, so a constant's name does not have
 * to match its string.
 */
package com.zenbefen.android.factory.constants;

public class CommunityApi {


    /**
     * The values are exact strings, so mixed-case ones such as bbs_care_careForum must keep their
     * case.
     */
    public static final String BBS_CARE_CARES = "bbs_care_cares";

    public static final String BBS_INDEX = "bbs_index";
    public static final String BBS_INDEX_SLIDE = "bbs_index_slide";
    public static final String BBS_INDEX_FORUM = "bbs_index_forum";

    public static final String BBS_CARE_CAREFORUM = "bbs_care_careForum";
    public static final String BBS_FORUM_DETAIL = "bbs_forum_detail";
    public static final String BBS_CARE_DELETECARE = "bbs_care_deleteCare";
    public static final String BBS_CARE_CARE = "bbs_care_care";
    public static final String BBS_CARE_SHOWFANS = "bbs_care_showFans";
    public static final String BBS_POST_INDEX = "bbs_post_index";
    public static final String BBS_POST_INDEX_MANAGE = "bbs_post_index_manage";
    /**
     * The value drops the second "post" found in the constant name; only the value is seen by code
     * that uses it.
     */
    public static final String BBS_POST_UPDATE_POST_TYPE = "bbs_post_update_type";
    public static final String BBS_POST_DETAIL = "bbs_post_detail";
    public static final String BBS_FORUM_MANAGEFORUMS = "bbs_forum_ManageForums";
    public static final String BBS_CONFIGSET = "bbs_configSet";
    public static final String BBS_GET_USER = "bbs_get_user";//获取操作人的信息
    public static final String BBS_POST_CREATE = "bbs_post_create";
    public static final String BBS_ANNOUNCEMENT_SHOW = "bbs_announcement_show";
    public static final String BBS_NOTICE_SHOW = "bbs_notice_show";
    public static final String BBS_NOTICE_ALLCOUNT = "bbs_notice_allcount";
    public static final String BBS_RECORD_RECORDLIST = "bbs_record_recordlist";
    public static final String BBS_MANAGER_COMPAININFO = "bbs_manager_compainInfo";
    public static final String BBS_MANAGER_COMPLAIN_USER = "bbs_manager_complain_user";
    public static final String BBS_FORUM_FOR_POST = "bbs_forum_for_post";
    public static final String BBS_POST_PRAISE = "bbs_post_praise";
    public static final String BBS_COMPLAIN_MANAGER = "bbs_complain_manager";
    public static final String BBS_COMPLAIN_GETCOMPLAININFO = "bbs_complain_getComplainInfo";
    public static final String BBS_MANAGER_REPLYCOMPLAIN = "bbs_manager_replycomplain";
    public static final String BBS_COMPLAIN_GETCOMPLAIN = "bbs_complain_getComplain";
    public static final String BBS_SILENCED_DELSILENCED = "bbs_silenced_delsilenced";
    public static final String BBS_SILENCED_GETSILENCED = "bbs_silenced_getsilenced";
    public static final String BBS_OTHERHOME_INDEX = "bbs_otherhome_index";


    /**
     * These values keep camel case identical to their constant names, unlike the lower-case BBS_
     * values.
     */
    public static final String showVideoButton = "showVideoButton";
    public static final String showAudioButton = "showAudioButton";
    public static final String showPicButton = "showPicButton";


    /**
     * Lower-case section keys, each equal to its constant name written in lower case.
     */
    public static final String COMMUNITY = "community";
    public static final String MINE = "mine";
    public static final String LIFE = "life";
    public static final String HOTSHOT = "hotshot";
    public static final String MESSAGE = "message";


}
