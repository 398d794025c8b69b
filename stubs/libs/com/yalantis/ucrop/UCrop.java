// Stand-in for uCrop's com.yalantis.ucrop.UCrop: the only release that Maven Central serves (2.2.0)
// needs the pre-AndroidX support library, which this app doesn't have. Only the members that the
// app calls: UCrop.of(source, destination), withOptions, withAspectRatio and start(Activity) open
// UCropActivity (this package's stand-in screen) under REQUEST_CROP; getOutput reads the cropped
// picture's Uri from its result.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {

    public static final int REQUEST_CROP = 69;

    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";

    private final Bundle cropBundle = new Bundle();

    private UCrop(Uri source, Uri destination) {
        cropBundle.putParcelable(EXTRA_INPUT_URI, source);
        cropBundle.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    /** Crops source into a JPEG written to destination. */
    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    /** The crop keeps x:y (the largest centred region of that shape). */
    public UCrop withAspectRatio(float x, float y) {
        cropBundle.putFloat(EXTRA_ASPECT_RATIO_X, x);
        cropBundle.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withOptions(Options options) {
        cropBundle.putAll(options.getOptionBundle());
        return this;
    }

    /** Opens the crop screen; its result comes back to activity under REQUEST_CROP. */
    public void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, UCropActivity.class).putExtras(cropBundle), REQUEST_CROP);
    }

    /** The cropped picture's Uri from the crop screen's result. */
    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /** Looks of the crop screen: its title bar's text and colour, the status bar's, and the Crop button's. */
    public static class Options {

        static final String EXTRA_TOOL_BAR_COLOR = "com.yalantis.ucrop.ToolbarColor";
        static final String EXTRA_STATUS_BAR_COLOR = "com.yalantis.ucrop.StatusBarColor";
        static final String EXTRA_UCROP_COLOR_WIDGET_ACTIVE = "com.yalantis.ucrop.UcropColorWidgetActive";
        static final String EXTRA_UCROP_TITLE_TEXT_TOOLBAR = "com.yalantis.ucrop.UcropToolbarTitleText";

        private final Bundle optionBundle = new Bundle();

        Bundle getOptionBundle() {
            return optionBundle;
        }

        public void setToolbarTitle(String text) {
            optionBundle.putString(EXTRA_UCROP_TITLE_TEXT_TOOLBAR, text);
        }

        public void setToolbarColor(int color) {
            optionBundle.putInt(EXTRA_TOOL_BAR_COLOR, color);
        }

        public void setStatusBarColor(int color) {
            optionBundle.putInt(EXTRA_STATUS_BAR_COLOR, color);
        }

        public void setActiveWidgetColor(int color) {
            optionBundle.putInt(EXTRA_UCROP_COLOR_WIDGET_ACTIVE, color);
        }
    }
}
