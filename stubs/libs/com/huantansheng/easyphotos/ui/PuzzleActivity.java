// Stand-in for EasyPhotos' puzzle screen, com.huantansheng.easyphotos.ui.PuzzleActivity: it joins
// the given pictures into one grid picture with Canvas (each tile center-cropped and labelled with
// its Photo.flowerName, the text stickers written at the top), shows it, and on OK saves it as PNG
// in the given folder (prefix + unique number + ".png"). The result carries the saved path under
// EasyPhotos.RESULT_PATHS, the Photo under EasyPhotos.RESULT_PHOTOS and "keyOfIsPinJie" true. A
// single picture is not joined: its own path comes back with "keyOfIsPinJie" false. A failed save
// comes back without a path.
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class PuzzleActivity extends Activity {

    private static final String EXTRA_PHOTOS = "easyphotos.puzzle.photos";
    private static final String EXTRA_DIR = "easyphotos.puzzle.dir";
    private static final String EXTRA_PREFIX = "easyphotos.puzzle.prefix";
    private static final String EXTRA_STICKER_NAMES = "easyphotos.puzzle.stickerNames";
    private static final String EXTRA_STICKER_VALUES = "easyphotos.puzzle.stickerValues";
    private static final String RESULT_IS_PIN_JIE = "keyOfIsPinJie";

    /**
     * Width of the joined picture in pixels.
     */
    private static final int PUZZLE_WIDTH = 1242;
    private static final int GAP = 4;

    private static ImageEngine imageEngine;

    private ArrayList<Photo> photos;
    private Bitmap puzzle;

    public static void startWithPhotos(Activity act, ArrayList<Photo> photos, String puzzleSaveDirPath,
                                       String puzzleSaveNamePrefix, int requestCode, ImageEngine engine,
                                       ArrayList<String> stickerNames, ArrayList<String> stickerValues) {
        imageEngine = engine;
        Intent intent = new Intent(act, PuzzleActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_PHOTOS, photos);
        intent.putExtra(EXTRA_DIR, puzzleSaveDirPath);
        intent.putExtra(EXTRA_PREFIX, puzzleSaveNamePrefix);
        intent.putStringArrayListExtra(EXTRA_STICKER_NAMES, stickerNames);
        intent.putStringArrayListExtra(EXTRA_STICKER_VALUES, stickerValues);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photos = getIntent().getParcelableArrayListExtra(EXTRA_PHOTOS);
        if (photos == null || photos.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // The screen holds only a preview and an OK button, unlike the library's puzzle screen,
        // which also lets the user choose a layout and edit the result before saving.
        ImageView preview = new ImageView(this);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> finishWithResult());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        if (photos.size() > 1) {
            puzzle = join();
            preview.setImageBitmap(puzzle);
        } else {
            preview.setImageBitmap(decode(photos.get(0).path, PUZZLE_WIDTH, PUZZLE_WIDTH));
        }
    }

    private void finishWithResult() {
        Intent result = new Intent();
        if (puzzle == null) {
            Photo photo = photos.get(0);
            result.putExtra(EasyPhotos.RESULT_PHOTOS, photo);
            result.putExtra(EasyPhotos.RESULT_PATHS, photo.path);
            result.putExtra(RESULT_IS_PIN_JIE, false);
        } else {
            result.putExtra(RESULT_IS_PIN_JIE, true);
            try {
                File dir = new File(getIntent().getStringExtra(EXTRA_DIR));
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("Cannot create " + dir);
                }
                File file = File.createTempFile(getIntent().getStringExtra(EXTRA_PREFIX), ".png", dir);
                try (OutputStream out = new FileOutputStream(file)) {
                    puzzle.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                Photo photo = new Photo(file.getName(), file.getAbsolutePath(), System.currentTimeMillis(),
                        puzzle.getWidth(), puzzle.getHeight(), file.length(), "image/png");
                result.putExtra(EasyPhotos.RESULT_PHOTOS, photo);
                result.putExtra(EasyPhotos.RESULT_PATHS, file.getAbsolutePath());
            } catch (IOException e) {
                // No path in the result tells the caller the puzzle was not saved.
            }
        }
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Up to three pictures in a row, four as 2 x 2, more in rows of three; square tiles.
     */
    private Bitmap join() {
        // The layout is fixed by the photo count, where the library lets the user pick one. For
        // example, 5 photos give 3 columns, 2 rows and 414-pixel tiles, which makes a 1242 x 828
        // picture whose sixth cell stays white.
        int count = photos.size();
        int columns = count <= 3 ? count : (count == 4 ? 2 : 3);
        int rows = (count + columns - 1) / columns;
        int tile = PUZZLE_WIDTH / columns;

        Bitmap result = Bitmap.createBitmap(tile * columns, tile * rows, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        Paint label = textPaint(tile / 12f);

        for (int i = 0; i < count; i++) {
            Photo photo = photos.get(i);
            Rect target = new Rect((i % columns) * tile + GAP / 2, (i / columns) * tile + GAP / 2,
                    (i % columns + 1) * tile - GAP / 2, (i / columns + 1) * tile - GAP / 2);
            Bitmap bitmap = decode(photo.path, tile, tile);
            if (bitmap == null) {
                paint.setColor(Color.LTGRAY);
                canvas.drawRect(target, paint);
            } else {
                canvas.drawBitmap(bitmap, centerCrop(bitmap, target), target, paint);
                bitmap.recycle();
            }
            if (!TextUtils.isEmpty(photo.flowerName)) {
                canvas.drawText(photo.flowerName, target.left + label.getTextSize() / 2,
                        target.bottom - label.getTextSize() / 2, label);
            }
        }

        // The library places text stickers on the puzzle for the user to move and edit. Here each
        // is drawn once as "name value" in a fixed column at the top left, and entries past the
        // end of the shorter list are skipped.
        ArrayList<String> names = getIntent().getStringArrayListExtra(EXTRA_STICKER_NAMES);
        ArrayList<String> values = getIntent().getStringArrayListExtra(EXTRA_STICKER_VALUES);
        if (names != null && values != null) {
            Paint sticker = textPaint(PUZZLE_WIDTH / 30f);
            float y = sticker.getTextSize() * 1.5f;
            for (int i = 0; i < names.size() && i < values.size(); i++) {
                String name = names.get(i) == null ? "" : names.get(i);
                String value = values.get(i) == null ? "" : values.get(i);
                canvas.drawText(name + " " + value, sticker.getTextSize() / 2, y, sticker);
                y += sticker.getTextSize() * 1.3f;
            }
        }
        return result;
    }

    private Bitmap decode(String path, int width, int height) {
        try {
            return imageEngine.getCacheBitmap(this, path, width, height);
        } catch (Exception e) {
            return null;
        }
    }

    private static Rect centerCrop(Bitmap bitmap, Rect target) {
        float targetRatio = target.width() / (float) target.height();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width / (float) height > targetRatio) {
            int cropWidth = Math.round(height * targetRatio);
            int left = (width - cropWidth) / 2;
            return new Rect(left, 0, left + cropWidth, height);
        }
        int cropHeight = Math.round(width / targetRatio);
        int top = (height - cropHeight) / 2;
        return new Rect(0, top, width, top + cropHeight);
    }

    private static Paint textPaint(float size) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(size);
        paint.setShadowLayer(size / 8, 0, 0, Color.BLACK);
        return paint;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (puzzle != null && isFinishing()) {
            puzzle.recycle();
            puzzle = null;
        }
    }
}
