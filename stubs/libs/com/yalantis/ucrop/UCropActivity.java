// Stand-in for uCrop's crop screen com.yalantis.ucrop.UCropActivity: the only release that Maven
// Central serves (2.2.0) needs the pre-AndroidX support library, which this app doesn't have. This
// screen shows the source picture with Cancel and Crop. Crop cuts the largest centred region with
// the requested aspect ratio (the whole picture without one), writes it as a JPEG to the
// destination (a file Uri) and answers RESULT_OK with that Uri under UCrop.EXTRA_OUTPUT_URI.
// Cancel, Back or a picture that can't be read or written answer RESULT_CANCELED.
package com.yalantis.ucrop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prirolor.greenFinger.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends AppCompatActivity {

    private static final int JPEG_QUALITY = 90;

    private Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ucrop_stand_in_activity);
        Intent intent = getIntent();
        TextView title = findViewById(R.id.ucrop_stand_in_title);
        Button crop = findViewById(R.id.ucrop_stand_in_crop);
        if (intent.hasExtra(UCrop.Options.EXTRA_UCROP_TITLE_TEXT_TOOLBAR)) {
            title.setText(intent.getStringExtra(UCrop.Options.EXTRA_UCROP_TITLE_TEXT_TOOLBAR));
        }
        if (intent.hasExtra(UCrop.Options.EXTRA_TOOL_BAR_COLOR)) {
            title.setBackgroundColor(intent.getIntExtra(UCrop.Options.EXTRA_TOOL_BAR_COLOR, 0));
        }
        if (intent.hasExtra(UCrop.Options.EXTRA_STATUS_BAR_COLOR)) {
            getWindow().setStatusBarColor(intent.getIntExtra(UCrop.Options.EXTRA_STATUS_BAR_COLOR, 0));
        }
        if (intent.hasExtra(UCrop.Options.EXTRA_UCROP_COLOR_WIDGET_ACTIVE)) {
            crop.setTextColor(intent.getIntExtra(UCrop.Options.EXTRA_UCROP_COLOR_WIDGET_ACTIVE, 0));
        }

        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        try (InputStream in = getContentResolver().openInputStream(input)) {
            source = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            source = null;
        }
        if (source == null) {
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.ucrop_stand_in_image)).setImageBitmap(source);
        findViewById(R.id.ucrop_stand_in_cancel).setOnClickListener(v -> finish());
        crop.setOnClickListener(v -> crop());
    }

    private void crop() {
        Intent intent = getIntent();
        float ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        float ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        int width = source.getWidth();
        int height = source.getHeight();
        if (ratioX > 0 && ratioY > 0) {
            float ratio = ratioX / ratioY;
            if ((float) width / height > ratio) {
                width = Math.max(1, Math.round(height * ratio));
            } else {
                height = Math.max(1, Math.round(width / ratio));
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Like uCrop, the destination is a file Uri, written as a file.
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            if (!cropped.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                throw new IOException("JPEG not written");
            }
        } catch (IOException | RuntimeException e) {
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        finish();
    }
}
