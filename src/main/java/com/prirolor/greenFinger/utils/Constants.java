package com.prirolor.greenFinger.utils;

/**
 * Values shared across screens. Keys are preference keys, each a distinct string. Codes compared
 * with server fields (post types, relation states, reminder states, experience types, ...) are
 * the values the server sends in those fields.
 */
public class Constants {

    private Constants() {
    }

    // ---- Preference keys ----
    /** Id of the user's default city (a city list entry id); null when none is chosen. */
    public static final String KEY_OF_DEFAULT_CITY = "key_of_default_city";
    /** true when the weather follows the device location rather than the default city. */
    public static final String KEY_OF_DEFAULT_USE_LOCATION = "key_of_default_use_location";
    public static final String KEY_OF_ENABLE_IMAGE_KIND = "key_of_enable_image_kind";
    public static final String KEY_OF_IMAGE_COMPRESS_WIDTH = "key_of_image_compress_width";
    public static final String KEY_OF_IMAGE_COMPRESS_HEIGHT = "key_of_image_compress_height";
    public static final String KEY_OF_IMAGE_COMPRESS_WIDTH_VIP = "key_of_image_compress_width_vip";
    public static final String KEY_OF_IMAGE_COMPRESS_HEIGHT_VIP = "key_of_image_compress_height_vip";
    public static final String KEY_OF_MIN_PIC_SIZE_WIDTH = "key_of_min_pic_size_width";
    public static final String KEY_OF_MIN_PIC_SIZE_HEIGHT = "key_of_min_pic_size_height";
    /** Unread message count; empty or unset means no unread message. */
    public static final String KEY_OF_MESSAGE_COUNT = "key_of_message_count";
    /** true once the guide cover of the screen has been tapped away. */
    public static final String KEY_DAILY_COVER = "key_daily_cover";
    public static final String KEY_WEATHER_COVER = "key_weather_cover";
    public static final String KEY_DICTIONARY_COVER = "key_dictionary_cover";

    // ---- Temperature unit: the user setting's key (also its preference key) and its values ----
    public static final String KEY_OF_TEMPERATURE_TYPE = "temperature_type";
    public static final String KEY_OF_TEMPERATURE_TYPE_CENTIGRADE = "c";
    public static final String KEY_OF_TEMPERATURE_TYPE_FAHRENHEIT = "f";
    public static final String CENTIGRADE_SUFFIX = "℃";
    public static final String FAHRENHEIT_SUFFIX = "℉";

    // ---- Wind units ----
    public static final String WIND_LEVEL_CHINA = "级";
    public static final String WIND_LEVEL_KPH = "km/h";
    public static final String WIND_LEVEL_MPH = "mph";

    // ---- Date formats (SimpleDateFormat patterns) ----
    public static final String DATE_FORMAT_MM_dd = "MM-dd";
    public static final String DATE_FORMAT_yyyy_MM_dd = "yyyy-MM-dd";
    public static final String DATE_FORMAT_yyyy_MM_dd_HH_mm = "yyyy-MM-dd HH:mm";

    // ---- Post (feed) types; also the view types of the post lists, so all below 5 (FOOTER) ----
    public static final int NORMAL = 0;
    public static final int GROWTH = 1;
    public static final int HELP = 2;
    public static final int KNOWLEDGE = 3;
    public static final int FORWARDING = 4;

    // ---- Kinds of post list opened in HotTopicPublishListActivity (intent extra "type") ----
    public static final String TYPE_TOPIC = "topic";
    public static final String TYPE_HELP = "help";
    public static final String TYPE_KNOWLEDGE = "knowledge";

    // ---- Filter of the help list, sent as the request's type ----
    public static final int ALL_HELP = 0;
    public static final int SOLVED_HELP = 1;
    public static final int UNSOLVED_HELP = 2;

    // ---- Relation to another user (is_following) ----
    public static final int FOLLOW_NULL = 0;
    /** I follow you. */
    public static final int IFOLLOWY = 1;
    /** You follow me. */
    public static final int YFOLLOWM = 2;
    public static final int FOLLOW_BOTH = 3;

    // ---- Sections of the discovery reply (list[].type) ----
    public static final int DISCOVERY_ACTIVITY = 1;
    public static final int DISCOVERY_KNOWLEDGE_TYPE = 2;
    public static final int DISCOVERY_DIARY = 3;

    // ---- Banner link targets (the "type" parameter of a banner URL) ----
    public static final String BANNER_TYPE_PERSON = "1";
    public static final String BANNER_TYPE_FLOWER = "2";
    public static final String BANNER_TYPE_KNOWLEDGE = "3";
    public static final String BANNER_TYPE_PUBLISH = "4";

    // ---- Dictionary menus (sent as the slider menu type) ----
    public static final int PLANT_MULTIPLE = 1;
    public static final int PLANT_SINGLE = 2;
    public static final int FLESHINESS_MULTIPLE = 3;
    public static final int FLESHINESS_SINGLE = 4;

    // ---- Search result kinds ----
    public static final int SEARCH_TYPE_PUBLISH = 1;
    public static final int SEARCH_TYPE_USER = 2;
    public static final int SEARCH_TYPE_FLOWER = 3;
    public static final int SEARCH_TYPE_TOPIC = 4;

    // ---- Flower experience entry types (type field of the experience list) ----
    public static final String ILLUMINATION = "illumination";
    public static final String WATER = "water";
    public static final String FERTILIZE = "fertilize";
    public static final String SUITABLE_TEMPERATURE = "suitable_temperature";
    public static final String SUITABLE_TEMPERATURE_MAX = "suitable_temperature_max";
    public static final String SUITABLE_SOIL = "suitable_soil";
    public static final String FLOWERING_TIME = "flowering_time";
    public static final String FLOWERING_TIME_MAX = "flowering_time_max";
    public static final String REPLACE_WATER = "replace_water";
    public static final String NOTICE = "notice";

    // ---- Experience codes (content field of an entry) ----
    public static final String FLOWER_ILLUMINATION_TYPE_DARK = "1";
    public static final String FLOWER_ILLUMINATION_TYPE_ASTIGMIA = "2";
    public static final String FLOWER_ILLUMINATION_TYPE_HALF = "3";
    public static final String FLOWER_ILLUMINATION_TYPE_FULL = "4";
    /** Watering every 1, 3, 7, 15 or 30 days. */
    public static final String FLOWER_WATER_TYPE_1 = "1";
    public static final String FLOWER_WATER_TYPE_3 = "3";
    public static final String FLOWER_WATER_TYPE_7 = "7";
    public static final String FLOWER_WATER_TYPE_15 = "15";
    public static final String FLOWER_WATER_TYPE_30 = "30";
    public static final String FLOWER_FERTILIZE_TYPE_1 = "1";
    public static final String FLOWER_FERTILIZE_TYPE_2 = "2";
    public static final String FLOWER_FERTILIZE_TYPE_3 = "3";

    // ---- Flower environment and planting ids (keys of flower_env_type / flower_planting_type) ----
    public static final String FLOWER_ENV_TYPE_IN = "1";
    public static final String FLOWER_PLANTING_TYPE_POT = "1";
    public static final String FLOWER_PLANTING_TYPE_GROUND = "2";
    public static final String FLOWER_PLANTING_TYPE_WATER = "3";
    public static final String FLOWER_PLANTING_TYPE_WITH = "4";

    // ---- Reminders ----
    /** do_status of a reminder: due before today, due today, due later. */
    public static final int NOTIFY_STATUS_PAST = 1;
    public static final int NOTIFY_STATUS_TODAY = 2;
    public static final int NOTIFY_STATUS_FUTURE = 3;
    /** type sent when a reminder is marked done: on its day, or after it was past due. */
    public static final int NOTIFY_DO_TODAY = 1;
    public static final int NOTIFY_DO_PAST = 2;
    /** Kind of reminder opened in AddOrEditNotifyActivity (intent extra "viewType"). */
    public static final int NOTIFY_TYPE_SYSTEM = 0;
    public static final int NOTIFY_TYPE_CUSTOM = 1;
    /** Appended to a reminder icon's URL to ask for its icon-sized rendition. */
    public static final String NOTIFY_ICON_SUFFIX = "?size=icon";

    // ---- Report styles (what is reported) ----
    public static final String REPORT_STYLE_PUBLISH = "publish";
    public static final String REPORT_STYLE_PUBLISH_PIC = "publish_pic";
    public static final String REPORT_STYLE_CMT = "cmt";
    public static final String REPORT_STYLE_FLOWER_PIC = "flower_pic";
    public static final String REPORT_STYLE_SUGGEST = "suggest";

    // ---- Image upload kinds (form field "type"): a post takes up to 9 images, knowledge 11 ----
    public static final String KEY_OF_MAX_UPLOAD_9 = "9";
    public static final String KEY_OF_MAX_UPLOAD_11 = "11";

    // ---- Share kinds ----
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_PIC = 2;

    // ---- Sign-in platforms ----
    public static final int PLATFORM_EMAIL = 1;
    public static final int PLATFORM_WECHAT = 2;
}
