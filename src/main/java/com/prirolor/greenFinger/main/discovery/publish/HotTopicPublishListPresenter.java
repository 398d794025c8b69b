/*
 * Turns topic, help and experience feed requests and per-post actions (like, favorite, delete,
 * share) into JSON POSTs and hands each parsed reply back to the view. Each public method picks an
 * endpoint from ServerInterface and builds its body with a matching private builder. The builders
 * fill the entity with the request's own fields, then with app credentials and the session fields
 * read from preferences and system settings at call time. Results reach the view as an (entity,
 * message) pair: on success the message is null, and on failure the entity is null. The view is
 * the only state held, and it is bound in the constructor.
 */
package com.prirolor.greenFinger.main.discovery.publish;

import com.google.gson.Gson;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.main.discovery.publish.entity.AllHelpPublishRequestEntity;
import com.prirolor.greenFinger.main.discovery.publish.entity.ExperienceListRequestEntity;
import com.prirolor.greenFinger.main.discovery.publish.entity.HotTopicPublishListRequestEntity;
import com.prirolor.greenFinger.main.homepage.common.FavoritesEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.DeletePublishRequestEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.HomepageEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.LikeEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;
import com.prirolor.greenFinger.utils.share.entity.StatusesSharedRequestEntity;

public class HotTopicPublishListPresenter implements HotTopicPublishListContract.PresenterInterface {

    /**
     * The only shared state, set once in the constructor; every response callback reports through
     * it.
     */
    private HotTopicPublishListContract.ViewInterface mViewInterface;

    /**
     * The field is assigned before setPresenter runs, so a view that calls back into the presenter
     * straight away already has a bound target for the replies.
     */
    public HotTopicPublishListPresenter(HotTopicPublishListContract.ViewInterface viewInterface) {
        this.mViewInterface = viewInterface;
        this.mViewInterface.setPresenter(this);
    }

    /**
     * Loads one page of a topic timeline. A body Gson cannot parse throws inside success instead
     * of reaching failure, and an empty body parses to null, so the view can receive (null, null).
     */
    @Override
    public void getData(String tid, String def_id, String pre_id, String last_id) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getStatusesTopicTimeline(), getRequestJson(tid, def_id, pre_id, last_id), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                mViewInterface.resultOfGetData(new Gson().fromJson(resultJson, HomepageEntity.class), null);
            }
            @Override
            public void failure(String message) {
                mViewInterface.resultOfGetData(null, message);
            }
        });
    }

    /**
     * Only non-null cursor ids are copied, so an absent def_id, pre_id or last_id keeps the
     * entity's default value. tid is always copied, even when it is null. For example, tid "5"
     * with only last_id "100" gives a body with tid, last_id, page_size "20" and the session
     * fields.
     */
    private String getRequestJson(String tid, String def_id, String pre_id, String last_id) {
        HotTopicPublishListRequestEntity requestEntity = new HotTopicPublishListRequestEntity();
        requestEntity.setTid(tid);
        if (def_id != null) {
            requestEntity.setDef_id(def_id);
        }
        if (pre_id != null) {
            requestEntity.setPre_id(pre_id);
        }
        if (last_id != null) {
            requestEntity.setLast_id(last_id);
        }
        // The page size is fixed at 20 for topic pages, unlike getExperience, where the caller
        // passes it.
        requestEntity.setPage_size("20");
        requestEntity.setAppId("YOUR_APP_ID");
        requestEntity.setSecret("YOUR_APP_SECRET");
        // Version, token and user id are read again from preferences on every build, so a login or
        // logout between requests changes the next body.
        requestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        requestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        requestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        requestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        requestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        return new Gson().toJson(requestEntity);
    }

    /**
     * Both branches send the same body built from id. Only the endpoint differs: true posts to the
     * create-like URL and false to the destroy-like URL. Both report through resultOfLike, so the
     * view has to remember which way it asked.
     */
    @Override
    public void like(String id, boolean isLike) {
        String requestUrl;
        if (isLike) {
            requestUrl = ServerInterface.getCreateLike();
        } else {
            requestUrl = ServerInterface.getDestroyLike();
        }
        MyOkHttpUtils.newInstance().doPost(requestUrl, getLikeRequestJson(id), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                mViewInterface.resultOfLike(new Gson().fromJson(resultJson, BaseResponseEntity.class), null);
            }

            @Override
            public void failure(String message) {
                mViewInterface.resultOfLike(null, message);
            }
        });
    }

    /**
     * Sets the same app and session fields as the other builders, plus the post id. The result is
     * a flat JSON object with no paging fields.
     */
    private String getLikeRequestJson(String id) {
        LikeEntity quesEntity = new LikeEntity();
        quesEntity.setAppId("YOUR_APP_ID");
        quesEntity.setSecret("YOUR_APP_SECRET");
        quesEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        quesEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        quesEntity.setLang(SystemInfoUtils.getSystemLanguage());
        quesEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        quesEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        quesEntity.setId(id);
        return new Gson().toJson(quesEntity);
    }

    /**
     * Shares getFavoritesRequestJson with favoritesDestroy, so one body shape serves both
     * endpoints.
     */
    @Override
    public void favoritesCreate(String id) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFavoritesCreate(), getFavoritesRequestJson(id), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                mViewInterface.resultOfFavoritesCreate(new Gson().fromJson(resultJson, BaseResponseEntity.class), null);
            }

            @Override
            public void failure(String message) {
                mViewInterface.resultOfFavoritesCreate(null, message);
            }
        });
    }

    /**
     * Serves both favoritesCreate and favoritesDestroy, so any change to this body affects both
     * calls.
     */
    private String getFavoritesRequestJson(String id) {
        FavoritesEntity favoritesEntity = new FavoritesEntity();
        favoritesEntity.setAppId("YOUR_APP_ID");
        favoritesEntity.setSecret("YOUR_APP_SECRET");
        favoritesEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        favoritesEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        favoritesEntity.setLang(SystemInfoUtils.getSystemLanguage());
        favoritesEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        favoritesEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        favoritesEntity.setId(id);
        return new Gson().toJson(favoritesEntity);
    }

    /**
     * Same body as favoritesCreate, posted to the destroy endpoint and reported through
     * resultOfFavoritesDestroy.
     */
    @Override
    public void favoritesDestroy(String id) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFavoritesDestroy(), getFavoritesRequestJson(id), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                mViewInterface.resultOfFavoritesDestroy(new Gson().fromJson(resultJson, BaseResponseEntity.class), null);
            }

            @Override
            public void failure(String message) {
                mViewInterface.resultOfFavoritesDestroy(null, message);
            }
        });
    }

    /**
     * Loads the help timeline and reports through resultOfGetData, the same view method getData
     * uses. A view that issues both requests cannot tell from the callback which one answered.
     */
    @Override
    public void getAllHelp(String pre_id, String last_id, String type) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getStatusesHelpTimeline(), getAllHelpRequestJson(pre_id, last_id, type), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                mViewInterface.resultOfGetData(new Gson().fromJson(resultJson, HomepageEntity.class), null);
            }

            @Override
            public void failure(String message) {
                mViewInterface.resultOfGetData(null, message);
            }
        });
    }

    /**
     * No tid or def_id is set here. Paging works the same way as in getRequestJson: null cursors
     * are skipped and the page size stays at 20. type is copied even when null.
     */
    private String getAllHelpRequestJson(String pre_id, String last_id, String type) {
        AllHelpPublishRequestEntity helpRequestEntity = new AllHelpPublishRequestEntity();

        if (pre_id != null) {
            helpRequestEntity.setPre_id(pre_id);
        }
        if (last_id != null) {
            helpRequestEntity.setLast_id(last_id);
        }
        //get help list
        helpRequestEntity.setPage_size("20");
        helpRequestEntity.setType(type);

        helpRequestEntity.setAppId("YOUR_APP_ID");
        helpRequestEntity.setSecret("YOUR_APP_SECRET");
        helpRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        helpRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        helpRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        helpRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        helpRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));

        return new Gson().toJson(helpRequestEntity);
    }

    /**
     * Posts to the statuses destroy endpoint. The view has to check the returned
     * BaseResponseEntity, because a reply that arrives counts as success whatever it contains.
     */
    @Override
    public void delete(String id) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getStatusesDestroy(), getDeleteJson(id), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                mViewInterface.resultOfDelete(new Gson().fromJson(resultJson, BaseResponseEntity.class), null);
            }

            @Override
            public void failure(String message) {
                mViewInterface.resultOfDelete(null, message);
            }
        });
    }

    /**
     * Same body shape as the like and favorite builders: app and session fields plus the target
     * post id.
     */
    private String getDeleteJson(String id) {
        DeletePublishRequestEntity deletePublishRequestEntity = new DeletePublishRequestEntity();
        deletePublishRequestEntity.setAppId("YOUR_APP_ID");
        deletePublishRequestEntity.setSecret("YOUR_APP_SECRET");
        deletePublishRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        deletePublishRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        deletePublishRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        deletePublishRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        deletePublishRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        deletePublishRequestEntity.setId(id);
        return new Gson().toJson(deletePublishRequestEntity);
    }

    /**
     * Reports through its own resultOfGetExperience callback rather than resultOfGetData, so
     * experience replies can be told apart from the topic and help timelines.
     */
    @Override
    public void getExperience(String pre_id, String page_size) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getStatusesExpTimeline(), getExpjson(pre_id, page_size), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                mViewInterface.resultOfGetExperience(new Gson().fromJson(resultJson, HomepageEntity.class), null);
            }

            @Override
            public void failure(String message) {
                mViewInterface.resultOfGetExperience(null, message);
            }
        });
    }

    /**
     * Unlike the other list builders, pre_id and page_size are copied without a null check, so a
     * null argument is passed straight to the entity's setters.
     */
    private String getExpjson(String pre_id, String page_size) {
        ExperienceListRequestEntity experienceListRequestEntity = new ExperienceListRequestEntity();
        experienceListRequestEntity.setAppId("YOUR_APP_ID");
        experienceListRequestEntity.setSecret("YOUR_APP_SECRET");
        experienceListRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        experienceListRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        experienceListRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        experienceListRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        experienceListRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        experienceListRequestEntity.setPre_id(pre_id);
        experienceListRequestEntity.setPage_size(page_size);
        return new Gson().toJson(experienceListRequestEntity);
    }

    /**
     * Reports the share request through resultOfStatusesShared, with the same null-message rule as
     * the other actions.
     */
    @Override
    public void statusesShared(String id) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getStatusesShared(), getStatusesShared(id), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                mViewInterface.resultOfStatusesShared(new Gson().fromJson(resultJson, BaseResponseEntity.class), null);
            }

            @Override
            public void failure(String message) {
                mViewInterface.resultOfStatusesShared(null, message);
            }
        });
    }

    /**
     * Sets the id, app fields, user id, token, language and time zone. Unlike every other builder
     * here, it never sets lc_v, so that field keeps the entity's default value.
     */
    private String getStatusesShared(String id) {
        StatusesSharedRequestEntity statusesSharedRequestEntity = new StatusesSharedRequestEntity();
        statusesSharedRequestEntity.setId(id);
        statusesSharedRequestEntity.setAppId("YOUR_APP_ID");
        statusesSharedRequestEntity.setSecret("YOUR_APP_SECRET");
        statusesSharedRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        statusesSharedRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        statusesSharedRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        statusesSharedRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        return new Gson().toJson(statusesSharedRequestEntity);
    }
}
