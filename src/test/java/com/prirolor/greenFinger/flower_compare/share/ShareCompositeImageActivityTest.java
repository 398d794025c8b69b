/*
 * Drives the share screen for a joined image under Robolectric by clicking its three buttons and
 * reading the intents and the result that the activity's shadow records. The publish and help
 * buttons each start the post screen with the image path and differ only in the type extra. The
 * again button finishes the screen with a result.
 */
package com.prirolor.greenFinger.flower_compare.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.publish.normal.PublishActivity;
import com.prirolor.greenFinger.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The joined picture is posted as a normal or a help post, or another comparison is asked for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ShareCompositeImageActivityTest {

    @Test
    public void thePictureGoesToAPostOrBackForAnotherComparison() {
        // The path is never read from disk here. Only its string is checked, coming back as the
        // first entry of the imagePaths list.
        Intent intent = new Intent().putExtra("imageLocalPath", "/cache/GFinger1.png");
        ShareCompositeImageActivity activity = Robolectric.buildActivity(ShareCompositeImageActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.publish).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so the read after the
        // help click gets the new intent and not this one again.
        Intent post = shadow.getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), post.getComponent().getClassName());
        // The -1 default makes a missing type extra fail the comparison instead of matching a
        // constant by accident.
        assertEquals(Constants.NORMAL, post.getIntExtra("type", -1));
        assertEquals("/cache/GFinger1.png", post.getStringArrayListExtra("imagePaths").get(0));
        activity.findViewById(R.id.help).performClick();
        assertEquals(Constants.HELP, shadow.getNextStartedActivity().getIntExtra("type", -1));

        activity.findViewById(R.id.again).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The default of 0 makes a missing status extra fail, so the again button must set status
        // to 1 explicitly.
        assertEquals(1, shadow.getResultIntent().getIntExtra("status", 0));
    }
}
