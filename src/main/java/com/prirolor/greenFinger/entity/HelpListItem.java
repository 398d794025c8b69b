/*
 * Plain data holder for one list entry whose getters and setters store and return values
 * unchanged. Scalar data is kept mostly as strings, with one int, two booleans, and lists and
 * nested objects for the author, files, comments, best comment, flower and og data. Fields are
 * declared between the accessors rather than grouped, and Serializable lets the entry pass through
 * Java serialization.
 */
package com.prirolor.greenFinger.entity;

import com.prirolor.greenFinger.main.homepage.list.eneity.BestCmtEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.CmtEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.FileEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.FlowerEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.OGInfoEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 首页列表项
 */
public class HelpListItem implements Serializable {
    /**
     * Accessors sit above the fields they use. Java resolves instance fields anywhere in the class
     * body, so this ordering is legal and changes nothing at run time.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The id and the other references (og_id, user_id, flower_id, best_cmt_id) are strings, so
     * compare them with equals. == checks object identity and can fail for equal text.
     */
    private String id;

    /**
     * Plain string here, whereas FlowerInfoEntity models its highlight as a HighlightBean object,
     * so code moving data between the two cannot copy it directly.
     */
    private String highlight;

    private String title;
    private String url;

    private String share_title;
    private String share_intro;

    public String getOg_id() {
        return og_id;
    }

    public void setOg_id(String og_id) {
        this.og_id = og_id;
    }

    private String og_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    private String user_id;

    public String getFlower_id() {
        return flower_id;
    }

    public void setFlower_id(String flower_id) {
        this.flower_id = flower_id;
    }

    /**
     * flower_id is a bare reference kept apart from the nested flower object further down. Nothing
     * here keeps the two consistent, so setting one leaves the other unchanged.
     */
    private String flower_id;


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String content;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The only int among the scalar fields. A new instance holds 0 until setType assigns a value.
     */
    private int type;

    public String getBest_cmt_id() {
        return best_cmt_id;
    }

    public void setBest_cmt_id(String best_cmt_id) {
        this.best_cmt_id = best_cmt_id;
    }

    /**
     * best_cmt_id and the best_cmt object below are stored independently, and either may be set
     * without the other.
     */
    private String best_cmt_id;

    public List<FileEntity> getFile_list() {
        return file_list;
    }

    public void setFile_list(List<FileEntity> file_list) {
        this.file_list = file_list;
    }

    /**
     * Lists start null, not empty, so file_list, time_short and cmt_list need a null check before
     * iteration or size().
     */
    private List<FileEntity> file_list;


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String status;
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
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

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getForward_num() {
        return forward_num;
    }

    public void setForward_num(String forward_num) {
        this.forward_num = forward_num;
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

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getAdd_ip() {
        return add_ip;
    }

    public void setAdd_ip(String add_ip) {
        this.add_ip = add_ip;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public String getLast_ip() {
        return last_ip;
    }

    public void setLast_ip(String last_ip) {
        this.last_ip = last_ip;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOg_time() {
        return og_time;
    }

    public void setOg_time(String og_time) {
        this.og_time = og_time;
    }

    public List<String> getTime_short() {
        return time_short;
    }

    public void setTime_short(List<String> time_short) {
        this.time_short = time_short;
    }

    public String getFile_num() {
        return file_num;
    }

    public void setFile_num(String file_num) {
        this.file_num = file_num;
    }

    /**
     * Declaration block for the values whose accessors appear above. All are strings except
     * time_short, which is a list.
     */
    private String  country;
    private String  city;
    private String  lang;
    private String  lc_lat;
    private String  lc_long;
    /**
     * Views and the other counts in this class are strings, so numeric use requires parsing.
     * Integer.parseInt throws NumberFormatException on null or non-numeric text.
     */
    private String  views;
    private String  forward_num;
    private String  like_num;
    private String  favor_num;
    private String  add_time;
    private String  add_ip;
    private String  last_time;
    private String  last_ip;
    private String  time;
    private String  og_time;
    /**
     * time_short is a list of strings, next to the single strings time and og_time. The getter
     * returns the stored list itself, so changes made through it alter this entry.
     */
    private List<String> time_short;
    private String  file_num;

    /**
     * Nested author object. It is null until assigned, so callers must check it before reading
     * from it.
     */
    private BaseUserInfoEntity  user;

    public BaseUserInfoEntity getUser() {
        return user;
    }

    public void setUser(BaseUserInfoEntity user) {
        this.user = user;
    }

    public String getIs_following() {
        return is_following;
    }

    public void setIs_following(String is_following) {
        this.is_following = is_following;
    }

    /**
     * Kept as a String here, while FollowResponseEntity stores is_following as an int, so values
     * cannot pass between the two without conversion.
     */
    private String is_following;


    public List<CmtEntity> getCmt_list() {
        return cmt_list;
    }

    public void setCmt_list(List<CmtEntity> cmt_list) {
        this.cmt_list = cmt_list;
    }

    private List<CmtEntity> cmt_list;

    public String getCmt_num() {
        return cmt_num;
    }

    public void setCmt_num(String cmt_num) {
        this.cmt_num = cmt_num;
    }

    public String getCmt_num_desc() {
        return cmt_num_desc;
    }

    public void setCmt_num_desc(String cmt_num_desc) {
        this.cmt_num_desc = cmt_num_desc;
    }

    /**
     * cmt_num_desc and cmt_num are separate strings. Updating one, or replacing cmt_list, does not
     * recompute the other.
     */
    private String cmt_num_desc;
    private String cmt_num;

    public BestCmtEntity getBest_cmt() {
        return best_cmt;
    }

    public void setBest_cmt(BestCmtEntity best_cmt) {
        this.best_cmt = best_cmt;
    }

    private BestCmtEntity best_cmt;
    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * The getter isLiked() reads the field liked, while the favored flag uses is_favored(). Both
     * flags default to false.
     */
    private boolean liked;

    public String getLike_num_desc() {
        return like_num_desc;
    }

    public void setLike_num_desc(String like_num_desc) {
        this.like_num_desc = like_num_desc;
    }

    private String like_num_desc;
    private boolean is_favored;

    public boolean is_favored() {
        return is_favored;
    }

    public void setIs_favored(boolean is_favored) {
        this.is_favored = is_favored;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    private String thumb_url;

    public OGInfoEntity getOg_info() {
        return og_info;
    }

    public void setOg_info(OGInfoEntity og_info) {
        this.og_info = og_info;
    }

    /**
     * og_info, flower and best_cmt are nested objects that default to null.
     */
    private OGInfoEntity og_info;


    public FlowerEntity getFlower() {
        return flower;
    }

    public void setFlower(FlowerEntity flower) {
        this.flower = flower;
    }

    private FlowerEntity flower;

    public String getContent_mb_num() {
        return content_mb_num;
    }

    public void setContent_mb_num(String content_mb_num) {
        this.content_mb_num = content_mb_num;
    }

    private String content_mb_num;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }




}
