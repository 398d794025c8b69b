/*
 * Fetches the article category list for the category screen. getArticleCategory posts a fixed JSON
 * body built by getJson to the server. On success it parses the response with Gson and passes it
 * to the view; on failure it passes null with the error text. onDestroy clears the view reference,
 * and both callbacks check it first, so no result reaches a closed screen.
 */
package com.prirolor.greenFinger.article.category;

import com.google.gson.Gson;
import com.prirolor.greenFinger.entity.BaseRequestEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class ArticleCategoryTaskPresenter implements ArticleCategoryTaskContract.PresenterInterface {
    private ArticleCategoryTaskContract.ViewInterface viewInterface;

    ArticleCategoryTaskPresenter(ArticleCategoryTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        // Registers itself with the view here, so creating the presenter is enough to wire both
        // sides.
        viewInterface.setPresenter(this);
    }

    @Override
    public void getArticleCategory() {
        String url = ServerInterface.getArticleCategory();
        MyOkHttpUtils.newInstance().doPost(url, getJson(), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String response) {
                if (viewInterface != null) {
                    // Gson returns null for an empty body, which the view then handles like a
                    // failure with a null message.
                    viewInterface.resultGetArticleCategory(new Gson().fromJson(response, EntityResArticleCategory.class), null);
                }
            }

            @Override
            public void failure(String error_message) {
                if (viewInterface != null) {
                    viewInterface.resultGetArticleCategory(null, error_message);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        viewInterface = null;
    }

    /**
     * 获取固定请求参数json
     *
     * @return 固定请求参数json
     */
    private String getJson() {
        // The body carries the app id and secret, the version name, token and user id from shared
        // preferences, and the device language and time zone.
        BaseRequestEntity request = new BaseRequestEntity();
        request.setAppId("YOUR_APP_ID");
        request.setSecret("YOUR_APP_SECRET");
        request.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        request.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        request.setLang(SystemInfoUtils.getSystemLanguage());
        request.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        request.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        return new Gson().toJson(request);
    }
}
