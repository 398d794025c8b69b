/*
 * Walks the report flow from the picture pager to a stored report. setUp starts the backend,
 * stores a post by rosa, signs ivy in and writes one report reason to the local Realm database,
 * which the report screen offers as its only radio choice. The test opens the pager on the second
 * picture, long-presses it, picks the second entry in the dialog and builds the report screen from
 * the intent the pager started. Saving without a reason must only show a toast. With a reason and
 * an attached picture, the store must get one report naming the post, the picture URL and one
 * file.
 */
package com.prirolor.greenFinger.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.huantansheng.easyphotos.EasyPhotos;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.entity.ReportTypeEntity;
import com.prirolor.greenFinger.image.ImageInfoEntity;
import com.prirolor.greenFinger.image.ImagePageEntity;
import com.prirolor.greenFinger.image.ImagePagerActivity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DBUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import io.realm.RealmList;
import server.BackendServer;
import server.ContentFixture;
import server.Store;

/**
 * Reporting against the stand-in: a picture of a post, from the picture pager's long press, with a
 * reason and a picture of one's own; without a reason nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class UserReportActivityTest {
    private BackendServer server;
    /**
     * Id of the post created in setUp; the report must name it as its target.
     */
    private String postId;

    @Before
    public void setUp() {
        server = TestBackend.start();
        Store.User author = TestBackend.user(server, "rosa");
        postId = ContentFixture.post(server, author, 0, "Spam here").get("id").getAsString();
        ContentFixture.login(TestBackend.user(server, "ivy"));
        // The report screen takes its reasons from Realm rather than from the server, so one
        // reason with id "1" is inserted before any screen is built.
        RealmList<ReportTypeEntity> types = new RealmList<>();
        ReportTypeEntity spam = new ReportTypeEntity();
        spam.setId("1");
        spam.setValue("Spam or advertising");
        types.add(spam);
        DBUtils.newInstance().insertOrUpdateReportType(types);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPictureIsReportedFromThePagerWithAReasonAndAPicture() throws Exception {
        ImagePageEntity page = new ImagePageEntity();
        page.setStyle(Constants.REPORT_STYLE_PUBLISH_PIC);
        page.setId(postId);
        // Position 1 selects the second of the two images, hence the indicator text "2/2" checked
        // below.
        page.setPosition(1);
        ArrayList<ImageInfoEntity> images = new ArrayList<>();
        for (String url : new String[]{"http://127.0.0.1/a.png", "http://127.0.0.1/b.png"}) {
            ImageInfoEntity info = new ImageInfoEntity();
            info.setUrl(url);
            info.setHave_og("0");
            images.add(info);
        }
        page.setImageInfoArrayList(images);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class).putExtra("imageInfo", page);
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        assertEquals("2/2", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());

        ViewPager viewPager = pager.findViewById(R.id.view_pager);
        // instantiateItem returns the fragment already created for the current page; the long
        // press on its image view opens the options dialog.
        Fragment shown = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
        shown.getView().findViewById(R.id.image).performLongClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks list item 1, the second option, which must start UserReportActivity.
        items.performItemClick(items.getChildAt(1), 1, 1);
        Intent report = shadowOf(pager).getNextStartedActivity();
        assertEquals(UserReportActivity.class.getName(), report.getComponent().getClassName());

        UserReportActivity activity = Robolectric.buildActivity(UserReportActivity.class, report).setup().get();
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        // Saving before a reason is picked must only show the report_no_type toast; the empty
        // reports table proves nothing was sent.
        assertEquals(activity.getString(R.string.report_no_type), ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().table("reports").isEmpty());

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mine.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getAbsolutePath());
        activity.findViewById(R.id.add_report_image).performClick();
        // Answers whatever activity the add button started with RESULT_OK and one file path under
        // EasyPhotos.RESULT_PATHS, as if a photo had been chosen.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(EasyPhotos.RESULT_PATHS, paths));
        RadioGroup reasons = activity.findViewById(R.id.report_type_group);
        // Checks the first radio button, the only reason inserted in setUp.
        reasons.check(reasons.getChildAt(0).getId());
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        TestBackend.waitFor(() -> !server.store().table("reports").isEmpty());
        JsonObject stored = server.store().table("reports").get(0);
        assertEquals("publish_pic", stored.get("style").getAsString());
        assertEquals(postId, stored.get("target_id").getAsString());
        // img_url is the URL at position 1, not the first image, so the pager passes on the
        // picture being shown.
        assertEquals("http://127.0.0.1/b.png", stored.get("img_url").getAsString());
        // One entry, for the single picked file.
        assertEquals(1, stored.getAsJsonArray("file_list").size());
        // The screen finishes itself once the report is stored.
        TestBackend.waitFor(activity::isFinishing);
    }
}
