// Stand-in for EasyPhotos' com.huantansheng.easyphotos.Builder.AlbumBuilder: the album settings,
// started as Android's own picture picker (see ui.EasyPhotosActivity). The picker has no camera
// button, puzzle menu or preselection, so those settings are taken and have nothing to act on.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import java.util.ArrayList;

public class AlbumBuilder {

    private final Activity activity;
    private int count = 1;
    private long minFileSize;
    private int minWidth;
    private boolean gif;

    public AlbumBuilder(Activity activity) {
        this.activity = activity;
    }

    /**
     * The FileProvider authority for camera pictures; the picker stand-in takes no pictures.
     */
    public AlbumBuilder setFileProviderAuthority(String fileProviderAuthority) {
        return this;
    }

    /**
     * Whether GIF pictures may be picked.
     */
    public AlbumBuilder setGif(boolean gif) {
        this.gif = gif;
        return this;
    }

    /**
     * The album's puzzle button; the picker stand-in has none.
     */
    public AlbumBuilder setPuzzleMenu(boolean puzzleMenu) {
        return this;
    }

    /**
     * The most pictures that come back.
     */
    public AlbumBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    /**
     * Pictures smaller than this many bytes are left out.
     */
    public AlbumBuilder setMinFileSize(long minFileSize) {
        this.minFileSize = minFileSize;
        return this;
    }

    /**
     * Pictures narrower than this many pixels are left out.
     */
    public AlbumBuilder setMinWidth(int minWidth) {
        this.minWidth = minWidth;
        return this;
    }

    /**
     * The pictures shown as already picked; Android's picker cannot preselect, so the result holds
     * the new pick only.
     */
    public AlbumBuilder setSelectedPhotoPaths(ArrayList<String> selectedPhotoPaths) {
        return this;
    }

    /**
     * Opens the album; the pick comes back to the activity's onActivityResult under requestCode.
     */
    public void start(int requestCode) {
        Intent intent = new Intent(activity, EasyPhotosActivity.class);
        intent.putExtra(EasyPhotosActivity.EXTRA_COUNT, count);
        intent.putExtra(EasyPhotosActivity.EXTRA_MIN_FILE_SIZE, minFileSize);
        intent.putExtra(EasyPhotosActivity.EXTRA_MIN_WIDTH, minWidth);
        intent.putExtra(EasyPhotosActivity.EXTRA_GIF, gif);
        activity.startActivityForResult(intent, requestCode);
    }
}
