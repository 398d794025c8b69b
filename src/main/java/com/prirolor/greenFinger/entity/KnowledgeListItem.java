/*
 * Holds one list entry as a plain mutable record: every field is private and is read and written
 * only through a matching getter and setter, with no validation, defaulting or derivation anywhere
 * in the class. Most values, counts and coordinates included, are kept as strings, so any
 * arithmetic or comparison is left to the caller. Several facts are stored twice in different
 * forms, such as an id beside a nested object of matching name or a raw count beside its display
 * text, and nothing here keeps the pairs in step. Nested objects and lists are held by reference,
 * so whoever fills the item and whoever reads it share the same instances.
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
 * Implementing Serializable means Java serialization writes every non-transient field, so writing
 * an instance succeeds only if the runtime objects held in the list and entity fields are
 * serializable too. No serialVersionUID is declared, so the JVM computes one from the class shape;
 * adding, removing or retyping a field changes it, and instances serialized before the change then
 * fail to read back.
 */
public class KnowledgeListItem implements Serializable
{

    /**
     * 需要统计浏览的id号
     */
    private String id;

    /**
     * Stored independently of og_info and og_time; no setter here fills one from another.
     */
    private String og_id;

    /**
     * 用户 id 号
     */
    private String user_id;

    /**
     * 种类id
     */
    private String flower_id;

    /**
     * 分享的地址
     */
    private String url;

    /**
     * 内容
     */
    private String content;

    /**
     * 类型
     */
    private int type;

    /**
     * 最佳评论的id
     */
    private String best_cmt_id;

    /**
     * 媒体文件列表
     */
    private List<FileEntity> file_list;

    /**
     * 状态
     */
    private String status;

    /**
     * 所在国家
     */
    private String country;

    /**
     * 所在城市
     */
    private String city;

    /**
     * 语言类型
     */
    private String lang;

    /**
     * 纬度
     */
    private String lc_lat;

    /**
     * 经度
     */
    private String lc_long;

    /**
     * 浏览量
     */
    private String views;

    /**
     * 分享数
     */
    private String forward_num;

    /**
     * 点赞数
     */
    private String like_num;

    /**
     * 收藏数
     */
    private String favor_num;

    /**
     * 添加时间
     */
    private String add_time;

    /**
     * 添加ip
     */
    private String add_ip;

    /**
     * 最后时间
     */
    private String last_time;

    /**
     * 最后ip地址
     */
    private String last_ip;

    /**
     * 创建时间
     */
    private String time;

    /**
     * Kept as a separate string beside time, add_time and last_time; none of them is computed from
     * another in this class.
     */
    private String og_time;

    /**
     * 短时间格式
     */
    private List<String> time_short;

    /**
     * 媒体文件数量
     */
    private String file_num;

    /**
     * 用户基本信息
     */
    private BaseUserInfoEntity user;

    /**
     * 是否关注这个人
     */
    private String is_following;

    /**
     * 评论列表
     */
    private List<CmtEntity> cmt_list;

    /**
     * 评论的数量
     */
    private String cmt_num;

    /**
     * 评论显示的数量
     */
    private String cmt_num_desc;

    /**
     * The nested object is set separately from best_cmt_id, so the two can disagree, or one can be
     * null while the other is set.
     */
    private BestCmtEntity best_cmt;

    /**
     * 是否给这篇文章点赞了
     */
    private boolean liked;

    /**
     * 点赞数量显示
     */
    private String like_num_desc;

    /**
     * 是否收藏了
     */
    private boolean is_favored;

    /**
     * 分享的封面地址
     */
    private String thumb_url;

    /**
     * 分享的对象
     */
    private OGInfoEntity og_info;

    /**
     * 植物的信息
     */
    private FlowerEntity flower;

    /**
     * 不算媒体文件的内容数量
     */
    private String content_mb_num;

    /**
     * 分享标题
     */
    private String share_title;

    /**
     * 分享文本
     */
    private String share_intro;

    private String title;

    /**
     * Stays null unless setHighlight is called; nothing in this class builds it from content or
     * title.
     */
    private String highlight;

    /**
     * Like every getter below it, returns the stored value directly, which is null for any object
     * field that was never set.
     */
    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getOg_id()
    {
        return og_id;
    }

    public void setOg_id(String og_id)
    {
        this.og_id = og_id;
    }

    public String getUser_id()
    {
        return user_id;
    }

    public void setUser_id(String user_id)
    {
        this.user_id = user_id;
    }

    public String getFlower_id()
    {
        return flower_id;
    }

    public void setFlower_id(String flower_id)
    {
        this.flower_id = flower_id;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    /**
     * type is a primitive int, so an item whose type was never set reports 0 rather than null, and
     * a caller cannot tell unset from an explicit 0.
     */
    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getBest_cmt_id()
    {
        return best_cmt_id;
    }

    public void setBest_cmt_id(String best_cmt_id)
    {
        this.best_cmt_id = best_cmt_id;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or clearing the result changes this
     * item's file list as well.
     */
    public List<FileEntity> getFile_list()
    {
        return file_list;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through getFile_list; file_num is not updated from it.
     */
    public void setFile_list(List<FileEntity> file_list)
    {
        this.file_list = file_list;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getCountry()
    {
        return country;
    }

    public void setCountry(String country)
    {
        this.country = country;
    }

    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public String getLang()
    {
        return lang;
    }

    public void setLang(String lang)
    {
        this.lang = lang;
    }

    public String getLc_lat()
    {
        return lc_lat;
    }

    public void setLc_lat(String lc_lat)
    {
        this.lc_lat = lc_lat;
    }

    public String getLc_long()
    {
        return lc_long;
    }

    public void setLc_long(String lc_long)
    {
        this.lc_long = lc_long;
    }

    /**
     * Counts such as views, forward_num, like_num and favor_num are strings, so a caller must
     * parse them, for example Integer.parseInt("12") gives 12, and must handle null or non-numeric
     * text itself.
     */
    public String getViews()
    {
        return views;
    }

    public void setViews(String views)
    {
        this.views = views;
    }

    public String getForward_num()
    {
        return forward_num;
    }

    public void setForward_num(String forward_num)
    {
        this.forward_num = forward_num;
    }

    public String getLike_num()
    {
        return like_num;
    }

    /**
     * Changes only the raw count: setting "12" leaves like_num_desc and liked as they were, so a
     * caller recording a like must set all three.
     */
    public void setLike_num(String like_num)
    {
        this.like_num = like_num;
    }

    public String getFavor_num()
    {
        return favor_num;
    }

    public void setFavor_num(String favor_num)
    {
        this.favor_num = favor_num;
    }

    public String getAdd_time()
    {
        return add_time;
    }

    public void setAdd_time(String add_time)
    {
        this.add_time = add_time;
    }

    public String getAdd_ip()
    {
        return add_ip;
    }

    public void setAdd_ip(String add_ip)
    {
        this.add_ip = add_ip;
    }

    public String getLast_time()
    {
        return last_time;
    }

    public void setLast_time(String last_time)
    {
        this.last_time = last_time;
    }

    public String getLast_ip()
    {
        return last_ip;
    }

    public void setLast_ip(String last_ip)
    {
        this.last_ip = last_ip;
    }

    public String getTime()
    {
        return time;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public String getOg_time()
    {
        return og_time;
    }

    public void setOg_time(String og_time)
    {
        this.og_time = og_time;
    }

    /**
     * Returns the live list reference; the class places no rule on how many strings it holds or in
     * which order.
     */
    public List<String> getTime_short()
    {
        return time_short;
    }

    public void setTime_short(List<String> time_short)
    {
        this.time_short = time_short;
    }

    public String getFile_num()
    {
        return file_num;
    }

    /**
     * Stored as given and never checked against file_list, so a value of "3" alongside a
     * two-element list is accepted.
     */
    public void setFile_num(String file_num)
    {
        this.file_num = file_num;
    }

    public BaseUserInfoEntity getUser()
    {
        return user;
    }

    /**
     * Holds the user object independently of user_id; neither setter updates the other.
     */
    public void setUser(BaseUserInfoEntity user)
    {
        this.user = user;
    }

    /**
     * Unlike liked and is_favored, this flag is a String, so it reads as null when unset and its
     * text has to be compared by the caller.
     */
    public String getIs_following()
    {
        return is_following;
    }

    public void setIs_following(String is_following)
    {
        this.is_following = is_following;
    }

    public List<CmtEntity> getCmt_list()
    {
        return cmt_list;
    }

    public void setCmt_list(List<CmtEntity> cmt_list)
    {
        this.cmt_list = cmt_list;
    }

    public String getCmt_num()
    {
        return cmt_num;
    }

    /**
     * Sets the count only; cmt_num_desc and cmt_list keep their old values, so the displayed text
     * and the list length can differ from this number.
     */
    public void setCmt_num(String cmt_num)
    {
        this.cmt_num = cmt_num;
    }

    public String getCmt_num_desc()
    {
        return cmt_num_desc;
    }

    public void setCmt_num_desc(String cmt_num_desc)
    {
        this.cmt_num_desc = cmt_num_desc;
    }

    public BestCmtEntity getBest_cmt()
    {
        return best_cmt;
    }

    public void setBest_cmt(BestCmtEntity best_cmt)
    {
        this.best_cmt = best_cmt;
    }

    /**
     * liked is a primitive boolean, so an item built without it reports false.
     */
    public boolean isLiked()
    {
        return liked;
    }

    public void setLiked(boolean liked)
    {
        this.liked = liked;
    }

    public String getLike_num_desc()
    {
        return like_num_desc;
    }

    public void setLike_num_desc(String like_num_desc)
    {
        this.like_num_desc = like_num_desc;
    }

    /**
     * The boolean accessor is named is_favored(), matching the field, while its setter is
     * setIs_favored; callers must use these exact names.
     */
    public boolean is_favored()
    {
        return is_favored;
    }

    public void setIs_favored(boolean is_favored)
    {
        this.is_favored = is_favored;
    }

    public String getThumb_url()
    {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url)
    {
        this.thumb_url = thumb_url;
    }

    public OGInfoEntity getOg_info()
    {
        return og_info;
    }

    public void setOg_info(OGInfoEntity og_info)
    {
        this.og_info = og_info;
    }

    public FlowerEntity getFlower()
    {
        return flower;
    }

    /**
     * Replaces the nested flower object without touching flower_id, so code that relies on both
     * must set them together.
     */
    public void setFlower(FlowerEntity flower)
    {
        this.flower = flower;
    }

    public String getContent_mb_num()
    {
        return content_mb_num;
    }

    public void setContent_mb_num(String content_mb_num)
    {
        this.content_mb_num = content_mb_num;
    }

    public String getShare_title()
    {
        return share_title;
    }

    public void setShare_title(String share_title)
    {
        this.share_title = share_title;
    }

    public String getShare_intro()
    {
        return share_intro;
    }

    public void setShare_intro(String share_intro)
    {
        this.share_intro = share_intro;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getHighlight()
    {
        return highlight;
    }

    public void setHighlight(String highlight)
    {
        this.highlight = highlight;
    }
}
