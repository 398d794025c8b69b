/*
 * Builds the full request URLs for the app's backend by appending a fixed relative path to a base
 * host kept in shared preferences. Every getter except the Facebook and Google login ones goes
 * through getServerHost, which reads the preferences again on each call, so a changed host applies
 * to the very next URL built. A non-empty custom host takes priority over the default stored host.
 * Nothing is cached, encoded or checked here: callers get a plain string, and the request is made
 * elsewhere.
 */
package com.prirolor.greenFinger.utils;

import android.text.TextUtils;

/**
 * All members are static and the class keeps no fields, so the only shared state is the two
 * preference values read by getServerHost.
 */
public class ServerInterface {

    private static String getServerHost() {
        if(!TextUtils.isEmpty(MySharedPreferencesUtils.newInstance().getStringValue("key_of_custom_server_url"))){
            // Reads the custom value a second time instead of keeping the result of the check
            // above, so both reads rely on the preference not changing in between.
            return MySharedPreferencesUtils.newInstance().getStringValue("key_of_custom_server_url");
        }
        // The default value is not tested for emptiness. If getStringValue returns null here, Java
        // string concatenation in the callers turns it into the text null, giving a result such as
        // nulloauth/login/.
        return  MySharedPreferencesUtils.newInstance().getStringValue("key_of_server_url");
    }

    public static String getPublicConfig() {
        return getServerHost() + "public/config/";
    }

    public static String getUserSettingInfo() {
        return getServerHost() + "user_setting/info/";
    }

    public static String getLoginUrl() {
        // The login and token-check URLs follow the same base-plus-path rule, so setting a custom
        // host also sends authentication requests there.
        return getServerHost() + "oauth/login/";
    }

    public static String getOauthCheckTokenUrl() {
        return getServerHost() + "oauth/check_token/";
    }

    public static String getLoginWeiboUrl() {
        // The Weibo and WeChat login URLs are built from the switchable host, unlike the two login
        // getters that follow.
        return getServerHost() + "oauth/weibo_login/";
    }

    public static String getLoginWechatUrl(){
        return getServerHost() + "oauth/weixin_login/";
    }

    public static String getLoginFacebookUrl(){
        // The Facebook and Google login URLs are fixed absolute addresses, so they ignore both the
        // custom and the default host preference.
        return "https://api.plantsite.example/oauth/fb_login/";
    }
    public static String getLoginGoogleUrl(){
        return "https://api.plantsite.example/oauth/gg_android_login/";
    }



    public static String getRegisterUrl() {
        // The register paths that follow share the register/ prefix; each ends in a slash like
        // most paths in this class.
        return getServerHost() + "register/";
    }

    public static String getCheckEmailUrl() {
        return getServerHost() + "register/check_email/";
    }

    public static String getCheckUsernameUrl() {
        return getServerHost() + "register/check_user_name/";
    }

    public static String getForgottenUrl() {
        return getServerHost() + "register/forgotten/";
    }

    public static String getUpdateUsernameUrl() {
        return getServerHost() + "users/update_name/";
    }

    public static String getUpdatePhoneNumUrl() {
        // Calls the host lookup through the class name; the result is the same as the unqualified
        // calls in the other getters.
        return ServerInterface.getServerHost() + "users/modify_phone_num/";
    }

    public static String getUpdateGenderUrl() {
        return getServerHost() + "users/update_gender/";
    }

    public static String getUpdateIntroUrl() {
        // This path has no trailing slash. The string is sent exactly as built, so adding or
        // removing a slash changes the URL that is requested.
        return getServerHost() + "users/update_intro";
    }

    public static String getUserDetailUrl() {
        return getServerHost() + "users/detail/";
    }

    public static String getUsersUploadHeadUrl() {
        return getServerHost() + "users/upload_head/";
    }

    public static String getFriendsTimeline() {
        // The friends timeline has no trailing slash, while the user, topic, help, public and
        // experience timeline paths further down end in one.
        return getServerHost() + "statuses/friends_timeline";
    }

    public static String getCreateLike() {
        return getServerHost() + "status_like/create/";
    }

    public static String getDestroyLike() {
        return getServerHost() + "status_like/destroy/";
    }

    public static String getCommentsShow() {
        return getServerHost() + "comments/show/";
    }

    public static String getFriendShipsFriends() {
        return getServerHost() + "friendships/friends/";
    }

    public static String getCommentsCreate() {
        return getServerHost() + "comments/create/";
    }

    public static String getCommentLikeCreate() {
        return getServerHost() + "comment_like/create/";
    }

    public static String getCommentLikeDestroy() {
        return getServerHost() + "comment_like/destroy/";
    }

    public static String getFavoritesCreate() {
        return getServerHost() + "favorites/create/";
    }

    public static String getFavoritesDestroy() {
        return getServerHost() + "favorites/destroy/";
    }

    public static String getUserReportCreate() {
        return getServerHost() + "user_report/create/";
    }

    public static String getCommentsBestAnswer() {
        return getServerHost() + "comments/best_answer/";
    }

    public static String getNoticeDefList() {
        // The notice list paths differ in form: def_list and fans_list have no trailing slash,
        // while like_list and notify_list below end in one.
        return getServerHost() + "notice/def_list";
    }

    public static String getNoticeFansList() {
        return getServerHost() + "notice/fans_list";
    }

    public static String getFriendshipsCreate() {
        return getServerHost() + "friendships/create/";
    }

    public static String getFriendshipsDestroy() {
        return getServerHost() + "friendships/destroy/";
    }

    public static String getNoticeLikeList() {
        return getServerHost() + "notice/like_list/";
    }

    public static String getNoticeNotifyList() {
        return getServerHost() + "notice/notify_list/";
    }

    public static String getUserSettingUpdate() {
        return getServerHost() + "user_setting/update/";
    }

    public static String getUsersUpdatePassword() {
        return getServerHost() + "users/update_password/";
    }

    public static String getUsersUpdateEmail() {
        return getServerHost() + "users/update_email/";
    }

    public static String getRegisterEmailValid() {
        return getServerHost() + "register/email_valid/";
    }

    public static String getUserShow() {
        return getServerHost() + "users/show/";
    }

    public static String getFlowerUserFlowers() {
        return getServerHost() + "flower/user_flowers/";
    }

    public static String getStatusesUserTimeline() {
        return getServerHost() + "statuses/user_timeline/";
    }

    public static String getFriendshipsFollowers() {
        return getServerHost() + "friendships/followers/";
    }

    public static String getFlowerFavorMyList() {
        return getServerHost() + "flower_favor/my_list/";
    }

    public static String getFavoritesMyList() {
        return getServerHost() + "favorites/my_list/";
    }

    public static String getStatusesShow() {
        return getServerHost() + "statuses/show/";
    }

    public static String getFlowerFavorDestroy() {
        return getServerHost() + "flower_favor/destroy/";
    }

    public static String getUserReportUploadPic() {
        return getServerHost() + "user_report/upload_pic/";
    }

    public static String getStatusesUploadPic() {
        return getServerHost() + "statuses/upload_pic/";
    }

    public static String getStatusesUpload() {
        return getServerHost() + "statuses/upload/";
    }

    public static String getEliteTopic() {
        // Returns elite/topic/, the same string that getEliteTopics builds below.
        return getServerHost() + "elite/topic/";
    }

    public static String getSearchTopic() {
        return getServerHost() + "search/topics/";
    }

    public static String getStatusesForward() {
        return getServerHost() + "statuses/forward/";
    }

    public static String getEliteTopics() {
        // Produces a URL identical to getEliteTopic; the two methods differ only in name.
        return getServerHost() + "elite/topic/";
    }

    public static String getEliteHotFlower() {
        return getServerHost() + "elite/hot_flower/";
    }

    public static String getEliteOneSameFlower() {
        return getServerHost() + "elite/one_same_flower/";
    }

    public static String getStatusesTopicTimeline() {
        return getServerHost() + "statuses/topic_timeline/";
    }

    public static String getStatusesHelpTimeline() {
        return getServerHost() + "statuses/help_timeline/";
    }

    public static String getWeatherForecast() {
        return getServerHost() + "weather/forecast/";
    }

    public static String getClockClockList() {
        return getServerHost() + "clock/clock_list/";
    }

    public static String getEliteNearUser() {
        return getServerHost() + "elite/near_user/";
    }

    public static String getEliteFriendsFollowed() {
        return getServerHost() + "elite/friends_followed/";
    }

    public static String getEliteSameFlower() {
        return getServerHost() + "elite/same_flower/";
    }

    public static String getEliteDiscovery() {
        return getServerHost() + "elite/discovery/";
    }

    public static String getUsersUploadBgCover() {
        return getServerHost() + "users/upload_bg_cover/";
    }

    public static String getKnowledgeElite() {
        return getServerHost() + "knowledge/elite/";
    }

    public static String getKnowledgeCategoryList() {
        return getServerHost() + "knowledge/category_list/";
    }

    public static String getKnowledgeFlower() {
        return getServerHost() + "knowledge/flower/";
    }

    public static String getSearchFlower() {
        return getServerHost() + "search/flower/";
    }

    public static String getStatusesPublicTimeline() {
        return getServerHost() + "statuses/public_timeline/";
    }

    public static String getSearchMulti() {
        return getServerHost() + "search/multi/";
    }

    public static String getSearchUsers() {
        return getServerHost() + "search/users/";
    }

    public static String getSearchFeed() {
        return getServerHost() + "search/feed/";
    }

    public static String getFlowerUploadCover() {
        return getServerHost() + "flower/upload_cover/";
    }

    public static String getClockDoneItem() {
        return getServerHost() + "clock/done_item/";
    }

    public static String getClockFlowerClocks() {
        return getServerHost() + "clock/flower_clocks/";
    }

    public static String getClockCreate() {
        return getServerHost() + "clock/create/";
    }

    public static String getClockUpdateSingleClock() {
        return getServerHost() + "clock/update_single_clock/";
    }

    public static String getClockMultiDone() {
        return getServerHost() + "clock/multi_done/";
    }

    public static String getClockClockHistoryPeriod() {
        return getServerHost() + "clock/clock_history_period/";
    }

    public static String getFlowerShow() {
        return getServerHost() + "flower/show/";
    }

    public static String getFlowerExperienceList() {
        return getServerHost() + "flower/experience_list/";
    }

    public static String getFlowerPicList() {
        return getServerHost() + "flower/pic_list/";
    }

    public static String getFlowerGrowingShow() {
        return getServerHost() + "flower_growing/show/";
    }

    public static String getFlowerModifyCover() {
        return getServerHost() + "flower/modify_cover/";
    }

    public static String getFlowerDestroy() {
        return getServerHost() + "flower/destroy/";
    }

    public static String getFlowerGrowingDestroy() {
        return getServerHost() + "flower_growing/destroy/";
    }

    public static String getPublicShortUrl() {
        return getServerHost() + "public/short_url/";
    }

    public static String getWeatherChooseCity() {
        return getServerHost() + "weather/choose_city/";
    }

    public static String getFlowerLikeCreate() {
        return getServerHost() + "flower_like/create/";
    }

    public static String getFlowerLikeDestroy() {
        return getServerHost() + "flower_like/destroy/";
    }

    public static String getFlowerFavorCreate() {
        return getServerHost() + "flower_favor/create/";
    }

    public static String getUsersModifyCountyCity() {
        return getServerHost() + "users/modify_county_city/";
    }

    public static String getNoticeReadLike() {
        return getServerHost() + "notice/read_like/";
    }

    public static String getNoticeReadFans() {
        return getServerHost() + "notice/read_fans/";
    }

    public static String getNoticeReadNotify() {
        return getServerHost() + "notice/read_notify/";
    }

    public static String getCityListCreate() {
        return getServerHost() + "city_list/create/";
    }

    public static String getCityListDestroy() {
        return getServerHost() + "city_list/destroy/";
    }

    public static String getCityListSetDefault() {
        return getServerHost() + "city_list/set_default/";
    }

    public static String getCityListMyList() {
        return getServerHost() + "city_list/my_list/";
    }

    public static String getFlowerUpdateName() {
        return getServerHost() + "flower/update_name/";
    }

    public static String getFlowerUpdateEnvPlanting() {
        return getServerHost() + "flower/update_env_planting/";
    }

    public static String getFlowerModifyCountyCity() {
        return getServerHost() + "flower/modify_county_city/";
    }

    public static String getFlowerUpdateExperience() {
        return getServerHost() + "flower/update_experience/";
    }

    public static String getClockDestroy() {
        return getServerHost() + "clock/destroy/";
    }

    public static String getFlowerUploadPic() {
        return getServerHost() + "flower/upload_pic/";
    }

    public static String getFlowerDestroyPicBulk() {
        return getServerHost() + "flower/destroy_pic_bulk/";
    }

    public static String getFlowerGrowingUploadPic() {
        return getServerHost() + "flower_growing/upload_pic/";
    }

    public static String getFlowerGrowingCreate() {
        return getServerHost() + "flower_growing/create/";
    }

    public static String getFlowerGrowingEdit() {
        return getServerHost() + "flower_growing/edit/";
    }

    public static String getStatusesDestroy() {
        return getServerHost() + "statuses/destroy/";
    }

    public static String getCommentsDestroy() {
        return getServerHost() + "comments/destroy/";
    }

    public static String getFlowerShareCreate() {
        return getServerHost() + "flower_share/create/";
    }

    public static String getFlowerCoverLikeCreate() {
        return getServerHost() + "flower_cover_like/create/";
    }

    public static String getUsersAddCoverLike() {
        return getServerHost() + "users/add_cover_like/";
    }

    public static String getStatusesExpTimeline() {
        return getServerHost() + "statuses/exp_timeline/";
    }

    public static String getEliteInterest() {
        return getServerHost() + "elite/interest/";
    }

    public static String getFlowerModifyCountyCityAll() {
        // This path has no trailing slash, unlike flower/modify_county_city/ above, so the two
        // getters return different URLs apart from the _all suffix.
        return getServerHost() + "flower/modify_county_city_all";
    }

    public static String getPublicLogRecord() {
        return getServerHost() + "public/log_record/";
    }

    public static String getNoticeUnreadCount() {
        // The unread count path is another that has no trailing slash, while the
        // clear_message_count path beside it ends in one.
        return getServerHost() + "notice/unread_count";
    }

    public static String getNoticeClearMessageCount() {
        return getServerHost() + "notice/clear_message_count/";
    }

    public static String getBlockEliteUser() {
        return getServerHost() + "block/elite_user/";
    }

    public static String getUserShared() {
        return getServerHost() + "users/shared/";
    }

    public static String getStatusesShared() {
        return getServerHost() + "statuses/shared/";
    }

    public static String getEliteGrowingList() {
        // The growing list path has no trailing slash.
        return getServerHost() + "elite/growing_list";
    }

    public static String getStatusLikeShow() {
        return getServerHost() + "status_like/show/";
    }

    public static String getStatusInterest() {
        // Builds the article/interest path, not a statuses path, and returns the same string as
        // getArticleInterest.
        return getServerHost() + "article/interest";
    }

    public static String getKnowledgeSubLevel() {
        // The knowledge sub-level and show getters build article/ paths rather than knowledge/
        // ones, and neither ends in a slash.
        return getServerHost() + "article/sub_level";
    }

    public static String getKnowledgeShow() {
        return getServerHost() + "article/show";
    }

    public static String getArticleInterest() {
        // Returns the same URL as getStatusInterest, article/interest under the current host.
        return getServerHost() + "article/interest";
    }

    public static String getRecognitionBaiDu() {
        // This recognition getter targets identify/deal/, while the two getters that follow use
        // identify/pic/ and identify/detail/ under the same host.
        return getServerHost() + "identify/deal/";
    }

    //提交图片,本地识别
    public static String getRecognitionByUs() {
        return getServerHost() + "identify/pic/";
    }
    //识别结果
    public static String getRecognitionDetail() {
        return getServerHost() + "identify/detail/";
    }
//修改日志编辑时间
    public static String getModifyDiaryDate() {
        // The diary time update lives under flower_growing/, beside the create, edit, upload_pic
        // and destroy growing paths above.
        return getServerHost() + "flower_growing/update_time/";
    }
    //查看被删除了的花列表
    public static String getFlowerDeletedList() {
        return getServerHost() + "flower/deleted_list/";
    }
    //复活植物
    public static String getFlowerRelive() {
        return getServerHost() + "flower/relive/";
    }
    //彻底删除
    public static String getFlowerDestroyComplete() {
        return getServerHost() + "flower/destroy_complete/";
    }
    //获取已经屏蔽的用户
    public static String getBlockHateList(){
        return getServerHost() + "block/hate_list/";
    }
    //取消屏蔽
    public static String getBlockRemove(){
        return getServerHost() + "block/remove/";
    }
    //屏蔽别的用户
    public static String getBlockCreate(){
        return getServerHost() + "block/create/";
    }
    //支付宝下单
    public static String getAliPayOrder(){
        // The payment order getters and the paid notification below use the same host switch as
        // the rest, so a custom host also receives payment requests.
        return getServerHost() + "alipay/order/";
    }

    //微信下单
    public static String getWXPayOrder(){
        return getServerHost() + "weixin/order/";
    }

    //通知服务器支付成功
    public static String getNotifyPaySuccess(){
        return getServerHost() + "users/paid/";
    }

    //扫码登陆

    public static String getScanLogin(){
        // Scan login is built from the switchable host, unlike the fixed social login addresses.
        return getServerHost() + "scan/login/";
    }

    //获取随机用户
    public static String getEliteRandomUser(){
        return getServerHost() + "elite/random_user/";
    }

    //获取发现页的随机用户
    public static String getEliteDiscoveryUser(){
        return getServerHost() + "elite/discovery_user/";
    }

    //获取文章分类
    public static String getArticleCategory(){
        // These later getters have no spaces around the plus sign; the result is still plain
        // base-plus-path.
        return getServerHost()+"article/category/";
    }

    //提交邀请码
    public static String getPostInviteCode(){
        return getServerHost()+"users/invite/";
    }

    public static String getBeansCost(){
        // The beans cost and earn paths sit side by side under beans/ and differ only in their
        // last segment.
        return getServerHost()+"beans/cost/";
    }

    public static String getBeansEarn(){
        return getServerHost()+"beans/earn/";
    }
    //检查登陆权限
    public static String getUsersVerify(){
        return getServerHost()+"users/verify/";
    }

    public static String getDeleteAccount(){
        // Account removal goes to users/remove/ under the current host.
        return getServerHost()+"users/remove/";
    }
}
