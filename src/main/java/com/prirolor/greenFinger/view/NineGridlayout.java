package com.prirolor.greenFinger.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * Shows the pictures of a post, at most nine, in a grid of up to three columns: one picture on its
 * own in its own proportions, two or four in two columns, any other count in three. A tap on a
 * picture reports its position together with the whole list.
 */
public class NineGridlayout extends ViewGroup {

    public interface OnImageClickListener {
        void onImageClick(NineGridlayout view, int position, ArrayList<NineGridLayoutImageEntity> list);
    }

    private static final int MAX_COUNT = 9;

    private static final int GAP_DP = 4;

    private final int gap;

    private ArrayList<NineGridLayoutImageEntity> imagesData = new ArrayList<>();

    private OnImageClickListener onImageClickListener;

    private int columns = 1;

    private int cellWidth;

    private int cellHeight;

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = Math.round(GAP_DP * getResources().getDisplayMetrics().density);
    }

    public void setImagesData(ArrayList<NineGridLayoutImageEntity> list) {
        imagesData = list;
        int count = Math.min(imagesData.size(), MAX_COUNT);
        // The image views stay between binds of a recycled row; only the difference in count is
        // added or removed.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < count) {
            addView(createImageView(getChildCount()));
        }
        for (int i = 0; i < count; i++) {
            ((SimpleDraweeView) getChildAt(i)).setImageURI(imageUrl(imagesData.get(i), count));
        }
        requestLayout();
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    /**
     * Columns of the grid for this many pictures.
     */
    protected int getColumnCount(int count) {
        if (count == 1) {
            return 1;
        }
        if (count == 2 || count == 4) {
            return 2;
        }
        return 3;
    }

    /**
     * Whether a single picture is shown larger, in its own proportions, instead of as one cell.
     */
    protected boolean isSingleImageLarge() {
        return true;
    }

    protected void onImageClicked(int position, ArrayList<NineGridLayoutImageEntity> list) {
        if (onImageClickListener != null) {
            onImageClickListener.onImageClick(this, position, list);
        }
    }

    private SimpleDraweeView createImageView(final int position) {
        SimpleDraweeView imageView = new SimpleDraweeView(getContext());
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageClicked(position, imagesData);
            }
        });
        return imageView;
    }

    /**
     * A single picture gets the middle size, grid cells the thumbnail; the full picture stands in
     * for a missing size.
     */
    private String imageUrl(NineGridLayoutImageEntity image, int count) {
        String url = count == 1 ? image.getMiddle_url() : image.getThumb_url();
        return TextUtils.isEmpty(url) ? image.getUrl() : url;
    }

    private static float parseSize(String size) {
        try {
            return size == null ? 0 : Float.parseFloat(size);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int width = totalWidth - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        if (count == 0 || width <= 0) {
            setMeasuredDimension(totalWidth, resolveSize(getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
            return;
        }
        columns = getColumnCount(count);
        int rows = (count + columns - 1) / columns;
        if (count == 1 && isSingleImageLarge()) {
            // The longer side takes two thirds of the width; an unknown shape shows as a square.
            int max = width * 2 / 3;
            float w = parseSize(imagesData.get(0).getWidth());
            float h = parseSize(imagesData.get(0).getHeight());
            if (w <= 0 || h <= 0) {
                cellWidth = max;
                cellHeight = max;
            } else if (w >= h) {
                cellWidth = max;
                cellHeight = Math.max(1, Math.round(max * h / w));
            } else {
                cellHeight = max;
                cellWidth = Math.max(1, Math.round(max * w / h));
            }
        } else {
            cellWidth = (width - gap * 2) / 3;
            cellHeight = cellWidth;
        }
        int childWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        int height = rows * cellHeight + (rows - 1) * gap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(totalWidth, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % columns) * (cellWidth + gap);
            int top = getPaddingTop() + (i / columns) * (cellHeight + gap);
            getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight);
        }
    }
}
