/*
 * Plain data holder for one flower record read from JSON. Gson fills the private fields by
 * reflection, matching each snake_case field name to the same JSON key, and the getters and
 * setters only pass values through. It nests a user object and a HighlightBean, and implements
 * Serializable so a record can be handed on by Java serialization.
 */
package com.prirolor.greenFinger.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No constructor is declared, so instances start from the implicit no-argument constructor. Any
 * field the JSON omits keeps its Java default: null for strings and objects, 0 for num,
 * growing_num and latest_growing_time, and false for the flags.
 */
public class FlowerInfoEntity implements Serializable {

    /**
     * Identifiers are kept as strings, so Gson's string adapter reads a JSON number such as 42 as
     * "42". Comparisons between ids must use equals, not ==.
     */
    private String id;
    private String user_id;
    private String name;
    private String cover;
    /**
     * Timestamps stay in the string form they arrive in and nothing here parses them, unlike
     * latest_growing_time below, which is numeric.
     */
    private String add_time;
    private String last_time;
    private String cover_path;
    private String env_type_desc;
    private String planting_type_desc;
    private String share_title;
    private String share_intro;
    private String city;
    private String url;
    private String qr_url;
    private String pic_time;
    private String lc_time;
    private String alias;
    private String env_type;
    private String planting_type;
    private String country;
    /**
     * Latitude and longitude are strings, so a caller needing numbers must parse them.
     * Double.parseDouble throws on null or empty values.
     */
    private String lc_lat;
    private String lc_long;
    /**
     * The like, favor and share counts are strings, while num and growing_num are ints. An int
     * field given a non-numeric JSON string makes Gson fail the whole parse.
     */
    private String like_num;
    private String favor_num;
    private String share_num;
    private String status;
    private String deleted;
    private String add_ip;
    private String last_ip;
    /**
     * char is a Java keyword and cannot be a field name, so the field is called charX. This
     * annotation maps it back to the JSON key "char" for both reading and writing.
     */
    @SerializedName("char")
    private String charX;
    private int num;
    private int growing_num;
    /**
     * Nested object parsed recursively by Gson. It stays null when the key is missing, so check it
     * before reading the user's fields.
     */
    private BaseUserInfoEntity user;
    /**
     * Object-valued highlight, unlike HelpListItem, where highlight is a plain string, so the two
     * models cannot share this value directly.
     */
    private HighlightBean highlight;
    private String bg_cover;
    /**
     * Flags default to false when absent, so a missing key reads the same as an explicit false.
     */
    private boolean cover_liked;
    private boolean is_liked;
    private boolean is_favored;
    private boolean is_shared;
    private String startChar;
    /**
     * Held as a long, so values beyond the int range (over 2147483647) are kept intact; a missing
     * key yields 0.
     */
    private long latest_growing_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public String getCover_path() {
        return cover_path;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }

    public String getEnv_type_desc() {
        return env_type_desc;
    }

    public void setEnv_type_desc(String env_type_desc) {
        this.env_type_desc = env_type_desc;
    }

    public String getPlanting_type_desc() {
        return planting_type_desc;
    }

    public void setPlanting_type_desc(String planting_type_desc) {
        this.planting_type_desc = planting_type_desc;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_intro() {
        return share_intro;
    }

    public void setShare_intro(String share_intro) {
        this.share_intro = share_intro;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getQr_url() {
        return qr_url;
    }

    public void setQr_url(String qr_url) {
        this.qr_url = qr_url;
    }

    public String getPic_time() {
        return pic_time;
    }

    public void setPic_time(String pic_time) {
        this.pic_time = pic_time;
    }

    public String getLc_time() {
        return lc_time;
    }

    public void setLc_time(String lc_time) {
        this.lc_time = lc_time;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getEnv_type() {
        return env_type;
    }

    public void setEnv_type(String env_type) {
        this.env_type = env_type;
    }

    public String getPlanting_type() {
        return planting_type;
    }

    public void setPlanting_type(String planting_type) {
        this.planting_type = planting_type;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLc_lat() {
        return lc_lat;
    }

    public void setLc_lat(String lc_lat) {
        this.lc_lat = lc_lat;
    }

    public String getLc_long() {
        return lc_long;
    }

    public void setLc_long(String lc_long) {
        this.lc_long = lc_long;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public String getFavor_num() {
        return favor_num;
    }

    public void setFavor_num(String favor_num) {
        this.favor_num = favor_num;
    }

    public String getShare_num() {
        return share_num;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public String getAdd_ip() {
        return add_ip;
    }

    public void setAdd_ip(String add_ip) {
        this.add_ip = add_ip;
    }

    public String getLast_ip() {
        return last_ip;
    }

    public void setLast_ip(String last_ip) {
        this.last_ip = last_ip;
    }

    public String getCharX() {
        return charX;
    }

    public void setCharX(String charX) {
        this.charX = charX;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getGrowing_num() {
        return growing_num;
    }

    public void setGrowing_num(int growing_num) {
        this.growing_num = growing_num;
    }

    public BaseUserInfoEntity getUser() {
        return user;
    }

    public void setUser(BaseUserInfoEntity user) {
        this.user = user;
    }

    public HighlightBean getHighlight() {
        return highlight;
    }

    public void setHighlight(HighlightBean highlight) {
        this.highlight = highlight;
    }

    public String getBg_cover() {
        return bg_cover;
    }

    public void setBg_cover(String bg_cover) {
        this.bg_cover = bg_cover;
    }

    public boolean isCover_liked() {
        return cover_liked;
    }

    public void setCover_liked(boolean cover_liked) {
        this.cover_liked = cover_liked;
    }

    /**
     * Named is_liked() rather than isIs_liked(). Gson reads fields directly, so getter names play
     * no part in mapping the JSON key is_liked.
     */
    public boolean is_liked() {
        return is_liked;
    }

    public void setIs_liked(boolean is_liked) {
        this.is_liked = is_liked;
    }

    public boolean is_favored() {
        return is_favored;
    }

    public void setIs_favored(boolean is_favored) {
        this.is_favored = is_favored;
    }

    public boolean is_shared() {
        return is_shared;
    }

    public void setIs_shared(boolean is_shared) {
        this.is_shared = is_shared;
    }

    public String getStartChar() {
        return startChar;
    }

    public void setStartChar(String startChar) {
        this.startChar = startChar;
    }

    public long getLatest_growing_time() {
        return latest_growing_time;
    }

    public void setLatest_growing_time(long latest_growing_time) {
        this.latest_growing_time = latest_growing_time;
    }

    /**
     * Declared static, so Gson can create it without an enclosing FlowerInfoEntity instance. It
     * carries only a name.
     */
    public static class HighlightBean{
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
