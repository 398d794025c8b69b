package com.prirolor.greenFinger.utils.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.utils.Constants;

import java.io.File;

/**
 * Shares through Android's share sheet: a text (title, intro and link) or a picture saved on the
 * device. The listener hears when the sheet opens, and whether it could.
 */
public class ShareUtils {

    public interface ShareResponseListener {
        void shareSuccess();

        void sharePlatformClick();

        void shareFail();
    }

    private final Activity activity;
    private ShareResponseListener shareResponseListener;

    public ShareUtils(Activity activity) {
        this.activity = activity;
    }

    public void setShareResponseListener(ShareResponseListener shareResponseListener) {
        this.shareResponseListener = shareResponseListener;
    }

    /**
     * Constants.SHARE_TEXT sends title, intro and url as text; Constants.SHARE_PIC sends the picture
     * at the local path imageUrl (thumbUrl is the picture's thumbnail, not sent). A missing picture
     * or no app to share with is reported as shareFail.
     */
    public void showPopupWindow(int shareType, String title, String intro, String thumbUrl, String imageUrl, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (shareType == Constants.SHARE_PIC) {
            if (TextUtils.isEmpty(imageUrl) || !new File(imageUrl).exists()) {
                fail();
                return;
            }
            Uri uri;
            try {
                uri = FileProvider.getUriForFile(activity, "com.prirolor.greenFinger.fileprovider", new File(imageUrl));
            } catch (IllegalArgumentException e) {
                fail();
                return;
            }
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            StringBuilder text = new StringBuilder();
            for (String part : new String[]{title, intro, url}) {
                if (!TextUtils.isEmpty(part)) {
                    if (text.length() > 0) {
                        text.append('\n');
                    }
                    text.append(part);
                }
            }
            intent.setType("text/plain");
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
            }
            intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        }
        if (shareResponseListener != null) {
            shareResponseListener.sharePlatformClick();
        }
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_title)));
        } catch (ActivityNotFoundException e) {
            fail();
            return;
        }
        if (shareResponseListener != null) {
            shareResponseListener.shareSuccess();
        }
    }

    private void fail() {
        if (shareResponseListener != null) {
            shareResponseListener.shareFail();
        }
    }
}
