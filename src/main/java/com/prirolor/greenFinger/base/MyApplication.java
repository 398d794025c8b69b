package com.prirolor.greenFinger.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

import io.realm.Realm;

/**
 * The application. Gives the code its context and sets up, before the first screen, what the code
 * expects: the preferences (default server URL, version name), Fresco and Realm. It also keeps
 * BaseActivity's stack of open activities.
 */
public class MyApplication extends Application {

    private static final String DEFAULT_SERVER_URL = "https://api.plantsite.example/";

    private static Context myApplicationContext;

    public static Context getMyApplicationContext() {
        return myApplicationContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        myApplicationContext = getApplicationContext();

        // ServerInterface falls back to this preference when no custom server URL is stored.
        if (TextUtils.isEmpty(MySharedPreferencesUtils.newInstance().getStringValue("key_of_server_url"))) {
            MySharedPreferencesUtils.newInstance().putStringValue("key_of_server_url", DEFAULT_SERVER_URL);
        }
        // Every request body sends it as lc_v.
        MySharedPreferencesUtils.newInstance().putStringValue("version_name", SystemInfoUtils.getVersion());

        Fresco.initialize(this);
        Realm.init(this);

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                BaseActivity.stack.push(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                BaseActivity.stack.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
