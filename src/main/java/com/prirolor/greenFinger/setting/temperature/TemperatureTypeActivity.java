/*
 * Shows which of two temperature types is stored in shared preferences by making one of two check
 * icons visible. Tapping a row stores the new choice locally, refreshes the icons and sends the
 * change to the server through the presenter. initialization creates TemperatureTaskPresenter,
 * which assigns presenterInterface via setPresenter, before the row listeners are attached, so a
 * tap always finds a presenter. The server callback is empty, so the screen reflects only the
 * local preference.
 */
package com.prirolor.greenFinger.setting.temperature;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.setting.notify.entity.NotifyResponseEntity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

public class TemperatureTypeActivity extends BaseActivity implements View.OnClickListener,
        TemperatureTaskContract.ViewInterface {
    /**
     * Check icons for the two rows; after processDate exactly one of them is visible.
     */
    private ImageView type_c;
    private ImageView type_f;

    private TemperatureTaskContract.PresenterInterface presenterInterface;

    /**
     * Left empty: the choice is saved locally and shown before the request is sent, so neither
     * success nor failure changes the screen.
     */
    @Override
    public void resultOfEditTemperatureType(NotifyResponseEntity responseEntity, String error_message) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temperature_type);
        initialization();
    }

    @Override
    protected void initialization() {
        // Constructed for its side effect: the presenter's constructor calls setPresenter(this),
        // the only place presenterInterface is assigned, and this must happen before the row
        // listeners below can fire.
        new TemperatureTaskPresenter(this);
        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.settings_temperature_type);
        }
        RelativeLayout temp_c = findViewById(R.id.root_temp_c);
        type_c = findViewById(R.id.type_c);
        RelativeLayout temp_f = findViewById(R.id.root_temp_f);
        type_f = findViewById(R.id.type_f);

        temp_c.setOnClickListener(this);
        temp_f.setOnClickListener(this);

        // Runs only after both ImageViews are looked up; calling it earlier would dereference null
        // fields.
        processDate();
    }

    /**
     * The comparison is written constant-first, so a null stored value falls into the Fahrenheit
     * branch instead of throwing; any value other than the centigrade constant selects Fahrenheit.
     */
    private void processDate() {
        if (Constants.KEY_OF_TEMPERATURE_TYPE_CENTIGRADE.equals(MySharedPreferencesUtils.newInstance().getStringValue(Constants.KEY_OF_TEMPERATURE_TYPE))) {
            type_c.setVisibility(View.VISIBLE);
            type_f.setVisibility(View.INVISIBLE);
        } else {
            type_c.setVisibility(View.INVISIBLE);
            type_f.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onClick(View v) {
        // Both cases keep the same order: write the preference first so processDate reads the new
        // value, then send the change to the server.
        switch (v.getId()) {
            case R.id.root_temp_c:
                // 更改sharedPreferences
                MySharedPreferencesUtils.newInstance().putStringValue(Constants.KEY_OF_TEMPERATURE_TYPE,Constants.KEY_OF_TEMPERATURE_TYPE_CENTIGRADE);
                //更改图标
                processDate();
                // 更改服务器
                presenterInterface.editTemperatureType(Constants.KEY_OF_TEMPERATURE_TYPE,Constants.KEY_OF_TEMPERATURE_TYPE_CENTIGRADE);

                break;
            case R.id.root_temp_f:
                // 更改sharedPreferences
                MySharedPreferencesUtils.newInstance().putStringValue(Constants.KEY_OF_TEMPERATURE_TYPE,Constants.KEY_OF_TEMPERATURE_TYPE_FAHRENHEIT);
                //更改图标
                processDate();
                // 更改服务器
                presenterInterface.editTemperatureType(Constants.KEY_OF_TEMPERATURE_TYPE,Constants.KEY_OF_TEMPERATURE_TYPE_FAHRENHEIT);

                break;
            default:
                break;
        }
    }

    @Override
    public void setPresenter(TemperatureTaskContract.PresenterInterface presenter) {
        presenterInterface = presenter;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in initialization, closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
