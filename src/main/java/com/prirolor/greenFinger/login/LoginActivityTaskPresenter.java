/*
 * Drives the login screen by sending requests to the server and passing each result back to the
 * view. Each public method builds a JSON body from fixed app credentials, the "version_name"
 * stored in shared preferences, and the system language and time zone, then sends it through
 * MyOkHttpUtils. The five login flows differ only in endpoint and identity fields. Their
 * successful replies all go to json2JavaBean, which parses the reply, saves user fields to shared
 * preferences and type lists to the database, and then calls loginResult. The reminds and
 * user-setting requests read back the "token" and "user_id" keys that json2JavaBean writes.
 */
package com.prirolor.greenFinger.login;

import com.google.gson.Gson;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.entity.BaseRequestEntity;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;
import com.prirolor.greenFinger.entity.FlowerEnvTypeEntity;
import com.prirolor.greenFinger.entity.FlowerPlantingTypeEntity;
import com.prirolor.greenFinger.entity.LocationEntity;
import com.prirolor.greenFinger.entity.ReportTypeEntity;
import com.prirolor.greenFinger.launch.PublicConfigResponseEntity;
import com.prirolor.greenFinger.login.entity.request.LoginActionRequestEntity;
import com.prirolor.greenFinger.login.entity.request.LoginFacebookActionRequestEntity;
import com.prirolor.greenFinger.login.entity.request.LoginGoogleActionRequestEntity;
import com.prirolor.greenFinger.login.entity.request.LoginWeChatActionRequestEntity;
import com.prirolor.greenFinger.login.entity.request.LoginWeiboActionRequestEntity;
import com.prirolor.greenFinger.login.entity.response.GetWechatTokenResponseEntity;
import com.prirolor.greenFinger.login.entity.response.LoginActionResponseEntity;
import com.prirolor.greenFinger.login.entity.response.UserSettingResponse;
import com.prirolor.greenFinger.main.garden.entity.NotifyEntity;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.MD5Utils;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

import io.realm.RealmList;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the presenter side of the login contract. Its only state is the view reference, and
 * every network callback reports into that view.
 */
public class LoginActivityTaskPresenter implements LoginActivityTaskContract.PresenterInterface {
    /**
     * Receives every result this presenter produces. It is set once in the constructor and never
     * replaced.
     */
    private LoginActivityTaskContract.ViewInterface viewInterface;

    /**
     * The field is assigned before setPresenter runs, so any presenter call the view makes from
     * inside setPresenter already finds the view set.
     */
    LoginActivityTaskPresenter(LoginActivityTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    /**
     * Email login: sends the email and the MD5 hash of the password. A reply that reaches success
     * is handed to json2JavaBean, which decides between success and failure from the reply's
     * error_code. A transport failure passes the raw error text straight to loginResult(false,
     * errorMsg).
     */
    @Override
    public void doLogin(String email, String password, LocationEntity locationEntity) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getLoginUrl(), getLoginActionJson(email, password, locationEntity), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                json2JavaBean(resultJson);
            }

            @Override
            public void failure(String errorMsg) {
                viewInterface.loginResult(false, errorMsg);
            }
        });
    }


    /**
     * Weibo login: try_token is sent as the access token and weibo_id as the uid. The reply
     * handling matches doLogin, so the same response format is expected.
     */
    @Override
    public void weiboLogin(String try_token, String weibo_id, LocationEntity locationEntity) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getLoginWeiboUrl(), getLoginWeiboActionJson(try_token, weibo_id, locationEntity), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                json2JavaBean(resultJson);
            }

            @Override
            public void failure(String errorMsg) {
                viewInterface.loginResult(false, errorMsg);
            }
        });
    }

    /**
     * Unlike the other calls, this is a GET to a URL the caller supplies, with no request body.
     * Success parses the reply into a GetWechatTokenResponseEntity. Failure reports null and drops
     * the error text, so the view must treat a null entity as the failure signal.
     */
    @Override
    public void getWeChatToken(String url) {
        MyOkHttpUtils.newInstance().doGet(url, new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                GetWechatTokenResponseEntity getWechatTokenResponseEntity = new Gson().fromJson(resultJson, GetWechatTokenResponseEntity.class);
                viewInterface.resultOfGetWeChatToken(getWechatTokenResponseEntity);
            }

            @Override
            public void failure(String errorMsg) {
                viewInterface.resultOfGetWeChatToken(null);
            }
        });
    }

    /**
     * WeChat login: try_token becomes the access token and wechat_id becomes the open_id. Reply
     * handling is the same as the other login methods.
     */
    @Override
    public void weChatLogin(String try_token, String wechat_id, LocationEntity locationEntity) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getLoginWechatUrl(), getLoginWeChatActionJson(try_token, wechat_id, locationEntity), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                json2JavaBean(resultJson);
            }

            @Override
            public void failure(String errorMsg) {
                viewInterface.loginResult(false, errorMsg);
            }
        });
    }

    /**
     * Facebook login: fb_id is the only identity value, and the builder sends it in the
     * access-token field. No separate user id is sent.
     */
    @Override
    public void facebookLogin(String fb_id, LocationEntity locationEntity) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getLoginFacebookUrl(), getLoginFacebookActionJson(fb_id, locationEntity), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                json2JavaBean(resultJson);
            }

            @Override
            public void failure(String errorMsg) {
                viewInterface.loginResult(false, errorMsg);
            }
        });
    }

    /**
     * Google login: google_id is sent as the id token. Success and failure take the same path as
     * the other login methods.
     */
    @Override
    public void googleLogin(String google_id, LocationEntity locationEntity) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getLoginGoogleUrl(), getLoginGoogleActionJson(google_id, locationEntity), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                json2JavaBean(resultJson);
            }

            @Override
            public void failure(String errorMsg) {
                viewInterface.loginResult(false, errorMsg);
            }
        });
    }

    /**
     * Builds the email login body. As a side effect it writes the password hash to preferences,
     * and this happens while the body is built, before the request is sent or answered.
     */
    private String getLoginActionJson(String email, String password, LocationEntity locationEntity) {
        LoginActionRequestEntity request = new LoginActionRequestEntity();
        request.setAppId("YOUR_APP_ID");
        request.setSecret("YOUR_APP_SECRET");
        request.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        request.setEmail(email);
        // The password is sent only as the hash from MD5Utils, not in plain form.
        request.setPassword(MD5Utils.Md5Encryption(password));
        // The stored value is the same hash just placed in the request. It is read back from the
        // request rather than hashed a second time.
        MySharedPreferencesUtils.newInstance().putStringValue("md_p", request.getPassword());
        request.setLang(SystemInfoUtils.getSystemLanguage());
        request.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        // Altitude is always sent as an empty string, whether or not a location is known.
        request.setLc_alt("");
        // With a null location the city, country, coordinates and address setters are skipped, so
        // those request fields keep their defaults.
        if (locationEntity != null) {
            request.setLc_city(locationEntity.getCity());
            request.setLc_country(locationEntity.getCountry());
            request.setLc_lat(locationEntity.getLatitude());
            // This entity takes the address through setLc_address, while the social-login entities
            // use setLc_location. Keep that difference when changing either side.
            request.setLc_address(locationEntity.getAddress());
            request.setLc_lon(locationEntity.getLongitude());
        }
        return new Gson().toJson(request);
    }

    /**
     * Builds the Weibo body: the shared credential and locale fields, plus the access token and
     * uid. Location fields are filled only when a location is given.
     */
    private String getLoginWeiboActionJson(String try_token, String weibo_id, LocationEntity locationEntity) {
        LoginWeiboActionRequestEntity request = new LoginWeiboActionRequestEntity();
        request.setAppId("YOUR_APP_ID");
        request.setSecret("YOUR_APP_SECRET");
        request.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        request.setAccess_token(try_token);
        request.setUid(weibo_id);
        request.setLang(SystemInfoUtils.getSystemLanguage());
        request.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        request.setLc_alt("");
        if (locationEntity != null) {
            request.setLc_city(locationEntity.getCity());
            request.setLc_country(locationEntity.getCountry());
            request.setLc_lat(locationEntity.getLatitude());
            request.setLc_location(locationEntity.getAddress());
            request.setLc_lon(locationEntity.getLongitude());
        }
        return new Gson().toJson(request);
    }

    /**
     * Builds the WeChat body. It has the same layout as the Weibo builder except that the id goes
     * into open_id instead of uid.
     */
    private String getLoginWeChatActionJson(String try_token, String wechat_id, LocationEntity locationEntity) {
        LoginWeChatActionRequestEntity request = new LoginWeChatActionRequestEntity();
        request.setAppId("YOUR_APP_ID");
        request.setSecret("YOUR_APP_SECRET");
        request.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        request.setAccess_token(try_token);
        request.setOpen_id(wechat_id);
        request.setLang(SystemInfoUtils.getSystemLanguage());
        request.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        request.setLc_alt("");
        if (locationEntity != null) {
            request.setLc_city(locationEntity.getCity());
            request.setLc_country(locationEntity.getCountry());
            request.setLc_lat(locationEntity.getLatitude());
            request.setLc_location(locationEntity.getAddress());
            request.setLc_lon(locationEntity.getLongitude());
        }
        return new Gson().toJson(request);
    }

    /**
     * Builds the Facebook body. The single id argument fills the access-token field, and no uid or
     * open_id is set.
     */
    private String getLoginFacebookActionJson(String fb_id, LocationEntity locationEntity) {
        LoginFacebookActionRequestEntity request = new LoginFacebookActionRequestEntity();
        request.setAppId("YOUR_APP_ID");
        request.setSecret("YOUR_APP_SECRET");
        request.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        request.setAccess_token(fb_id);
        request.setLang(SystemInfoUtils.getSystemLanguage());
        request.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        request.setLc_alt("");
        if (locationEntity != null) {
            request.setLc_city(locationEntity.getCity());
            request.setLc_country(locationEntity.getCountry());
            request.setLc_lat(locationEntity.getLatitude());
            request.setLc_location(locationEntity.getAddress());
            request.setLc_lon(locationEntity.getLongitude());
        }
        return new Gson().toJson(request);
    }

    /**
     * Builds the Google body. The id argument fills id_token, and the rest matches the other
     * social builders.
     */
    private String getLoginGoogleActionJson(String google_id, LocationEntity locationEntity) {
        LoginGoogleActionRequestEntity request = new LoginGoogleActionRequestEntity();
        request.setAppId("YOUR_APP_ID");
        request.setSecret("YOUR_APP_SECRET");
        request.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        request.setId_token(google_id);
        request.setLang(SystemInfoUtils.getSystemLanguage());
        request.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        request.setLc_alt("");
        if (locationEntity != null) {
            request.setLc_city(locationEntity.getCity());
            request.setLc_country(locationEntity.getCountry());
            request.setLc_lat(locationEntity.getLatitude());
            request.setLc_location(locationEntity.getAddress());
            request.setLc_lon(locationEntity.getLongitude());
        }
        return new Gson().toJson(request);
    }

    /**
     * Handles every successful login reply and ends in exactly one loginResult call. A reply Gson
     * cannot parse, or one missing a required section, reports the server_error string. An
     * error_code of "success" stores the data and reports true. An error_code of "041" stores the
     * data, including extra account fields, but reports false with the code. Any other code
     * reports false with the server's error_msg.
     */
    private void json2JavaBean(String resultJson) {
        Gson gson = new Gson();
        LoginActionResponseEntity loginActionResponseEntity;
        try {
            loginActionResponseEntity = gson.fromJson(resultJson, LoginActionResponseEntity.class);
        } catch (Exception e) {
            viewInterface.loginResult(false, MyApplication.getMyApplicationContext().getResources().getString(R.string.server_error));
            return;
        }
        // The error_code is compared as an exact string, so a code with a different case or extra
        // spaces falls through to the final else branch.
        if (loginActionResponseEntity.getError_code().equals("success")) {
            // All three lists and the user info are built completely before any preference or
            // database write. A JSONException part-way through therefore leaves the stored state
            // untouched.
            RealmList<ReportTypeEntity> reportTypeEntityRealmList = new RealmList<>();
            RealmList<FlowerEnvTypeEntity> flowerEnvTypeEntityRealmList = new RealmList<>();
            RealmList<FlowerPlantingTypeEntity> flowerPlantingTypeEntityRealmList = new RealmList<>();
            BaseUserInfoEntity info;
            try {
                JSONObject jsonObject = new JSONObject(resultJson);
                // getJSONObject throws JSONException when the key is missing or is not an object.
                // That exception is caught below and reported as server_error.
                JSONObject reportType = jsonObject.getJSONObject("report_type");
                // Each key and value pair in the section becomes one entity. For example,
                // {"1":"Spam","2":"Abuse"} gives two ReportTypeEntity objects with ids "1" and "2"
                // and those texts as values. An empty object gives an empty list.
                Iterator reportTypeKeys = reportType.keys();
                while (reportTypeKeys.hasNext()) {
                    // The cast is needed because keys() is used here as a raw Iterator.
                    String key = (String) reportTypeKeys.next();
                    String value = reportType.getString(key);
                    ReportTypeEntity reportTypeEntity = new ReportTypeEntity();
                    reportTypeEntity.setId(key);
                    reportTypeEntity.setValue(value);
                    reportTypeEntityRealmList.add(reportTypeEntity);
                }
                JSONObject flower_env_type = jsonObject.getJSONObject("flower_env_type");
                Iterator flowerEnvTypeKeys = flower_env_type.keys();
                while (flowerEnvTypeKeys.hasNext()) {
                    String key = (String) flowerEnvTypeKeys.next();
                    String value = flower_env_type.getString(key);
                    FlowerEnvTypeEntity flowerEnvTypeEntity = new FlowerEnvTypeEntity();
                    flowerEnvTypeEntity.setId(key);
                    flowerEnvTypeEntity.setValue(value);
                    flowerEnvTypeEntityRealmList.add(flowerEnvTypeEntity);
                }
                JSONObject flower_planting_type = jsonObject.getJSONObject("flower_planting_type");
                Iterator flowerPlantingTypeKeys = flower_planting_type.keys();
                while (flowerPlantingTypeKeys.hasNext()) {
                    String key = (String) flowerPlantingTypeKeys.next();
                    String value = flower_planting_type.getString(key);
                    FlowerPlantingTypeEntity flowerPlantingTypeEntity = new FlowerPlantingTypeEntity();
                    flowerPlantingTypeEntity.setId(key);
                    flowerPlantingTypeEntity.setValue(value);
                    flowerPlantingTypeEntityRealmList.add(flowerPlantingTypeEntity);
                }
                // The info section is written back to a string and parsed by Gson, so its field
                // names must match BaseUserInfoEntity.
                JSONObject jsonObject1 = jsonObject.getJSONObject("info");
                info = gson.fromJson(jsonObject1.toString(), BaseUserInfoEntity.class);
            } catch (JSONException e) {
                viewInterface.loginResult(false, MyApplication.getMyApplicationContext().getResources().getString(R.string.server_error));
                return;
            }
            // These keys are read elsewhere; getRemindsRequestJson and getUserSettingJson send
            // "token" and "user_id". Writing them before the database update means preferences
            // already hold the new user even while the database writes run.
            MySharedPreferencesUtils.newInstance().putStringValue("gender", info.getGender());
            MySharedPreferencesUtils.newInstance().putStringValue("head_pic", info.getHead_pic());
            MySharedPreferencesUtils.newInstance().putStringValue("pic_time", info.getPic_time());
            MySharedPreferencesUtils.newInstance().putStringValue("token", info.getToken());
            MySharedPreferencesUtils.newInstance().putStringValue("user_id", info.getUser_id());
            MySharedPreferencesUtils.newInstance().putStringValue("user_name", info.getUser_name());
            MySharedPreferencesUtils.newInstance().putStringValue("intro", info.getIntro());
            // The verified status is stored as an int under "key_identity_status". The "041"
            // branch writes this key as well.
            MySharedPreferencesUtils.newInstance().putIntValue("key_identity_status", info.getVerified());
            // The whole response entity is saved as login info, followed by the three type lists
            // built above.
            DBUtils dbUtils = DBUtils.newInstance();
            dbUtils.insertOrUpdateLoginInfo(loginActionResponseEntity);
            dbUtils.insertOrUpdateReportType(reportTypeEntityRealmList);
            dbUtils.insertOrUpdateFlowerEnv(flowerEnvTypeEntityRealmList);
            dbUtils.insertOrUpdateFlowerPlantingType(flowerPlantingTypeEntityRealmList);
            // A null message goes with true, so the view gets no error text on success.
            viewInterface.loginResult(true, null);
        } else if (loginActionResponseEntity.getError_code().equals("041")) {
            // Same three-list and info extraction as the success branch. A missing section again
            // returns server_error before anything is written.
            RealmList<ReportTypeEntity> reportTypeEntityRealmList = new RealmList<>();
            RealmList<FlowerEnvTypeEntity> flowerEnvTypeEntityRealmList = new RealmList<>();
            RealmList<FlowerPlantingTypeEntity> flowerPlantingTypeEntityRealmList = new RealmList<>();
            BaseUserInfoEntity info;
            try {
                JSONObject jsonObject = new JSONObject(resultJson);
                JSONObject reportType = jsonObject.getJSONObject("report_type");
                Iterator reportTypeKeys = reportType.keys();
                while (reportTypeKeys.hasNext()) {
                    String key = (String) reportTypeKeys.next();
                    String value = reportType.getString(key);
                    ReportTypeEntity reportTypeEntity = new ReportTypeEntity();
                    reportTypeEntity.setId(key);
                    reportTypeEntity.setValue(value);
                    reportTypeEntityRealmList.add(reportTypeEntity);
                }
                JSONObject flower_env_type = jsonObject.getJSONObject("flower_env_type");
                Iterator flowerEnvTypeKeys = flower_env_type.keys();
                while (flowerEnvTypeKeys.hasNext()) {
                    String key = (String) flowerEnvTypeKeys.next();
                    String value = flower_env_type.getString(key);
                    FlowerEnvTypeEntity flowerEnvTypeEntity = new FlowerEnvTypeEntity();
                    flowerEnvTypeEntity.setId(key);
                    flowerEnvTypeEntity.setValue(value);
                    flowerEnvTypeEntityRealmList.add(flowerEnvTypeEntity);
                }
                JSONObject flower_planting_type = jsonObject.getJSONObject("flower_planting_type");
                Iterator flowerPlantingTypeKeys = flower_planting_type.keys();
                while (flowerPlantingTypeKeys.hasNext()) {
                    String key = (String) flowerPlantingTypeKeys.next();
                    String value = flower_planting_type.getString(key);
                    FlowerPlantingTypeEntity flowerPlantingTypeEntity = new FlowerPlantingTypeEntity();
                    flowerPlantingTypeEntity.setId(key);
                    flowerPlantingTypeEntity.setValue(value);
                    flowerPlantingTypeEntityRealmList.add(flowerPlantingTypeEntity);
                }
                JSONObject jsonObject1 = jsonObject.getJSONObject("info");
                info = gson.fromJson(jsonObject1.toString(), BaseUserInfoEntity.class);
            } catch (JSONException e) {
                viewInterface.loginResult(false, MyApplication.getMyApplicationContext().getResources().getString(R.string.server_error));
                return;
            }
            // Writes the keys the success branch writes, plus VIP, bean count, invite code and
            // phone number, which only this branch stores.
            MySharedPreferencesUtils.newInstance().putStringValue("gender", info.getGender());
            MySharedPreferencesUtils.newInstance().putStringValue("head_pic", info.getHead_pic());
            MySharedPreferencesUtils.newInstance().putStringValue("pic_time", info.getPic_time());
            MySharedPreferencesUtils.newInstance().putStringValue("token", info.getToken());
            MySharedPreferencesUtils.newInstance().putStringValue("user_id", info.getUser_id());
            MySharedPreferencesUtils.newInstance().putStringValue("user_name", info.getUser_name());
            MySharedPreferencesUtils.newInstance().putStringValue("intro", info.getIntro());
            MySharedPreferencesUtils.newInstance().putIntValue("key_is_vip", info.getIs_vip());
            MySharedPreferencesUtils.newInstance().putStringValue("vip_type", info.getPaid_type());
            MySharedPreferencesUtils.newInstance().putStringValue("vip_end_time", info.getExp_time());
            // The bean count goes through Integer.valueOf and is stored as an int under
            // "key_green_been_num".
            MySharedPreferencesUtils.newInstance().putIntValue("key_green_been_num", Integer.valueOf(info.getBeans()));
            MySharedPreferencesUtils.newInstance().putStringValue("key_invite_code", info.getInvite_code());
            MySharedPreferencesUtils.newInstance().putStringValue("key_phone_num", info.getPhone_num());
            MySharedPreferencesUtils.newInstance().putIntValue("key_identity_status", info.getVerified());
            // The database writes match the success branch in order and content.
            DBUtils dbUtils = DBUtils.newInstance();
            dbUtils.insertOrUpdateLoginInfo(loginActionResponseEntity);
            dbUtils.insertOrUpdateReportType(reportTypeEntityRealmList);
            dbUtils.insertOrUpdateFlowerEnv(flowerEnvTypeEntityRealmList);
            dbUtils.insertOrUpdateFlowerPlantingType(flowerPlantingTypeEntityRealmList);
            // The message argument is the error code string "041" rather than a readable message.
            viewInterface.loginResult(false, loginActionResponseEntity.getError_code());
        } else {
            // Any other code shows the server-supplied error_msg. No preference or database write
            // takes place on this path.
            viewInterface.loginResult(false, loginActionResponseEntity.getError_msg());
        }
    }

    /**
     * Fetches public configuration. The view receives either (entity, null) on success or (null,
     * errorMsg) on failure, so exactly one argument is non-null.
     */
    @Override
    public void getPublicConfig() {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getPublicConfig(), getPublicConfigRequestJson(), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                PublicConfigResponseEntity responseEntity = new Gson().fromJson(resultJson, PublicConfigResponseEntity.class);
                viewInterface.resultOfGetPublicConfig(responseEntity, null);
            }

            @Override
            public void failure(String errorMsg) {
                viewInterface.resultOfGetPublicConfig(null, errorMsg);
            }
        });
    }

    /**
     * 获取公共参数配置
     *
     * @return Request Json String
     */
    private String getPublicConfigRequestJson() {
        // Carries no token or user id, so this request does not depend on a prior login.
        BaseRequestEntity request = new BaseRequestEntity();
        request.setAppId("YOUR_APP_ID");
        request.setSecret("YOUR_APP_SECRET");
        request.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        request.setLang(SystemInfoUtils.getSystemLanguage());
        request.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        return new Gson().toJson(request);
    }

    /**
     * Posts to the clock list endpoint and passes the parsed NotifyEntity, or the error text, to
     * the view. At most one of the two arguments is non-null.
     */
    @Override
    public void getReminds() {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getClockClockList(), getRemindsRequestJson(), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                NotifyEntity notifyEntity = new Gson().fromJson(resultJson, NotifyEntity.class);
                viewInterface.resultOfGetReminds(notifyEntity, null);
            }

            @Override
            public void failure(String errorMsg) {
                viewInterface.resultOfGetReminds(null, errorMsg);
            }
        });
    }

    /**
     * Reads the token and user id from preferences at build time. Calling this after a login reply
     * has been handled sends the values json2JavaBean just wrote.
     */
    private String getRemindsRequestJson() {
        BaseRequestEntity request = new BaseRequestEntity();
        request.setAppId("YOUR_APP_ID");
        request.setSecret("YOUR_APP_SECRET");
        request.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        // Sends the saved session token with the request, alongside the user id set below.
        request.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        request.setLang(SystemInfoUtils.getSystemLanguage());
        request.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        request.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        return new Gson().toJson(request);
    }

    /**
     * Fetches the user's settings. Like getReminds, it reports either the parsed response with a
     * null error or a null response with the error text.
     */
    @Override
    public void getUserSetting() {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getUserSettingInfo(), getUserSettingJson(), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                UserSettingResponse response = new Gson().fromJson(resultJson, UserSettingResponse.class);
                viewInterface.resultOfGetUserSetting(response, null);
            }

            @Override
            public void failure(String errorMsg) {
                viewInterface.resultOfGetUserSetting(null, errorMsg);
            }
        });
    }

    /**
     * Same credentials, version, language, token and user id as the reminds request, but without
     * the time zone field.
     */
    private String getUserSettingJson() {
        BaseRequestEntity request = new BaseRequestEntity();
        request.setAppId("YOUR_APP_ID");
        request.setSecret("YOUR_APP_SECRET");
        request.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        request.setLang(SystemInfoUtils.getSystemLanguage());
        request.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        request.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        return new Gson().toJson(request);
    }

}
