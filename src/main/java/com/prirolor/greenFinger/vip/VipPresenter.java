/*
 * Builds multipart form requests to the payment server for creating Alipay and WeChat Pay orders
 * and for reporting a completed payment, and hands parsed results back to the view. The
 * constructor stores the view and registers itself with it through setPresenter. Each request
 * method first adds seven common fields, read from stored preferences and system info, then its
 * own fields. It then passes the body to MyOkHttpUtils.doUpload with a listener. Order results
 * reach the view as a pair: the parsed response with a null error on success, or null with the
 * error string on failure.
 */
package com.prirolor.greenFinger.vip;

import com.google.gson.Gson;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

import okhttp3.MultipartBody;

public class VipPresenter implements VipContract.PresenterInterface {
    /**
     * The only receiver of results; assigned once in the constructor and read inside every
     * response listener.
     */
    private VipContract.ViewInterface viewInterface;


    public VipPresenter(VipContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        // Called after the field is assigned, so any view call that comes back into this presenter
        // finds viewInterface already set.
        this.viewInterface.setPresenter(this);
    }


    @Override
    public void getAliPayOrderInfo(String pay_type) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // These common fields are repeated in all three methods; a change to them has to be made
        // in each one.
        builder.addFormDataPart("token", MySharedPreferencesUtils.newInstance().getStringValue("token"));
        builder.addFormDataPart("appId", "YOUR_APP_ID");
        builder.addFormDataPart("lang", SystemInfoUtils.getSystemLanguage());
        builder.addFormDataPart("secret", "YOUR_APP_SECRET");
        builder.addFormDataPart("lc_v", MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        builder.addFormDataPart("time_zone", SystemInfoUtils.getCurrentTimeZone());
        builder.addFormDataPart("user_id", MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        // The caller's pay_type is sent unchanged; nothing here checks it.
        builder.addFormDataPart("pay_type", pay_type);
        MyOkHttpUtils.newInstance().doUpload(ServerInterface.getAliPayOrder(), builder.build(), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void failure(String result) {
                viewInterface.resultOfAliPayOrder(null, result);
            }

            @Override
            public void success(String result) {
                Gson gson = new Gson();
                // Gson fills AliPayResponse by matching JSON keys to field names; malformed JSON
                // throws JsonSyntaxException here instead of reaching failure().
                viewInterface.resultOfAliPayOrder(gson.fromJson(result, AliPayResponse.class), null);
            }
        });
    }


    @Override
    public void getWxPayOrderInfo(String pay_type) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("token", MySharedPreferencesUtils.newInstance().getStringValue("token"));
        builder.addFormDataPart("appId", "YOUR_APP_ID");
        builder.addFormDataPart("lang", SystemInfoUtils.getSystemLanguage());
        builder.addFormDataPart("secret", "YOUR_APP_SECRET");
        builder.addFormDataPart("lc_v", MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        builder.addFormDataPart("time_zone", SystemInfoUtils.getCurrentTimeZone());
        builder.addFormDataPart("user_id", MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        builder.addFormDataPart("pay_type", pay_type);
        // Same form as the Alipay request; only the endpoint and the response class differ.
        MyOkHttpUtils.newInstance().doUpload(ServerInterface.getWXPayOrder(), builder.build(), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void failure(String result) {
                viewInterface.resultOfWxPayOrder(null, result);
            }

            @Override
            public void success(String result) {
                Gson gson = new Gson();
                // A null second argument is how the view tells success from failure.
                viewInterface.resultOfWxPayOrder(gson.fromJson(result, WxPayResponse.class), null);
            }
        });
    }


    @Override
    public void notifyVipSuccess(String paid_mark, String paid_time, String paid_type, String content) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("token", MySharedPreferencesUtils.newInstance().getStringValue("token"));
        builder.addFormDataPart("appId", "YOUR_APP_ID");
        builder.addFormDataPart("lang", SystemInfoUtils.getSystemLanguage());
        builder.addFormDataPart("secret", "YOUR_APP_SECRET");
        builder.addFormDataPart("lc_v", MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        builder.addFormDataPart("time_zone", SystemInfoUtils.getCurrentTimeZone());
        builder.addFormDataPart("user_id", MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        // The four payment details follow the common fields and are sent exactly as the caller
        // passed them.
        builder.addFormDataPart("paid_mark", paid_mark);
        builder.addFormDataPart("paid_time", paid_time);
        builder.addFormDataPart("paid_type", paid_type);
        builder.addFormDataPart("content", content);
        // Fire-and-forget: the server response is ignored
        MyOkHttpUtils.newInstance().doUpload(ServerInterface.getNotifyPaySuccess(), builder.build(), new MyOkHttpUtils.OnOkHttpResponseListener() {
            // With both callbacks empty, the caller never learns whether the server recorded the
            // payment.
            @Override
            public void failure(String result) {
            }

            @Override
            public void success(String result) {
            }
        });
    }
}
