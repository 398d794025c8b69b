/*
 * Fixes how the shared nine-grid parent lays out and reports taps for this screen by overriding
 * its hooks, and forwards each picture tap to the listener set with setOnImageClickListener.
 */
package com.prirolor.greenFinger.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * The nine-grid of a flower's diary entries: always three square columns, a single picture
 * included, and its own click listener type.
 */
public class NineGridlayoutForFlowerCenter extends NineGridlayout {

    /**
     * Passing the grid itself along with the position lets one listener serve several grids and
     * tell them apart.
     */
    public interface OnImageClickListener {
        void onImageClick(NineGridlayoutForFlowerCenter view, int position, ArrayList<NineGridLayoutImageEntity> list);
    }

    /**
     * Stays null until set; a tap made before then is dropped without error.
     */
    private OnImageClickListener onImageClickListener;

    public NineGridlayoutForFlowerCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    @Override
    protected int getColumnCount(int count) {
        // The picture count is ignored, so two or four pictures still get three columns.
        return 3;
    }

    @Override
    protected boolean isSingleImageLarge() {
        return false;
    }

    @Override
    protected void onImageClicked(int position, ArrayList<NineGridLayoutImageEntity> list) {
        // Without a listener the tap is ignored here rather than failing.
        if (onImageClickListener != null) {
            onImageClickListener.onImageClick(this, position, list);
        }
    }
}
