/*
 * Stateless Android Bitmap helpers: freeing a bitmap, shrinking one to fit a measured container,
 * and stamping a scaled watermark image near the bottom-left of a source bitmap, either alone or
 * followed by white text. The watermark methods draw straight into src through a Canvas, so src
 * must be mutable and is changed in place. Both size the watermark by the ratio of the source
 * width to a reference width, clamped to between 0.4 and 1.
 */
package com.prirolor.greenFinger.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.ViewGroup;

public class BitmapUtils {

    /**
     * 释放图片
     * @param bitmap
     */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * 按照View 的尺寸缩放Bitmap。缩放后的图片尺寸不超过View的尺寸
     *
     * @param bitmap 需要缩放的图片
     * @param view   缩放图片的容器
     * @param autoRecycle 缩放后是否回收原始图片
     * @return 缩放后的图片，如果不需要缩放，则返回null
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, ViewGroup view, boolean autoRecycle) {
        // The view must already be measured. Before layout its measured sizes are 0, which would
        // send a zero target size to createScaledBitmap.
        int srcBitmapWidth = bitmap.getWidth();
        int srcBitmapHeight = bitmap.getHeight();

        int containerWidth = view.getMeasuredWidth();
        int containerHeight = view.getMeasuredHeight();

        float wRatio = (float) containerWidth / (float) srcBitmapWidth;
        float hRatio = (float) containerHeight / (float) srcBitmapHeight;

        if (srcBitmapWidth >= containerWidth || srcBitmapHeight >= containerHeight) {
            int initWidth = 0;
            int initHeight = 0;
            // A landscape or square bitmap is first fitted to the container width, a portrait one
            // to its height. The two checks below then shrink whichever side still overflows.
            if (srcBitmapWidth >= srcBitmapHeight) {
                initWidth = containerWidth;
                initHeight = (int) (srcBitmapHeight * wRatio);

            } else {
                initHeight = containerHeight;
                initWidth = (int) (srcBitmapWidth * hRatio);
            }

            if (initWidth > containerWidth) {
                float ratio = (float) containerWidth / (float) initWidth;
                initWidth = containerWidth;
                initHeight *= ratio;
            }

            // Example: a 1000x900 bitmap in a 1080x500 container gets 1080x972 from the width fit.
            // Since 972 exceeds 500, the ratio 500/972 gives 500 tall and 555 wide; the compound
            // assignment truncates the float product back to int.
            if (initHeight > containerHeight) {
                float ratio = (float) containerHeight / (float) initHeight;
                initHeight = containerHeight;
                initWidth *= ratio;
            }

            Bitmap ret = Bitmap.createScaledBitmap(bitmap, initWidth, initHeight, true);

            // createScaledBitmap can hand back the source itself when the size is unchanged, so
            // the original is recycled only when a new bitmap was made.
            if (autoRecycle && ret != bitmap) {
                recycle(bitmap);
            }

            return ret;

        } else {
            if (autoRecycle) {
                recycle(bitmap);
            }

            return null;
        }
    }

    /**
     * 添加水印
     * @param watermark 水印图片
     * @param src 原始图片
     * @param origin_watermark 原始水印图片尺寸
     * @param offset_x 水印横坐标
     * @param offset_y 水印纵坐标
     * @param isRecycleWaterMarkImg 是否释放水印图片
     * @return 添加是否成功
     */
    public static boolean addWatermark(Bitmap watermark, Bitmap src, int origin_watermark, int offset_x, int offset_y, boolean isRecycleWaterMarkImg) {
        int src_width = src.getWidth();
        int src_height = src.getHeight();

        if (src_width == 0 || src_height == 0) {
            return false;
        }

        int origin_width = watermark.getWidth();
        int origin_height = watermark.getHeight();

        float new_height;
        int new_new_height;

        float scale = src_width; //缩放比例
        // Example: a 540-wide src with origin_watermark 1080 gives 0.5. A 300-wide src gives 0.28,
        // which is raised to 0.4. A 2000-wide src gives 1.85, which is capped at 1, so the
        // watermark is never enlarged.
        scale = scale/origin_watermark;
        if (scale > 1) {
            scale = 1;
        }else if (scale < 0.4){
            scale = 0.4f;
        }

        new_height = scale * origin_height;
        new_new_height = (int)new_height; //缩放后的水印图片高度

        Bitmap new_watermark = Bitmap.createScaledBitmap(watermark, (int)(origin_width*scale), (int)new_height, true);

        Canvas canvas = new Canvas(src);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // This y places the watermark's bottom edge offset_y pixels above the bottom of src. With
        // src 1000 tall, a 50-pixel scaled watermark and offset_y 20, the watermark spans 930 to
        // 980.
        canvas.drawBitmap(new_watermark, offset_x, src_height - new_new_height - offset_y, paint);

        if (isRecycleWaterMarkImg) {
            watermark.recycle();
            new_watermark.recycle();
        }

        return true;
    }

    /**
     * 添加带有文本的水印
     * @param watermark 水印图片
     * @param src 原始图片
     * @param origin_watermark 原始水印图片尺寸
     * @param str 水印文字
     * @param offset_x 水印文字动点x
     * @param offset_y 水印文字动点y
     * @param isRecycleWaterMarkImg 是否释放水印图片
     * @return 添加是否成功
     */
    public static boolean addWatermarkWithText(Bitmap watermark, Bitmap src, int origin_watermark, String str, int offset_x, int offset_y, boolean isRecycleWaterMarkImg) {
        float src_width = src.getWidth();
        float src_height = src.getHeight();

        if (0.0f == src_width || 0.0f == src_height) {
            return false;
        }

        float origin_width = (float)watermark.getWidth();
        float origin_height = (float)watermark.getHeight();

        float new_height;
        float new_width;

        float scale = src_width; //缩放比例
        scale = (float)(scale)/(float)(origin_watermark);
        if (scale > 1) {
            scale = 1;
        }else if (scale < 0.4){
            scale = 0.4f;
        }

        new_width = scale * origin_width;
        new_height = scale * origin_height; //缩放后的水印图片高度

        //缩放后的水印图片
        Bitmap new_watermark = Bitmap.createScaledBitmap(watermark, (int)(new_width), (int)new_height, true);

        //画布canvas
        Canvas canvas = new Canvas(src);

        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        // The text size comes from the scaled image: a 30-pixel-high watermark gives a 20-pixel
        // text size.
        textPaint.setTextSize(new_watermark.getHeight()*2/3.0f);
        Rect rect = new Rect();
        // Bounds are measured from the baseline, so rect.top is negative and height plus top
        // equals rect.bottom. The drawText baseline therefore puts the text's lowest pixel
        // offset_y above the bottom, starting right after the image at offset_x + new_width.
        textPaint.getTextBounds(str, 0, str.length(), rect);
        //画字
        canvas.drawText(str, offset_x + new_width, src_height - rect.height() - rect.top - offset_y, textPaint);

        //画水印图片
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The image top is set from the text height and then raised by a sixth of the image's own
        // height, so the image and the text share a band near the bottom.
        canvas.drawBitmap(new_watermark, offset_x, src_height - rect.height() - offset_y - new_height/6.0f, paint);

        if (isRecycleWaterMarkImg) {
            watermark.recycle();
            new_watermark.recycle();
        }

        return true;
    }
}
