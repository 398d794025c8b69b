package com.prirolor.greenFinger.huodong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The events page shows the address its caller passes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class InnerWebViewActivityTest {

    @Test
    public void loadsThePassedUrl() {
        String url = "file:///android_asset/event.html?type=9&id=3";
        Intent intent = new Intent().putExtra("url", url);
        InnerWebViewActivity activity = Robolectric.buildActivity(InnerWebViewActivity.class, intent).setup().get();
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
