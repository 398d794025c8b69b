/*
 * Implements the personal-center presenter, which turns view requests into HTTP POSTs and reports
 * the results back to the view. Both requests send a Gson-serialised body built from app
 * credentials, the system language and time zone, and the version name, token and user id held in
 * shared preferences. A user-details response is parsed, and its profile, settings, VIP and bean
 * fields are copied into those same preferences before the view is called. So the user id that
 * later request bodies read is the one the server last returned. A bean-earn response is judged
 * only by its error code.
 */
package com.prirolor.greenFinger.main.center;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.prirolor.greenFinger.entity.BaseRequestEntity;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.green.bean.EntityReqGreenBean;
import com.prirolor.greenFinger.main.center.entity.MyCenterResponseEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class MyCenterTaskPresenter implements MyCenterTaskContract.PresenterInterface {
    /**
     * Target of every callback; assigned once in the constructor and not reassigned in this class.
     */
    private MyCenterTaskContract.ViewInterface mViewInterface;
    /**
     * Package-private; links the pair both ways by handing itself to the view, so the view passed
     * in is dereferenced immediately and must be non-null.
     */
    MyCenterTaskPresenter(MyCenterTaskContract.ViewInterface viewInterface) {
        this.mViewInterface = viewInterface;
        this.mViewInterface.setPresenter(this);
    }

    @Override
    public void getUserInfoDetail() {
        // Posts the shared request body to the user-detail URL. On transport success the raw body
        // goes to json2JavaBean, which makes the view call; on transport failure the view gets no
        // entity plus the listener's message.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getUserDetailUrl(), getRequestJson(), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                json2JavaBean(resultJson);
            }

            @Override
            public void failure(String errorMsg) {
                mViewInterface.resultOfGetUserInfo(null, errorMsg);
            }
        });
    }

    @Override
    public void beansEarn(String type) {
        // Same flow as getUserInfoDetail, but to the bean-earn URL with a body that also carries
        // the given type; the view is told success or failure instead of being given an entity.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getBeansEarn(),
                getJson(type), new MyOkHttpUtils.OnOkHttpResponseListener() {
                    @Override
                    public void success(String resultJson) {
                        if (mViewInterface != null) {
                            BaseResponseEntity beanResponse;
                            try {
                                // Malformed JSON becomes a null entity here instead of escaping
                                // the callback; exception types other than JsonParseException are
                                // not caught.
                                beanResponse = new Gson().fromJson(resultJson, BaseResponseEntity.class);
                            } catch (JsonParseException e) {
                                beanResponse = null;
                            }
                            // Only the exact code "success" counts; a null or any other code goes
                            // to beansEarnFail with the server's message, or null if none was read.
                            if (beanResponse != null && "success".equals(beanResponse.getError_code())) {
                                mViewInterface.beansEarnSuccess();
                            } else {
                                mViewInterface.beansEarnFail(beanResponse == null ? null : beanResponse.getError_msg());
                            }
                        }
                    }

                    @Override
                    public void failure(String errorMsg) {
                        if (mViewInterface != null) {

                            // Transport failures pass the listener's message straight through, so
                            // network and server-side errors reach the view through the same
                            // beansEarnFail callback.
                            mViewInterface.beansEarnFail(errorMsg);
                        }
                    }
                });
    }

    /**
     * Builds the user-detail request body. Version name, token and user id are read from
     * preferences on every call, so values written by json2JavaBean appear in the next request.
     */
    private String getRequestJson() {
        BaseRequestEntity requestEntity = new BaseRequestEntity();
        requestEntity.setAppId("YOUR_APP_ID");
        requestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        requestEntity.setSecret("YOUR_APP_SECRET");
        requestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        requestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        requestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        requestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        return new Gson().toJson(requestEntity);
    }

    /**
     * Parses the user-detail response and caches it. The view gets the entity with a null error
     * only when the entity and its info object are both present and every write below completes. A
     * null entity, missing info or any exception gives (null, null), which differs from a
     * transport failure only by the missing message.
     */
    private void json2JavaBean(String resultJson) {
        try {
            MyCenterResponseEntity myCenterResponseEntity = new Gson().fromJson(resultJson, MyCenterResponseEntity.class);
            if (myCenterResponseEntity != null) {
                if (myCenterResponseEntity.getInfo() != null) {
                    MySharedPreferencesUtils.newInstance().putStringValue("gender", myCenterResponseEntity.getInfo().getGender());
                    MySharedPreferencesUtils.newInstance().putStringValue("head_pic", myCenterResponseEntity.getInfo().getHead_pic());
                    MySharedPreferencesUtils.newInstance().putStringValue("pic_time", myCenterResponseEntity.getInfo().getPic_time());
                    MySharedPreferencesUtils.newInstance().putStringValue("user_id", myCenterResponseEntity.getInfo().getUser_id());
                    MySharedPreferencesUtils.newInstance().putStringValue("user_name", myCenterResponseEntity.getInfo().getUser_name());
                    MySharedPreferencesUtils.newInstance().putStringValue("intro", myCenterResponseEntity.getInfo().getIntro());
                    MySharedPreferencesUtils.newInstance().putStringValue("qr_url", myCenterResponseEntity.getInfo().getQr_url());

                    // An empty country or city is stored as null, so readers see a single "not
                    // set" value; any non-empty value, for example the city "Paris", is stored
                    // unchanged.
                    MySharedPreferencesUtils.newInstance().putStringValue("user_country",
                            "".equals( myCenterResponseEntity.getInfo().getCountry())? null:myCenterResponseEntity.getInfo().getCountry());
                    MySharedPreferencesUtils.newInstance().putStringValue("user_city",
                            "".equals( myCenterResponseEntity.getInfo().getCity())? null:myCenterResponseEntity.getInfo().getCity());
                    MySharedPreferencesUtils.newInstance().putStringValue("email", myCenterResponseEntity.getInfo().getEmail());
                    MySharedPreferencesUtils.newInstance().putStringValue("email_checked", myCenterResponseEntity.getInfo().getEmail_checked());
                    MySharedPreferencesUtils.newInstance().putStringValue("type", myCenterResponseEntity.getInfo().getType());


                    // Settings are read only when info is present; any exception thrown from here
                    // on lands in the catch below, after the info fields above have already been
                    // written.
                    MySharedPreferencesUtils.newInstance().putStringValue("dnd_open", myCenterResponseEntity.getSetting().getDnd_open());
                    MySharedPreferencesUtils.newInstance().putStringValue("dnd_start_hour", myCenterResponseEntity.getSetting().getDnd_start_hour());
                    MySharedPreferencesUtils.newInstance().putStringValue("dnd_end_hour", myCenterResponseEntity.getSetting().getDnd_end_hour());
                    MySharedPreferencesUtils.newInstance().putStringValue("notice_voice", myCenterResponseEntity.getSetting().getNotice_voice());
                    MySharedPreferencesUtils.newInstance().putStringValue("notice_shock", myCenterResponseEntity.getSetting().getNotice_shock());

                    // VIP status is stored as an int under its own key, while the paid type and
                    // expiry time are stored as strings.
                    MySharedPreferencesUtils.newInstance().putIntValue("key_is_vip", myCenterResponseEntity.getInfo().getIs_vip());
                    MySharedPreferencesUtils.newInstance().putStringValue("vip_type", myCenterResponseEntity.getInfo().getPaid_type());
                    MySharedPreferencesUtils.newInstance().putStringValue("vip_end_time", myCenterResponseEntity.getInfo().getExp_time());
                    // If getBeans returns text that is not a decimal integer, Integer.valueOf
                    // throws and the catch below reports (null, null).
                    MySharedPreferencesUtils.newInstance().putIntValue("key_green_been_num", Integer.valueOf(myCenterResponseEntity.getInfo().getBeans()));
                    //邀请码
                    MySharedPreferencesUtils.newInstance().putStringValue("key_invite_code", myCenterResponseEntity.getInfo().getInvite_code());
                    // The invited flag is stored as 1 for true and 0 for false.
                    MySharedPreferencesUtils.newInstance().putIntValue("key_invited", myCenterResponseEntity.getInfo().isInvited() ? 1 : 0);
                    MySharedPreferencesUtils.newInstance().putStringValue("key_phone_num", myCenterResponseEntity.getInfo().getPhone_num());
                    // The view is called only after every field is written, so its callback can
                    // read the refreshed preferences.
                    mViewInterface.resultOfGetUserInfo(myCenterResponseEntity, null);
                } else {
                    mViewInterface.resultOfGetUserInfo(null, null);
                }
            } else {
                mViewInterface.resultOfGetUserInfo(null, null);
            }
        } catch (Exception e) {
            // Catches any exception from parsing or from the writes above; writes made before it
            // are not undone here.
            mViewInterface.resultOfGetUserInfo(null, null);
        }
    }

    /**
     * Builds the bean-earn body from the same credential, locale and preference fields as
     * getRequestJson, plus the requested type, using a separate request class.
     */
    private String getJson(String type) {

        EntityReqGreenBean  entityReqGreenBean = new EntityReqGreenBean();
        entityReqGreenBean.setType(type);
        entityReqGreenBean.setAppId("YOUR_APP_ID");
        entityReqGreenBean.setSecret("YOUR_APP_SECRET");
        entityReqGreenBean.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entityReqGreenBean.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entityReqGreenBean.setLang( SystemInfoUtils.getSystemLanguage());
        entityReqGreenBean.setTime_zone( SystemInfoUtils.getCurrentTimeZone());
        entityReqGreenBean.setUser_id( MySharedPreferencesUtils.newInstance().getStringValue("user_id"));

        return  new Gson().toJson(entityReqGreenBean);
    }

}
