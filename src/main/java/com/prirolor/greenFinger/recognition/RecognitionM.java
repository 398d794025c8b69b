/*
 * Performs the network requests for recognition and reports each outcome to the presenter through
 * onResponse. The external path takes four requests. First a page fetch, from which a shituvs
 * token is cut out. Then an image upload whose JSON gives url, sign and simid, a result-page
 * request built from those values, and finally a post of that page with the photo to the app
 * server. The direct path posts the photo alone to the app server. Transport failures and parse
 * exceptions end in onResponse.onError.
 */
package com.prirolor.greenFinger.recognition;

import com.google.gson.Gson;
import com.prirolor.greenFinger.recognition.entity.BaiDuJson;
import com.prirolor.greenFinger.recognition.entity.RecognitionResult;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

class RecognitionM implements RecognitionC.IModel {
    private onResponse onResponse;

    /**
     * The callback target is fixed at construction; RecognitionP passes itself.
     */
    RecognitionM(onResponse onResponse) {
        this.onResponse = onResponse;
    }

    @Override
    public void getBaiDuHttp(String userAgent) {
        MyOkHttpUtils.newInstance().doBaiDuGet(userAgent, "https://image.baidu.com/wisehomepage/feeds", new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                // Only the extracted token is passed on. It is null when the page holds no match,
                // and uploadInfoToBaiDu then sends it as an empty value.
                onResponse.getBaiDuHttpSuccess(getShituvs(result));
            }

            @Override
            public void failure(String result) {
                onResponse.onError();
            }
        });
    }

    @Override
    public void uploadImgToBaiDu(String userAgent, File file) {
        // The photo is read from the given file and sent as a JPEG form part named "upload".
        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("upload", "upload.jpg", RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        String url = "https://image.baidu.com/wiseshitu/a_upload";
        MyOkHttpUtils.newInstance().doUploadForBaiDu(userAgent, url, requestBody, new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                try {
                    Gson gson = new Gson();
                    BaiDuJson baidu = gson.fromJson(result, BaiDuJson.class);
                    // An errno of 0 counts as acceptance. A null parse result, any other errno or
                    // a parse exception all go to onError.
                    if (baidu == null) {
                        onResponse.onError();
                    } else if (baidu.getErrno() == 0) {
                        onResponse.uploadImgToBaiDuSuccess(baidu);
                    } else {
                        onResponse.onError();
                    }
                } catch (Exception e) {
                    onResponse.onError();
                }
            }

            @Override
            public void failure(String result) {
                onResponse.onError();
            }
        });
    }

    @Override
    public void uploadInfoToBaiDu(String userAgent, String url, String sign, String sismid, String shituvs) {
        // The three upload values are joined into the query as given, and a null shituvs becomes
        // an empty value rather than the text "null".
        String urlAll = "https://image.baidu.com/wiseshitu?guess=1&queryImageUrl=" + url + "&querySign=" + sign + "&simid=" + sismid + "&fr=duturesultcam&uptype=upload_wise&shituvs=" + (shituvs == null ? "" : shituvs);
        MyOkHttpUtils.newInstance().doBaiDuGet(userAgent, urlAll, new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                // The whole response body is passed on unparsed and becomes the "content" part of
                // the last request.
                onResponse.uploadInfoToBaiDuSuccess(result);
            }

            @Override
            public void failure(String result) {
                onResponse.onError();
            }
        });
    }

    @Override
    public void recognitionByBaiDu(String html, File file) {
        // A missing token or user_id is sent as an empty form field rather than left out.
        String token = MySharedPreferencesUtils.newInstance().getStringValue("token");
        if (token == null) {
            token = "";
        }
        String userId = MySharedPreferencesUtils.newInstance().getStringValue("user_id");
        if (userId == null) {
            userId = "";
        }
        // The page from uploadInfoToBaiDu travels as "content" beside the photo, so the server
        // gets both in one request.
        MultipartBody imgBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", token)
                .addFormDataPart("appId", "YOUR_APP_ID")
                .addFormDataPart("lang", SystemInfoUtils.getSystemLanguage())
                .addFormDataPart("secret", "YOUR_SECRET")
                .addFormDataPart("lc_v", MySharedPreferencesUtils.newInstance().getStringValue("version_name"))
                .addFormDataPart("time_zone", SystemInfoUtils.getCurrentTimeZone())
                .addFormDataPart("user_id", userId)
                .addFormDataPart("content", html)
                .addFormDataPart("upload", "upload.jpg", RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        MyOkHttpUtils.newInstance().doUpload(ServerInterface.getRecognitionBaiDu(), imgBody, new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                try {
                    Gson gson = new Gson();
                    RecognitionResult recognitionResult = gson.fromJson(result, RecognitionResult.class);
                    onResponse.recognitionByBaiDuSuccess(recognitionResult);
                } catch (Exception e) {
                    onResponse.onError();
                }
            }

            @Override
            public void failure(String result) {
                onResponse.onError();
            }
        });
    }

    @Override
    public void recognitionByUs(File file) {
        String token = MySharedPreferencesUtils.newInstance().getStringValue("token");
        if (token == null) {
            token = "";
        }
        String userId = MySharedPreferencesUtils.newInstance().getStringValue("user_id");
        if (userId == null) {
            userId = "";
        }
        // Same form as the external path's last step without "content", sent to a different server
        // address.
        MultipartBody imgBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", token)
                .addFormDataPart("appId", "YOUR_APP_ID")
                .addFormDataPart("lang", SystemInfoUtils.getSystemLanguage())
                .addFormDataPart("secret", "YOUR_SECRET")
                .addFormDataPart("lc_v", MySharedPreferencesUtils.newInstance().getStringValue("version_name"))
                .addFormDataPart("time_zone", SystemInfoUtils.getCurrentTimeZone())
                .addFormDataPart("user_id", userId)
                .addFormDataPart("upload", "upload.jpg", RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        MyOkHttpUtils.newInstance().doUpload(ServerInterface.getRecognitionByUs(), imgBody, new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                try {
                    Gson gson = new Gson();
                    RecognitionResult recognitionResult = gson.fromJson(result, RecognitionResult.class);
                    // A null parse result counts as an error, so recognitionByUsSuccess only ever
                    // receives a non-null object.
                    if (recognitionResult == null) {
                        onResponse.onError();
                    } else {
                        onResponse.recognitionByUsSuccess(recognitionResult);
                    }
                } catch (Exception e) {
                    onResponse.onError();
                }
            }

            @Override
            public void failure(String result) {
                onResponse.onError();
            }
        });
    }

    /**
     * Finds every "shituvs: '...'" in the page and keeps the last one. Because group(0) is the
     * whole match, the label and quotes are stripped afterwards. For example, a page holding
     * shituvs: 'ab' and later shituvs: 'cd' gives "cd", and a page with neither gives null.
     */
    private String getShituvs(String html) {
        final String regex = "shituvs: '([^']+)'";
        final Pattern p = Pattern.compile(regex);
        final Matcher m = p.matcher(html);
        String result = null;
        while (m.find()) {
            result = m.group(0);
        }
        if (result != null) {
            return result.replace("shituvs: ", "").replace("'", "");
        } else {
            return result;
        }
    }
}
