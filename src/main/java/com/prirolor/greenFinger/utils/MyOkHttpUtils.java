package com.prirolor.greenFinger.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asynchronous HTTP requests on one shared OkHttpClient. Every request ends in exactly one call
 * of its listener, delivered on the main thread: success with the response body for a 2xx
 * response, failure with a message for any other status or an I/O error.
 */
public class MyOkHttpUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public interface OnOkHttpResponseListener {
        void success(String body);

        void failure(String errorMsg);
    }

    private MyOkHttpUtils() {
    }

    public static MyOkHttpUtils newInstance() {
        return new MyOkHttpUtils();
    }

    /**
     * POSTs json as application/json.
     */
    public void doPost(String url, String json, OnOkHttpResponseListener listener) {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, json))
                .build();
        enqueue(request, listener);
    }

    public void doGet(String url, OnOkHttpResponseListener listener) {
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        enqueue(request, listener);
    }

    /**
     * POSTs a body the caller built, a multipart form in every use.
     */
    public void doUpload(String url, RequestBody body, OnOkHttpResponseListener listener) {
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        enqueue(request, listener);
    }

    /**
     * GET for the image search pages, which answer according to the browser named by userAgent.
     */
    public void doBaiDuGet(String userAgent, String url, OnOkHttpResponseListener listener) {
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", userAgent)
                .get()
                .build();
        enqueue(request, listener);
    }

    /**
     * POSTs the image upload form of the image search with the browser's userAgent.
     */
    public void doUploadForBaiDu(String userAgent, String url, RequestBody body, OnOkHttpResponseListener listener) {
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", userAgent)
                .post(body)
                .build();
        enqueue(request, listener);
    }

    private void enqueue(Request request, final OnOkHttpResponseListener listener) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final String message = e.getMessage() != null ? e.getMessage() : e.toString();
                MAIN_HANDLER.post(() -> listener.failure(message));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                final String body;
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody != null ? responseBody.string() : "";
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                if (response.isSuccessful()) {
                    MAIN_HANDLER.post(() -> listener.success(body));
                } else {
                    final String message = ("HTTP " + code + " " + response.message()).trim();
                    MAIN_HANDLER.post(() -> listener.failure(message));
                }
            }
        });
    }
}
