/*
 * Declares the string keys that the rest of the app uses as names for template and configuration
 * values. Every member is a public static final String constant with no behaviour, so there is no
 * shared state and no call order to respect. Most values carry an "attrs/" prefix and the rest are
 * bare names. The prefix, spelling and letter case of each value are all part of the key, so a
 * constant's name is not always a reliable guide to its string.
 */
package com.zenbefen.android.factory.constants;

/**
 * Only compile-time String constants live here, and Java copies such values into every class that
 * reads them, so a changed value reaches a caller only after that caller is recompiled.
 */
public class TemplateConstants {

    /**
     * These two keys have no "attrs/" prefix, and their values are identical to the constant
     * names.
     */
    public static final String ui_uniqueid = "ui_uniqueid";
    public static final String left_menu_url = "left_menu_url";

    /**
     * 首页开关 1表示需要展示模块定制 0表示只有内容
     */
    public static final String hasModuleCustomization = "hasModuleCustomization";
    /**
     * 系统字段管理
     */
    public static final String systemWordSize = "attrs/systemWordSize";
    /**
     * 主板块
     */
    public static final String mainModule = "mainModule";
    /**
     * 是否开启模板资讯缓存
     */
    public static final String textDetailsDatabaseCacheTime = "textDetailsDatabaseCacheTime";
    /**
     * 模板设置
     */
    public static final String userTemplateSet = "userTemplateSet";
    /**
     * 定位功能
     */
    public static final String city_longitude = "attrs/city_longitude";
    /**
     * Forms a pair with city_longitude above, and both sit under the "attrs/" prefix.
     */
    public static final String city_latitude = "attrs/city_latitude";
    /**
     * 全局背景色
     */
    public static final String globalBackground = "attrs/globalBackground";
    /**
     * 视频直播列表页样式风格
     */
    public static final String tvLive = "attrs/watchTV";
    /**
     * 视频点播列表页样式风格
     */
    public static final String tvVod = "attrs/TVLive";

    /**
     * 电台直播列表页样式风格
     */
    public static final String radioLive = "attrs/listenRadio";
    /**
     * 电台点播列表页样式风格
     */
    public static final String radioVod = "attrs/radioLive";

    /**
     * 系统配置
     */
    /*用户中心*/
    public static final String userCenterType = "attrs/UserCenterType";
    /**
     * The value keeps the constant's camel case after the prefix, while the next three use snake
     * case in both name and value; for example, statusbar_color is "attrs/statusbar_color".
     */
    public static final String showTabbarPoint = "attrs/showTabbarPoint";
    public static final String statusbar_color = "attrs/statusbar_color";
    public static final String heightWidthRatio = "attrs/heightWidthRatio";
    public static final String share_column_num = "attrs/share_column_num";
    /*提示登录*/
    public static final String DRAFT_PRAISE_NEED_LOGIN = "attrs/draftPraiseNeedLogin";
    /*列表页*/
    public static final String daftDigg = "attrs/daftDigg";
    public static final String daftKeywordsSearch = "attrs/daftKeywordsSearch";
    public static final String daftBullet = "attrs/daftBullet";
    public static final String share_plant = "attrs/share_plant";
    /**
     * The constant name starts with a capital letter but the value does not
     * ("attrs/shouldShowNavLogo"); String keys compare case-sensitively, so searches and literals
     * must use the value's spelling.
     */
    public static final String ShouldShowNavLogo = "attrs/shouldShowNavLogo";

    public static final String startAppLoginFirst = "attrs/startAppLoginFirst";

    public static final String NEW_REPORT_LINK = "attrs/newReportLink";
    //用户中心
    public static final String USERCENTERSIGN = "attrs/UserCenterSign";
    public static final String subscribeSign = "attrs/subscribeSign";
    public static final String modularCustomizationLink = "attrs/modularCustomizationLink";
    //返回键退出类型
    public static final String exitType = "attrs/exitType";
    /**
     * Unlike exitType just above, this key has no "attrs/" prefix.
     */
    public static final String FeedbackType = "FeedbackType";

    public static final String spotIsSupportCollect = "attrs/spotIsSupportCollect";
    public static final String ListScroll2TopAction = "attrs/ListScroll2TopAction";
    public static final String HGRefreshStyle = "attrs/HGRefreshStyle";
    public static final String movieNext = "attrs/movieNext";
    /**
     * This key has no "attrs/" prefix, although the keys around it do.
     */
    public static final String hasScreenProjectionFunction = "hasScreenProjectionFunction";
    public static final String addSharePrefixforContent = "attrs/addSharePrefixforContent";
    public static final String cloudCollection = "attrs/cloudCollection";

    public final static String readNewsStyle = "attrs/readNewsStyle";

    public final static String drawerLeftListItemHight = "drawerLeftListItemHight";

    public final static String harvestTitle = "attrs/harvestTitle";


    public final static String refreshPromptBgColor = "attrs/refreshPromptBgColor";
    public final static String bindType = "attrs/bindType";
    public final static String ad_style = "attrs/ad_style";
    public final static String contentDetailStyle = "attrs/contentDetailStyle";
    /**
     * The name is upper case, but the value is lower snake case: "attrs/button_backgroundcolor".
     */
    public final static String BUTTONBACKGROUNDCOLOR = "attrs/button_backgroundcolor";
    /**
     * The name and value differ: this constant holds "attrs/shareStyle", so look it up by that
     * string rather than by the constant's name.
     */
    public final static String shareTypeForNew = "attrs/shareStyle";

    public final static String userLoginType = "attrs/userLoginType";
    /**
     * A bare key without the "attrs/" prefix, unlike the menu keys that follow it.
     */
    public final static String messageType = "messageType";
    public final static String menuDividerColor = "attrs/menuDividerColor";
    public final static String menuDividerHeight = "attrs/menuDividerHeight";
    public final static String menuTextNormalColor = "attrs/menuTextNormalColor";
    public final static String menuTextPressColor = "attrs/menuTextPressColor";
    public final static String menuTextSize = "attrs/menuTextSize";
    /**
     * This key and the next have no prefix, while the menu keys just above do.
     */
    public final static String moduleListTopDistance = "moduleListTopDistance";
    public final static String rightmenuTextNormalColor = "rightmenuTextNormalColor";

    /**
     * Both separator keys spell "line" in lower case in their values, unlike the constant names,
     * and case matters wherever the string is matched.
     */
    public final static String moduleSeparatorLineWidth = "moduleSeparatorlineWidth";
    public final static String moduleSeparatorLineColor = "moduleSeparatorlineColor";
    public final static String menuCheckedColor = "menuCheckedColor";
    public final static String menuHeight = "attrs/menuHeight";
    public final static String menuActualHeight = "attrs/menuActualHeight";
    public final static String menuIconSize = "attrs/menuIconSize";
    public final static String menuBackgroundColor = "attrs/menuBackgroundColor";

    /**
     * From here on, the menu item, top, bottom and user-info keys have no "attrs/" prefix, unlike
     * menuHeight through menuBackgroundColor above.
     */
    public final static String menuItemHeight = "menuItemHeight";
    public final static String menuTopHeight = "menuTopHeight";
    public final static String menuTopBgColor = "menuTopBgColor";
    public final static String menuBottomBgColor = "menuBottomBgColor";

    public final static String menuItemBgPressColor = "menuItemBgPressColor";
    public final static String menuItemBgNormalColor = "menuItemBgNormalColor";
    /**
     * Its stem matches menuBackgroundColor above, but this key has no prefix while that one does.
     */
    public final static String menuBackgroundColorAlpha = "menuBackgroundColorAlpha";
    public final static String userInfoHeight = "userInfoHeight";

    public final static String menuTopBgColorAlpha = "menuTopBgColorAlpha";

    public final static String showUserInfo = "showUserInfo";
    public final static String menuBottomHeight = "menuBottomHeight";
    /**
     * The name is camel case but the value is snake case with no prefix: "show_menu_navigate".
     */
    public final static String showMenuNavigate = "show_menu_navigate";
    /* 列表背景色 */
    public static final String listBackgroundColor = "attrs/listBackgroundColor";
    /* 列表线条颜色 */
    public static final String listLineColor = "attrs/listLineColor";
    /* 列表标题颜色 */
    public static final String listTitleColor = "attrs/listTitleColor";
    /* 列表摘要颜色 */
    public static final String listBriefColor = "attrs/listBriefColor";
    /*标题后缀*/
    public static final String shareTitleReplacementSuffix = "attrs/shareTitleReplacementSuffix";
    /*navibar样式*/
    public static final String navBarBackground = "attrs/navBarBackground";
    public static final String navBarBackgroundImage = "attrs/navBarBackgroundImage";
    public static final String navbarTitlePosition = "attrs/navBarTitlePosition";
    public static final String navBarTitleColor = "attrs/navBarTitleColor";
    public static final String navbarDividerColor = "attrs/navbarDividerColor";
    public static final String navigationBarHeight = "attrs/navigationBarHeight";
    /**
     * Holds the same string as navBarTitleColor, so both constants name one and the same key.
     */
    public static final String moduleNavTitleColor = "attrs/navBarTitleColor";
    public static final String weatherFontTextColor = "attrs/weatherFontTextColor";
    public static final String isCloudServicesWeather = "attrs/isCloudServicesWeather";

    /**
     * uploadProgressColor has no prefix, while actionProgressColor on the next line has one.
     */
    public static final String uploadProgressColor = "uploadProgressColor";
    public static final String actionProgressColor = "attrs/actionProgressColor";
    public static final String pushNoticeBgColor = "attrs/pushNoticeBgColor";
    public static final String inviteCodeForRegistr = "attrs/inviteCodeForRegistr";
    public static final String openEmailRegister = "attrs/openEmailRegister";
    public static final String navigate_magin_percent = "attrs/navigate_magin_percent";
    /**
     * The value is snake case without a prefix: "comment_count_style".
     */
    public static final String commentCountStyle = "comment_count_style";
    /**
     * Camel-case name, snake-case value: "attrs/navigate_magin_left".
     */
    public static final String navigateMaginLeft = "attrs/navigate_magin_left";
    /**
     * The value capitalises View: "attrs/webViewStyle".
     */
    public static final String webviewstyle = "attrs/webViewStyle";
    /*设置开启webview下拉刷新*/
    public static final String webviewDownRefresh = "attrs/webviewDownRefresh";
    /*播放器类型*/
    public static final String playerType = "attrs/playerType";

    public static final String tabbarIsBlod = "attrs/tabbarIsBlod";
    public static final String hasRefreshAdvertisement = "attrs/hasRefreshAdvertisement";

    public final static String hideLoginNovel = "attrs/hideLoginNovel";
    /**
     * The value is snake case: "attrs/is_use_quotations".
     */
    public final static String isUseQuotations = "attrs/is_use_quotations";

    /**
     * showWeatherInfo and showWeather are separate bare keys with different strings.
     */
    public final static String showWeatherInfo = "showWeatherInfo";
    public final static String showWeather = "showWeather";

    public static final String COLUMN_LOCATION_LEVEL = "attrs/columnLocationLevel";
    public static final String appJumpStyle = "attrs/appJumpStyle";
    public static final String canShowQuickEntry = "attrs/canShowQuickEntry";
    public static final String colorScheme = "attrs/colorScheme";
    public static final String config_download = "config_download";
    public static final String debug = "attrs/debug";
    /**
     * These three alpha keys share their stems with menuBottomBgColor, menuItemBgNormalColor and
     * menuItemBgPressColor, and like them they carry no prefix.
     */
    public final static String menuBottomBgColorAlpha = "menuBottomBgColorAlpha";
    public final static String menuItemBgNormalAlpha = "menuItemBgNormalAlpha";
    public final static String menuItemBgPressAlpha = "menuItemBgPressAlpha";
    public final static String moduleSizePercent = "moduleSizePercent";
    public static final String newsDetailVideoCache = "attrs/newsDetailVideoCache";
    public static final String open_user_protocol = "attrs/open_user_protocol";
    public static final String push_type = "attrs/push_type";
    /**
     * Snake-case name, camel-case value: "attrs/shareLabel".
     */
    public static final String share_label = "attrs/shareLabel";
    public static final String showAuthEntranceInMain = "attrs/showAuthEntranceInMain";
    public final static String showDraftNigthModeBtn = "showDraftNigthModeBtn";
    public final static String showDrawerShade = "showDrawerShade";
    public static final String tabBarInteractiveMaskColor = "attrs/tabBarInteractiveMaskColor";
    public static final String tabBarInteractiveModelStyle = "attrs/tabBarInteractiveModelStyle";
    /**
     * The value is all lower case after the prefix: "attrs/tabmoduleselectcolor".
     */
    public static final String tabModuleSelectColor = "attrs/tabmoduleselectcolor";
    public static final String tabStyle = "attrs/tabStyle";
    public static final String webNavTextcolor = "attrs/webNavTextcolor";

}
