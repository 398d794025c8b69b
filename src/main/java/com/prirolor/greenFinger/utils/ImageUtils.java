package com.prirolor.greenFinger.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.huantansheng.easyphotos.EasyPhotos;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.engine.GlideEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Where images are kept: the cache directory (downloaded images, Fresco's disk cache and crop
 * results; the settings screen measures and empties it) and the save directory for pictures the
 * user keeps. An instance scales picked images for upload and opens the picker.
 */
public class ImageUtils {

    /**
     * Request code of the picker; the screens read its result in onActivityResult under 1.
     */
    private static final int REQUEST_CODE_PICK = 1;

    private static final String FILE_PROVIDER_AUTHORITY = "com.prirolor.greenFinger.fileprovider";

    public static String getImageCacheDir() {
        return MyApplication.getMyApplicationContext().getCacheDir().getAbsolutePath();
    }

    /**
     * The app's own Pictures directory, created when missing.
     */
    public static String getImageSaveDir() {
        Context context = MyApplication.getMyApplicationContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * A new, not yet existing file in the cache directory, as a file Uri (for a crop result).
     */
    public static Uri createCacheImageFile() {
        File file = new File(getImageCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        return Uri.fromFile(file);
    }

    /**
     * Writes bitmap as a JPEG into the save directory and has the media scanner add it to the
     * gallery. Nothing is added when the file cannot be written.
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        File file = new File(getImageSaveDir(), "GFinger_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
    }

    /**
     * Opens the album for one picture; the paths come back under request code 1.
     */
    public void openAlbum(Activity activity) {
        EasyPhotos.createAlbum(activity, false, GlideEngine.getInstance())
                .setFileProviderAuthority(FILE_PROVIDER_AUTHORITY)
                .setCount(1)
                .start(REQUEST_CODE_PICK);
    }

    /**
     * Opens the album with its camera entry for one picture; the paths come back under request
     * code 1.
     */
    public void openCamera(Activity activity) {
        EasyPhotos.createAlbum(activity, true, GlideEngine.getInstance())
                .setFileProviderAuthority(FILE_PROVIDER_AUTHORITY)
                .setCount(1)
                .start(REQUEST_CODE_PICK);
    }

    /**
     * Copies each picked image into the cache directory as a JPEG no larger than the upload size
     * the server gave at sign-in (the VIP size for a VIP user), keeping its proportions; an image
     * is not enlarged, and with no size stored it keeps its own. The result has one file per path,
     * in order; a path that cannot be decoded is passed on as it is. This decodes and writes
     * files, so it runs off the main thread where it can.
     */
    public ArrayList<File> scaleImages(ArrayList<String> imagePaths) {
        boolean isVip = MySharedPreferencesUtils.newInstance().getIntValue("key_is_vip") == 1;
        int maxWidth = MySharedPreferencesUtils.newInstance().getIntValue(
                isVip ? Constants.KEY_OF_IMAGE_COMPRESS_WIDTH_VIP : Constants.KEY_OF_IMAGE_COMPRESS_WIDTH);
        int maxHeight = MySharedPreferencesUtils.newInstance().getIntValue(
                isVip ? Constants.KEY_OF_IMAGE_COMPRESS_HEIGHT_VIP : Constants.KEY_OF_IMAGE_COMPRESS_HEIGHT);
        ArrayList<File> files = new ArrayList<>();
        long time = System.currentTimeMillis();
        for (int i = 0; i < imagePaths.size(); i++) {
            String path = imagePaths.get(i);
            Bitmap bitmap = decode(path, maxWidth, maxHeight);
            if (bitmap == null) {
                files.add(new File(path));
                continue;
            }
            File file = new File(getImageCacheDir(), "scaled_" + time + "_" + i + ".jpg");
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                files.add(file);
            } catch (IOException e) {
                e.printStackTrace();
                files.add(new File(path));
            } finally {
                bitmap.recycle();
            }
        }
        return files;
    }

    /**
     * Decodes path scaled to fit within maxWidth x maxHeight (a bound of 0 or less is no bound),
     * or null when it is no image.
     */
    private static Bitmap decode(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        float ratio = 1f;
        if (maxWidth > 0 && bounds.outWidth > maxWidth) {
            ratio = Math.min(ratio, (float) maxWidth / bounds.outWidth);
        }
        if (maxHeight > 0 && bounds.outHeight > maxHeight) {
            ratio = Math.min(ratio, (float) maxHeight / bounds.outHeight);
        }
        // Decoding at a power-of-two sample size first keeps large photos out of memory.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / (options.inSampleSize * 2) >= bounds.outWidth * ratio
                && bounds.outHeight / (options.inSampleSize * 2) >= bounds.outHeight * ratio) {
            options.inSampleSize *= 2;
        }
        Bitmap sampled = BitmapFactory.decodeFile(path, options);
        if (sampled == null) {
            return null;
        }
        int width = Math.max(1, Math.round(bounds.outWidth * ratio));
        int height = Math.max(1, Math.round(bounds.outHeight * ratio));
        if (sampled.getWidth() == width && sampled.getHeight() == height) {
            return sampled;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(sampled, width, height, true);
        if (scaled != sampled) {
            sampled.recycle();
        }
        return scaled;
    }
}
