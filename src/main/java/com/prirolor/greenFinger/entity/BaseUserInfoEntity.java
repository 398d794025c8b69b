package com.prirolor.greenFinger.entity;

import java.io.Serializable;

/**
 * User fields as the server sends them in lists, profiles and sign-in replies. Counts stay text,
 * so parse them before arithmetic. Serializable because profiles are handed on in Intents.
 */
public class BaseUserInfoEntity implements Serializable {

    /**
     * 列表游标 id
     */
    private String id;

    /**
     * 用户 id 号
     */
    private String user_id;

    /**
     * 昵称
     */
    private String user_name;

    /**
     * 头像地址
     */
    private String head_pic;

    /**
     * 头像更新时间, appended to the avatar URL so a new picture is not taken from the cache
     */
    private String pic_time;

    /**
     * 个人主页背景图
     */
    private String bg_cover;

    private String gender;

    /**
     * 签名
     */
    private String intro;

    private String country;

    private String city;

    private String token;

    /**
     * 1 means VIP
     */
    private int is_vip;

    /**
     * 会员类型
     */
    private String paid_type;

    /**
     * 会员到期时间, decimal seconds; "0" means a lifetime membership
     */
    private String exp_time;

    /**
     * 绿豆数
     */
    private String beans;

    /**
     * 邀请码
     */
    private String invite_code;

    private boolean invited;

    private String phone_num;

    private String email;

    private String email_checked;

    private String type;

    /**
     * 身份认证状态
     */
    private int verified;

    /**
     * 二维码名片地址
     */
    private String qr_url;

    /**
     * 图片水印设置
     */
    private String watermark_type;

    /**
     * Relation to the signed-in user as text: one of the Constants follow values
     */
    private String is_following;

    /**
     * true when this user has blocked the signed-in user
     */
    private boolean blocked_me;

    /**
     * true when the signed-in user has blocked this user
     */
    private boolean blocked;

    /**
     * 发布数
     */
    private String post_num;

    /**
     * 关注数
     */
    private String following;

    /**
     * 粉丝数
     */
    private String follower;

    /**
     * 植物数
     */
    private String flower_num;

    /**
     * Why the user is recommended: "nearby", "hot" and so on
     */
    private String elite_type;

    private String distance;

    /**
     * 推荐理由
     */
    private String text;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getPic_time() {
        return pic_time;
    }

    public void setPic_time(String pic_time) {
        this.pic_time = pic_time;
    }

    public String getBg_cover() {
        return bg_cover;
    }

    public String getGender() {
        return gender;
    }

    public String getIntro() {
        return intro;
    }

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

    public String getToken() {
        return token;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getPaid_type() {
        return paid_type;
    }

    public String getExp_time() {
        return exp_time;
    }

    public String getBeans() {
        return beans;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public boolean isInvited() {
        return invited;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public String getEmail() {
        return email;
    }

    public String getEmail_checked() {
        return email_checked;
    }

    public String getType() {
        return type;
    }

    public int getVerified() {
        return verified;
    }

    public String getQr_url() {
        return qr_url;
    }

    public void setQr_url(String qr_url) {
        this.qr_url = qr_url;
    }

    public String getWatermark_type() {
        return watermark_type;
    }

    public String getIs_following() {
        return is_following;
    }

    public void setIs_following(String is_following) {
        this.is_following = is_following;
    }

    public boolean isBlocked_me() {
        return blocked_me;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public String getPost_num() {
        return post_num;
    }

    public String getFollowing() {
        return following;
    }

    public String getFollower() {
        return follower;
    }

    public String getFlower_num() {
        return flower_num;
    }

    public String getElite_type() {
        return elite_type;
    }

    public String getDistance() {
        return distance;
    }

    public String getText() {
        return text;
    }
}
