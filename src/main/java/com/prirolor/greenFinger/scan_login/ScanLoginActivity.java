/*
 * Screen that confirms a login identified by a session id ("sid") passed in the launching intent.
 * Creating the presenter wires it back into this activity through setPresenter, so the login
 * button can call presenter.scanLogin. The presenter later calls resultOfScanLogin, which hides
 * the progress dialog and then either closes the screen on a "success" code or shows the server's
 * message with an error image.
 */
package com.prirolor.greenFinger.scan_login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.entity.BaseResponseEntity;

public class ScanLoginActivity extends BaseActivity implements ScanLoginContract.ViewInterface, View.OnClickListener {

    private ScanLoginContract.PresenterInterface presenter;
    private ImageView login_image;
    private TextView scan_msg;
    /**
     * Overwritten in initialization by the intent extra; getStringExtra yields null when the extra
     * is absent, and that null is what gets sent.
     */
    private String sid = "";
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_login);
        initialization();
    }

    @Override
    protected void initialization() {
        // The instance is not stored here: its constructor hands itself back through setPresenter,
        // which has to happen before any click reaches confirmLogin.
        new ScanLoginPresenter(this);

        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.scan_login_title));
        }

        sid = getIntent().getStringExtra("sid");
        login_image = findViewById(R.id.login_image);
        scan_msg = findViewById(R.id.scan_msg);

        TextView login = findViewById(R.id.login);
        login.setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wait));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                confirmLogin();
                break;

            default:
                break;
        }
    }

    private void confirmLogin() {
        // Shown before the request starts; it is dismissed only in resultOfScanLogin or onDestroy.
        progressDialog.show();
        presenter.scanLogin(sid);
    }

    @Override
    public void resultOfScanLogin(final BaseResponseEntity entity, String error_message) {
        // UI changes are posted with runOnUiThread so they are valid whichever thread the network
        // callback arrives on.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                progressDialog.dismiss();
                // A null entity comes from a transport failure or an unparseable body; both show
                // the same generic server-error text and leave the screen open.
                if (entity == null) {
                    Toast.makeText(ScanLoginActivity.this, R.string.server_error, Toast.LENGTH_LONG).show();
                } else {
                    String resultCode = entity.getError_code();
                    // Only the exact code "success" closes the screen; any other code, including
                    // null, keeps it open with the server's message.
                    if ("success".equals(resultCode)) {
                        Toast.makeText(ScanLoginActivity.this, entity.getError_msg(), Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        login_image.setImageResource(R.drawable.ic_scan_login_error_1);
                        scan_msg.setText(entity.getError_msg());
                    }
                }
            }
        });
    }

    @Override
    public void setPresenter(ScanLoginContract.PresenterInterface presenterInterface) {
        presenter = presenterInterface;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Dismissing a still-visible dialog before the window goes away keeps it from leaking when
        // the activity is destroyed mid-request.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
