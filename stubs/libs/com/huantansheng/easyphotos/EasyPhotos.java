// Stand-in for the EasyPhotos library's entry point, com.huantansheng.easyphotos.EasyPhotos: the album
// (Android's own picture picker, see ui.EasyPhotosActivity), the puzzle screen (ui.PuzzleActivity)
// with its text stickers, and the bitmap helpers (watermarks drawn with Canvas, saving to a folder).
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaScannerConnection;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.models.sticker.entity.TextStickerData;
import com.huantansheng.easyphotos.ui.PuzzleActivity;
import com.huantansheng.easyphotos.utils.bitmap.SaveBitmapCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class EasyPhotos {

    /**
     * Result keys: the picked Photo list (the joined Photo for a puzzle) and the path list (the
     * joined picture's path for a puzzle).
     */
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";
    public static final String RESULT_PATHS = "keyOfEasyPhotosResultPaths";

    private static final ArrayList<TextStickerData> textStickerDataList = new ArrayList<>();

    /**
     * The album; isShowCamera asks for a camera button, which Android's picker does not have.
     */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(activity);
    }

    /**
     * Opens the puzzle screen for the photos; the joined picture is saved in puzzleSaveDirPath and
     * comes back to act's onActivityResult under requestCode. replaceCustom concerns the library's
     * replace-a-tile button, which the stand-in screen does not have.
     */
    public static void startPuzzleWithPhotos(Activity act, ArrayList<Photo> photos, String puzzleSaveDirPath,
                                             String puzzleSaveNamePrefix, int requestCode, boolean replaceCustom,
                                             ImageEngine imageEngine) {
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        for (TextStickerData data : textStickerDataList) {
            names.add(data.stickerName);
            values.add(data.stickerValue);
        }
        PuzzleActivity.startWithPhotos(act, photos, puzzleSaveDirPath, puzzleSaveNamePrefix, requestCode,
                imageEngine, names, values);
    }

    /**
     * Text stickers written on the next puzzles.
     */
    public static void addTextStickerData(TextStickerData textStickerData) {
        textStickerDataList.add(textStickerData);
    }

    public static void clearTextStickerDataList() {
        textStickerDataList.clear();
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Draws the watermark onto image (which must be mutable) at its bottom-left (addInLeft) or
     * bottom-right corner. The watermark and offsets were made for a picture srcImageWidth pixels
     * wide and are scaled to image's width.
     */
    public static void addWatermark(Bitmap watermark, Bitmap image, int srcImageWidth, int offsetX, int offsetY, boolean addInLeft) {
        float scale = image.getWidth() / (float) srcImageWidth;
        Bitmap mark = scaled(watermark, scale);
        float x = addInLeft ? offsetX * scale : image.getWidth() - mark.getWidth() - offsetX * scale;
        float y = image.getHeight() - mark.getHeight() - offsetY * scale;
        new Canvas(image).drawBitmap(mark, x, y, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if (mark != watermark) {
            mark.recycle();
        }
    }

    /**
     * Like addWatermark, with text written to the right of the watermark, half its height, white.
     */
    public static void addWatermarkWithText(Bitmap watermark, Bitmap image, int srcImageWidth, String text, int offsetX, int offsetY, boolean addInLeft) {
        float scale = image.getWidth() / (float) srcImageWidth;
        Bitmap mark = scaled(watermark, scale);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(Math.max(1, mark.getHeight() / 2f));
        textPaint.setShadowLayer(textPaint.getTextSize() / 8, 0, 0, Color.BLACK);
        float gap = textPaint.getTextSize() / 3;
        float width = mark.getWidth() + gap + textPaint.measureText(text);

        float x = addInLeft ? offsetX * scale : image.getWidth() - width - offsetX * scale;
        float y = image.getHeight() - mark.getHeight() - offsetY * scale;
        Canvas canvas = new Canvas(image);
        canvas.drawBitmap(mark, x, y, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = y + mark.getHeight() / 2f - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(text, x + mark.getWidth() + gap, baseline, textPaint);
        if (mark != watermark) {
            mark.recycle();
        }
    }

    /**
     * Saves bitmap as PNG in dirPath (name: namePrefix + unique number + ".png") off the main
     * thread, optionally adds it to the media store, and reports to callBack on the main thread.
     */
    public static void saveBitmapToDir(Activity act, String dirPath, String namePrefix, Bitmap bitmap, boolean notifyMedia, SaveBitmapCallBack callBack) {
        new Thread(() -> {
            File dir = new File(dirPath);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                act.runOnUiThread(callBack::onCreateDirFailed);
                return;
            }
            try {
                File file = File.createTempFile(namePrefix, ".png", dir);
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                if (notifyMedia) {
                    MediaScannerConnection.scanFile(act.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
                }
                act.runOnUiThread(() -> callBack.onSuccess(file));
            } catch (IOException e) {
                act.runOnUiThread(() -> callBack.onIOFailed(e));
            }
        }).start();
    }

    private static Bitmap scaled(Bitmap bitmap, float scale) {
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
