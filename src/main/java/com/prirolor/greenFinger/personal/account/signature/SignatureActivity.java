/*
 * Screen for editing the user's signature, which is sent to the server as the intro field.
 * Creating the presenter wires it back through setPresenter, and the current intro from shared
 * preferences appears as the field's hint. Save passes the text to the presenter. The outcome
 * arrives in modifySignatureResult, which switches to the UI thread and closes the screen only
 * when the server reports success.
 */
package com.prirolor.greenFinger.personal.account.signature;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.personal.account.signature.entity.response.SignatureActivityResponseEntity;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

public class SignatureActivity extends BaseActivity implements SignatureActivityTaskContract.ViewInterface {

    private SignatureActivityTaskContract.PresenterInterface mPresenterInterface;

    private EditText signature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        initialization();
    }

    @Override
    protected void initialization() {
        // The constructor calls setPresenter, so the presenter is in place before the save item
        // can be used.
        new SignatureActivityTaskPresenter(this);

        //自定义actionBar
        Toolbar toolbar = (Toolbar) findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.signature_title);
        actionBar.setDisplayHomeAsUpEnabled(true);

        signature = findViewById(R.id.signature);
        // Shown as a hint rather than as text, so the current intro is not resent unless the user
        // retypes it.
        signature.setHint(MySharedPreferencesUtils.newInstance().getStringValue("intro"));
    }

    @Override
    public void setPresenter(SignatureActivityTaskContract.PresenterInterface presenter) {
        mPresenterInterface = presenter;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_menu, menu);
        menu.findItem(R.id.menu_share).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_save:
                // Unlike the phone screen, there is no emptiness check here: an empty field is
                // submitted as an empty intro.
                mPresenterInterface.modifySignature(signature.getText().toString());
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void modifySignatureResult(final SignatureActivityResponseEntity responseEntity, final String message) {
        // The result may arrive off the main thread, so the toasts and finish run through
        // runOnUiThread. A null entity means the request failed, with message as the reason.
        // Otherwise an error_code of "success" closes the screen, and any other code shows a
        // generic failure.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (responseEntity == null) {
                    Toast.makeText(SignatureActivity.this, message, Toast.LENGTH_SHORT).show();
                } else if (responseEntity.getError_code().equals("success")) {
                    Toast.makeText(SignatureActivity.this, getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                    SignatureActivity.this.finish();
                } else {
                    Toast.makeText(SignatureActivity.this, getString(R.string.fail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
