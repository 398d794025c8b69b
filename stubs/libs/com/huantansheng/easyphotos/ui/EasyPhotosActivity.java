// Stand-in for EasyPhotos' album screen, com.huantansheng.easyphotos.ui.EasyPhotosActivity: it opens
// Android's own picture picker (ACTION_GET_CONTENT, else ACTION_PICK), copies each picked picture
// into the app's cache as a file, leaves out GIFs (unless allowed) and pictures under the minimum
// file size or width, keeps at most the count asked for, and returns them to the caller as
// EasyPhotos.RESULT_PHOTOS (Photo list) and EasyPhotos.RESULT_PATHS (file path list). Nothing kept
// means RESULT_CANCELED.
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class EasyPhotosActivity extends Activity {

    public static final String EXTRA_COUNT = "easyphotos.count";
    public static final String EXTRA_MIN_FILE_SIZE = "easyphotos.minFileSize";
    public static final String EXTRA_MIN_WIDTH = "easyphotos.minWidth";
    public static final String EXTRA_GIF = "easyphotos.gif";

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent getContent = new Intent(Intent.ACTION_GET_CONTENT);
        getContent.setType("image/*");
        getContent.addCategory(Intent.CATEGORY_OPENABLE);
        // Android's picker cannot be capped at a count the way the library's album stops
        // selection, so this asks only for single or multiple, and copyPicked drops any picks past
        // the count.
        getContent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_COUNT, 1) > 1);
        try {
            startActivityForResult(getContent, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            try {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
            } catch (ActivityNotFoundException noPicker) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        ArrayList<Photo> photos = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            photos = copyPicked(pickedUris(data));
        }
        if (photos.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<String> paths = new ArrayList<>();
            for (Photo photo : photos) {
                paths.add(photo.path);
            }
            Intent result = new Intent();
            result.putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos);
            result.putStringArrayListExtra(EasyPhotos.RESULT_PATHS, paths);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    private static List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                if (clipData.getItemAt(i).getUri() != null) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    private ArrayList<Photo> copyPicked(List<Uri> uris) {
        int count = getIntent().getIntExtra(EXTRA_COUNT, 1);
        long minFileSize = getIntent().getLongExtra(EXTRA_MIN_FILE_SIZE, 0);
        int minWidth = getIntent().getIntExtra(EXTRA_MIN_WIDTH, 0);
        boolean gif = getIntent().getBooleanExtra(EXTRA_GIF, false);

        ArrayList<Photo> photos = new ArrayList<>();
        File dir = new File(getCacheDir(), "easyphotos");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return photos;
        }
        for (Uri uri : uris) {
            if (photos.size() >= count) {
                break;
            }
            String type = getContentResolver().getType(uri);
            // The library leaves GIFs out of its album unless they are allowed, while here they
            // can still be picked and are dropped afterwards.
            if (!gif && "image/gif".equals(type)) {
                continue;
            }
            String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + photos.size() + "."
                    + (extension == null ? "jpg" : extension));
            try (InputStream in = getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    throw new IOException("No stream for " + uri);
                }
                byte[] buffer = new byte[8 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                file.delete();
                continue;
            }

            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
            // The library hides small or narrow pictures from its album, but here the check runs
            // only after the pick, so a picture the user chose can be dropped without notice.
            if (bounds.outWidth <= 0 || file.length() < minFileSize || bounds.outWidth < minWidth) {
                file.delete();
                continue;
            }
            photos.add(new Photo(displayName(uri, file), file.getAbsolutePath(), System.currentTimeMillis(),
                    bounds.outWidth, bounds.outHeight, file.length(), type != null ? type : bounds.outMimeType));
        }
        return photos;
    }

    private String displayName(Uri uri, File file) {
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // A provider without a display name: the copy's name stands in.
        }
        return file.getName();
    }
}
