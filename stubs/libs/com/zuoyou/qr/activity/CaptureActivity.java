// Stand-in for the QR scanner library's com.zuoyou.qr.activity.CaptureActivity. The camera is a
// device, so this screen takes the code that the camera would read as typed text and returns it
// like a scan: RESULT_OK with the text in the extra "qr_scan_result". Back cancels.
package com.zuoyou.qr.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.prirolor.greenFinger.R;

public class CaptureActivity extends Activity {

    public static final String RESULT_KEY = "qr_scan_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zuoyou_capture);
        EditText code = findViewById(R.id.zuoyou_capture_code);
        findViewById(R.id.zuoyou_capture_done).setOnClickListener(v -> {
            Intent result = new Intent();
            result.putExtra(RESULT_KEY, code.getText().toString().trim());
            setResult(RESULT_OK, result);
            finish();
        });
    }
}
