/*
 * Holds the server's public configuration reply as Gson deserializes it in
 * LaunchActivityPresenter.getPublicConfig, which then hands it to the view. Gson fills the private
 * fields by reflection, so each field name is the JSON key it reads, and the getters and setters
 * play no part in parsing. Keys absent from the reply leave int fields at 0 and object, list and
 * map fields null. The nested classes hold the grouped JSON objects: w/h pairs for picture sizes,
 * ad_random, beans_earn_type and beans_cost_type, each a flat set of int fields.
 */
package com.prirolor.greenFinger.launch;

import com.prirolor.greenFinger.entity.EntityDiscount;
import com.prirolor.greenFinger.entity.EntityFreeMax;
import com.prirolor.greenFinger.entity.EntityHuodong;
import com.prirolor.greenFinger.entity.EntityVipPrice;
import com.prirolor.greenFinger.entity.FlowerCustomIconEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class PublicConfigResponseEntity implements Serializable{

    /**
     * Kept as a String: Gson's string adapter also accepts a JSON number, so a numeric code such
     * as 200 arrives as "200" and must be compared as text.
     */
    private String error_code;
    /**
     * LaunchActivityPresenter does not look at error_code or error_msg; checking them is left to
     * whoever receives the entity.
     */
    private String error_msg;
    private String site_url;
    private String pic_url;
    private String ios_must_version;
    private String android_version;
    private String android_version_apk;
    /**
     * Int fields accept JSON numbers, and Gson also reads a quoted integer such as "30"; a
     * fraction or a non-number makes Gson throw, which getPublicConfig turns into a null entity.
     */
    private int status_time_out_load;
    private int check_update_frequency;
    private String version;
    private int feed_content_size;
    private int user_name_length_min;
    /**
     * user_name_length_min and user_name_length_max are read independently; nothing here relates
     * one to the other.
     */
    private int user_name_length_max;
    private int thumb_small_size;
    private int thumb_middle_size;
    /**
     * og_pic_size and vip_pic_size share OgPicSizeBean, so both JSON objects must have the w/h
     * shape; min_pic_size uses the identically shaped MinPicSizeBean.
     */
    private OgPicSizeBean og_pic_size;
    private OgPicSizeBean vip_pic_size;
    private MinPicSizeBean min_pic_size;
    private int feed_page_size;
    private String app_share_title;
    private String app_share_intro;
    private String app_share_url;
    private String lang;
    /**
     * time_zone and date_time are kept as the server's raw strings, with no parsing here.
     */
    private String time_zone;
    private String date_time;
    private int id_type;
    /**
     * A missing is_vip or id_type reads as 0, the same as an explicit 0.
     */
    private int is_vip;
    private AdRandom ad_random;
    /**
     * activity, vip_price, discount and free_max are parsed with types from the entity package;
     * each is null when its key is absent.
     */
    private EntityHuodong activity;
    /**
     * The JSON key is ad_platform even though its accessors are named getAdPlatform and
     * setAdPlatform; renaming the field, not the methods, changes what Gson reads.
     */
    private int ad_platform;
    private EntityVipPrice vip_price;
    private EntityDiscount discount;
    private EntityFreeMax free_max;
    /**
     * report_type and the two flower_* maps need JSON objects with string values; Gson also reads
     * a number there as its text.
     */
    private Map<String,String> report_type;
    private BeansEarnType beans_earn_type;
    private BeansCostType beans_cost_type;
    /**
     * allow_pic_type and flower_custom_icon are read into ArrayLists in reply order.
     */
    private ArrayList<String> allow_pic_type;
    private ArrayList<FlowerCustomIconEntity> flower_custom_icon;
    private Map<String,String> flower_planting_type;
    private Map<String,String> flower_env_type;

    /**
     * Getters for lists and maps return the stored object itself, so a caller that edits it
     * changes this entity.
     */
    public Map<String, String> getReport_type() {
        return report_type;
    }

    /**
     * Setters store the given reference as is; null is accepted.
     */
    public void setReport_type(Map<String, String> report_type) {
        this.report_type = report_type;
    }

    public Map<String, String> getFlower_planting_type() {
        return flower_planting_type;
    }

    public void setFlower_planting_type(Map<String, String> flower_planting_type) {
        this.flower_planting_type = flower_planting_type;
    }

    public Map<String, String> getFlower_env_type() {
        return flower_env_type;
    }

    public void setFlower_env_type(Map<String, String> flower_env_type) {
        this.flower_env_type = flower_env_type;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public String getSite_url() {
        return site_url;
    }

    public void setSite_url(String site_url) {
        this.site_url = site_url;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getIos_must_version() {
        return ios_must_version;
    }

    public void setIos_must_version(String ios_must_version) {
        this.ios_must_version = ios_must_version;
    }

    public String getAndroid_version() {
        return android_version;
    }

    public void setAndroid_version(String android_version) {
        this.android_version = android_version;
    }

    public String getAndroid_version_apk() {
        return android_version_apk;
    }

    public void setAndroid_version_apk(String android_version_apk) {
        this.android_version_apk = android_version_apk;
    }

    public int getStatus_time_out_load() {
        return status_time_out_load;
    }

    public void setStatus_time_out_load(int status_time_out_load) {
        this.status_time_out_load = status_time_out_load;
    }

    public int getCheck_update_frequency() {
        return check_update_frequency;
    }

    public void setCheck_update_frequency(int check_update_frequency) {
        this.check_update_frequency = check_update_frequency;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getFeed_content_size() {
        return feed_content_size;
    }

    public void setFeed_content_size(int feed_content_size) {
        this.feed_content_size = feed_content_size;
    }

    public int getUser_name_length_min() {
        return user_name_length_min;
    }

    public void setUser_name_length_min(int user_name_length_min) {
        this.user_name_length_min = user_name_length_min;
    }

    public int getUser_name_length_max() {
        return user_name_length_max;
    }

    public void setUser_name_length_max(int user_name_length_max) {
        this.user_name_length_max = user_name_length_max;
    }

    public int getThumb_small_size() {
        return thumb_small_size;
    }

    public void setThumb_small_size(int thumb_small_size) {
        this.thumb_small_size = thumb_small_size;
    }

    public int getThumb_middle_size() {
        return thumb_middle_size;
    }

    public void setThumb_middle_size(int thumb_middle_size) {
        this.thumb_middle_size = thumb_middle_size;
    }

    /**
     * Null when the reply lacks og_pic_size; callers must check before reading w or h.
     */
    public OgPicSizeBean getOg_pic_size() {
        return og_pic_size;
    }

    public void setOg_pic_size(OgPicSizeBean og_pic_size) {
        this.og_pic_size = og_pic_size;
    }

    public OgPicSizeBean getVip_pic_size() {
        return vip_pic_size;
    }

    public void setVip_pic_size(OgPicSizeBean vip_pic_size) {
        this.vip_pic_size = vip_pic_size;
    }

    public MinPicSizeBean getMin_pic_size() {
        return min_pic_size;
    }

    public void setMin_pic_size(MinPicSizeBean min_pic_size) {
        this.min_pic_size = min_pic_size;
    }

    public int getFeed_page_size() {
        return feed_page_size;
    }

    public void setFeed_page_size(int feed_page_size) {
        this.feed_page_size = feed_page_size;
    }

    public String getApp_share_title() {
        return app_share_title;
    }

    public void setApp_share_title(String app_share_title) {
        this.app_share_title = app_share_title;
    }

    public String getApp_share_intro() {
        return app_share_intro;
    }

    public void setApp_share_intro(String app_share_intro) {
        this.app_share_intro = app_share_intro;
    }

    public String getApp_share_url() {
        return app_share_url;
    }

    public void setApp_share_url(String app_share_url) {
        this.app_share_url = app_share_url;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public ArrayList<String> getAllow_pic_type() {
        return allow_pic_type;
    }

    public void setAllow_pic_type(ArrayList<String> allow_pic_type) {
        this.allow_pic_type = allow_pic_type;
    }

    public ArrayList<FlowerCustomIconEntity> getFlower_custom_icon() {
        return flower_custom_icon;
    }

    public void setFlower_custom_icon(ArrayList<FlowerCustomIconEntity> flower_custom_icon) {
        this.flower_custom_icon = flower_custom_icon;
    }

    public int getId_type() {
        return id_type;
    }

    public void setId_type(int id_type) {
        this.id_type = id_type;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    /**
     * Null when the reply has no ad_random object.
     */
    public AdRandom getAd_random() {
        return ad_random;
    }

    public void setAd_random(AdRandom ad_random) {
        this.ad_random = ad_random;
    }

    public EntityHuodong getActivity() {
        return activity;
    }

    public void setActivity(EntityHuodong activity) {
        this.activity = activity;
    }

    public int getAdPlatform() {
        return ad_platform;
    }

    public void setAdPlatform(int ad_platform) {
        this.ad_platform = ad_platform;
    }

    public EntityVipPrice getVip_price() {
        return vip_price;
    }

    public void setVip_price(EntityVipPrice vip_price) {
        this.vip_price = vip_price;
    }

    public EntityDiscount getDiscount() {
        return discount;
    }

    public void setDiscount(EntityDiscount discount) {
        this.discount = discount;
    }

    public EntityFreeMax getFree_max() {
        return free_max;
    }

    public void setFree_max(EntityFreeMax free_max) {
        this.free_max = free_max;
    }

    /**
     * Null when the reply lacks beans_earn_type; the same holds for beans_cost_type below.
     */
    public BeansEarnType getBeans_earn_type() {
        return beans_earn_type;
    }

    public void setBeans_earn_type(BeansEarnType beans_earn_type) {
        this.beans_earn_type = beans_earn_type;
    }

    public BeansCostType getBeans_cost_type() {
        return beans_cost_type;
    }

    public void setBeans_cost_type(BeansCostType beans_cost_type) {
        this.beans_cost_type = beans_cost_type;
    }

    /**
     * Static nested, so it can be created without an outer instance; w and h stay 0 when the JSON
     * object omits them.
     */
    public static class OgPicSizeBean {
        private int w;
        private int h;

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }
    }

    /**
     * Same shape as OgPicSizeBean but a distinct type, so a value of one cannot be passed where
     * the other is expected.
     */
    public static class MinPicSizeBean {
        private int w;
        private int h;

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }
    }

    /**
     * An inner (non-static) class: each instance holds a reference to an enclosing
     * PublicConfigResponseEntity, and code outside must create one as outer.new AdRandom(). The
     * same applies to BeansEarnType and BeansCostType.
     */
    public class AdRandom {
        /**
         * flower, notice and upload are read from keys of the same names; a missing key leaves 0.
         */
        private int flower;
        private int notice;
        private int upload;

        public int getUpload() {
            return upload;
        }

        public void setUpload(int upload) {
            this.upload = upload;
        }

        public int getFlower() {
            return flower;
        }

        public void setFlower(int flower) {
            this.flower = flower;
        }

        public int getNotice() {
            return notice;
        }

        public void setNotice(int notice) {
            this.notice = notice;
        }
    }

    /**
     * Its fourteen sign_* values are separate fields rather than an array, so code that picks one
     * by day number n must map n to the getter itself, e.g. n = 3 to getSign_day_3.
     */
    public class BeansEarnType {

        private int sign_day_1;
        private int sign_day_2;
        private int sign_day_3;
        private int sign_day_4;
        private int sign_day_5;
        private int sign_day_6;
        private int sign_day_7;
        /**
         * sign_triple_1 to sign_triple_7 parallel sign_day_1 to sign_day_7 one to one by suffix.
         */
        private int sign_triple_1;
        private int sign_triple_2;
        private int sign_triple_3;
        private int sign_triple_4;
        private int sign_triple_5;
        private int sign_triple_6;
        private int sign_triple_7;
        /**
         * video, share and invite follow the fourteen sign_* fields; each reads 0 when absent.
         */
        private int video;
        private int share;
        private int invite;

        public int getSign_day_1() {
            return sign_day_1;
        }

        public void setSign_day_1(int sign_day_1) {
            this.sign_day_1 = sign_day_1;
        }

        public int getSign_day_2() {
            return sign_day_2;
        }

        public void setSign_day_2(int sign_day_2) {
            this.sign_day_2 = sign_day_2;
        }

        public int getSign_day_3() {
            return sign_day_3;
        }

        public void setSign_day_3(int sign_day_3) {
            this.sign_day_3 = sign_day_3;
        }

        public int getSign_day_4() {
            return sign_day_4;
        }

        public void setSign_day_4(int sign_day_4) {
            this.sign_day_4 = sign_day_4;
        }

        public int getSign_day_5() {
            return sign_day_5;
        }

        public void setSign_day_5(int sign_day_5) {
            this.sign_day_5 = sign_day_5;
        }

        public int getSign_day_6() {
            return sign_day_6;
        }

        public void setSign_day_6(int sign_day_6) {
            this.sign_day_6 = sign_day_6;
        }

        public int getSign_day_7() {
            return sign_day_7;
        }

        public void setSign_day_7(int sign_day_7) {
            this.sign_day_7 = sign_day_7;
        }

        public int getSign_triple_1() {
            return sign_triple_1;
        }

        public void setSign_triple_1(int sign_triple_1) {
            this.sign_triple_1 = sign_triple_1;
        }

        public int getSign_triple_2() {
            return sign_triple_2;
        }

        public void setSign_triple_2(int sign_triple_2) {
            this.sign_triple_2 = sign_triple_2;
        }

        public int getSign_triple_3() {
            return sign_triple_3;
        }

        public void setSign_triple_3(int sign_triple_3) {
            this.sign_triple_3 = sign_triple_3;
        }

        public int getSign_triple_4() {
            return sign_triple_4;
        }

        public void setSign_triple_4(int sign_triple_4) {
            this.sign_triple_4 = sign_triple_4;
        }

        public int getSign_triple_5() {
            return sign_triple_5;
        }

        public void setSign_triple_5(int sign_triple_5) {
            this.sign_triple_5 = sign_triple_5;
        }

        public int getSign_triple_6() {
            return sign_triple_6;
        }

        public void setSign_triple_6(int sign_triple_6) {
            this.sign_triple_6 = sign_triple_6;
        }

        public int getSign_triple_7() {
            return sign_triple_7;
        }

        public void setSign_triple_7(int sign_triple_7) {
            this.sign_triple_7 = sign_triple_7;
        }

        public int getVideo() {
            return video;
        }

        public void setVideo(int video) {
            this.video = video;
        }

        public int getShare() {
            return share;
        }

        public void setShare(int share) {
            this.share = share;
        }

        public int getInvite() {
            return invite;
        }

        public void setInvite(int invite) {
            this.invite = invite;
        }
    }

    /**
     * Six int amounts keyed by post, help, flower, daily, images and compare, each 0 when its key
     * is missing.
     */
    public class BeansCostType {

        private int post;
        private int help;
        /**
         * Same name as AdRandom.flower but a separate field, read from the beans_cost_type object.
         */
        private int flower;
        private int daily;
        private int images;
        private int compare;

        public int getPost() {
            return post;
        }

        public void setPost(int post) {
            this.post = post;
        }

        public int getHelp() {
            return help;
        }

        public void setHelp(int help) {
            this.help = help;
        }

        public int getFlower() {
            return flower;
        }

        public void setFlower(int flower) {
            this.flower = flower;
        }

        public int getDaily() {
            return daily;
        }

        public void setDaily(int daily) {
            this.daily = daily;
        }

        public int getImages() {
            return images;
        }

        public void setImages(int images) {
            this.images = images;
        }

        /**
         * Adding a new cost key needs a field here named exactly as the JSON key, or Gson skips
         * that key.
         */
        public int getCompare() {
            return compare;
        }

        public void setCompare(int compare) {
            this.compare = compare;
        }
    }
}
