/*
 * Shows the user's cities and temperature unit, and lets the user switch the unit, pick a default
 * city, delete a city or open the add-city screen. On every resume the presenter fetches the city
 * list from the server. The result is upserted into the local Realm store, and drawView rebuilds
 * the rows from that store plus the located city name held in shared preferences. Choosing a
 * default city or deleting one changes preferences and the database first, redraws, and only then
 * tells the server. A unit change is kept in tempType and is saved to preferences only after the
 * server reports success.
 */
package com.prirolor.greenFinger.city.list;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.city.AddCityActivity;
import com.prirolor.greenFinger.city.list.entity.CityListResponseEntity;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.LocationRealmEntity;
import com.prirolor.greenFinger.setting.notify.entity.NotifyResponseEntity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import io.realm.RealmList;
import io.realm.RealmResults;

public class CityListActivity extends BaseActivity implements CityListTaskContract.ViewInterface {

    /**
     * Set here in initialization, and set again to the same object when the presenter's
     * constructor calls setPresenter.
     */
    private CityListTaskContract.PresenterInterface presenterInterface;

    private RelativeLayout change_type;
    private TextView centigrade;
    private TextView fahrenheit;
    private ImageView add_city;
    private LinearLayout city_list;

    /**
     * Re-read from preferences on every drawView, before any row is built, so the row builders
     * compare against the current default.
     */
    private String defaultCityId;

    private RealmResults<LocationRealmEntity> locationRealmEntityRealmResults;

    /**
     * Unit requested by the last toggle; resultOfEditTemperatureType uses it to choose the label
     * to highlight and the value to save.
     */
    private String tempType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        initialization();
    }

    @Override
    protected void initialization() {
        // The presenter's constructor calls back into setPresenter with this same instance.
        presenterInterface = new CityListTaskPresenter(this);
        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.city_list_title);
        }
        change_type = findViewById(R.id.change_type);
        change_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decides from the saved unit, not from tempType, so each tap asks for the
                // opposite of what is stored: a saved centigrade asks for fahrenheit, and anything
                // else, including no saved value, asks for centigrade.
                if(Constants.KEY_OF_TEMPERATURE_TYPE_CENTIGRADE.equals(MySharedPreferencesUtils.newInstance().getStringValue(Constants.KEY_OF_TEMPERATURE_TYPE))){
                    tempType = Constants.KEY_OF_TEMPERATURE_TYPE_FAHRENHEIT;
                    presenterInterface.editTemperatureType(Constants.KEY_OF_TEMPERATURE_TYPE, Constants.KEY_OF_TEMPERATURE_TYPE_FAHRENHEIT);
                }else{
                    tempType = Constants.KEY_OF_TEMPERATURE_TYPE_CENTIGRADE;
                    presenterInterface.editTemperatureType(Constants.KEY_OF_TEMPERATURE_TYPE, Constants.KEY_OF_TEMPERATURE_TYPE_CENTIGRADE);
                }
            }
        });
        centigrade = findViewById(R.id.centigrade);
        fahrenheit = findViewById(R.id.fahrenheit);
        add_city = findViewById(R.id.add_city);
        city_list = findViewById(R.id.city_list);
        // Only one label is turned green here; the other keeps its layout color. Any saved value
        // other than centigrade, including none, highlights fahrenheit.
        if(Constants.KEY_OF_TEMPERATURE_TYPE_CENTIGRADE.equals(MySharedPreferencesUtils.newInstance().getStringValue(Constants.KEY_OF_TEMPERATURE_TYPE))){
            centigrade.setTextColor(getResources().getColor(R.color.font_color_green));
        }else{
            fahrenheit.setTextColor(getResources().getColor(R.color.font_color_green));
        }
        add_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CityListActivity.this, AddCityActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detaches the view from the presenter, so responses that arrive after this are dropped.
        presenterInterface.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume makes a city added in AddCityActivity show up on return, once
        // the server lists it.
        presenterInterface.getCityList();
    }

    /**
     * Rebuilds the list from scratch on every call: the container is cleared, the located city row
     * comes first if a name is stored, then one row per stored city.
     */
    private void drawView(){
        defaultCityId = MySharedPreferencesUtils.newInstance().getStringValue(Constants.KEY_OF_DEFAULT_CITY);
        locationRealmEntityRealmResults = DBUtils.newInstance().getAllCity();
        city_list.removeAllViews();
        // The empty message appears only when there is neither a located city name nor any stored
        // city.
        if(MySharedPreferencesUtils.newInstance().getStringValue("location_city") == null && locationRealmEntityRealmResults.size() == 0){
            View noDataMessageView = LayoutInflater.from(CityListActivity.this).inflate(R.layout.no_data_list_item, null, false);
            noDataMessageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView no_data_message = noDataMessageView.findViewById(R.id.no_data_message);
            no_data_message.setText(R.string.no_city);
            city_list.addView(noDataMessageView);
        }else{
            if(MySharedPreferencesUtils.newInstance().getStringValue("location_city") != null){
                city_list.addView(getLocationCityView());
            }
            for(LocationRealmEntity locationRealmEntity: locationRealmEntityRealmResults){
                city_list.addView(getCustomCityView(locationRealmEntity));
            }
        }
    }

    /**
     * isLocation picks which menu to show; entity is null for the located city row and is only
     * used by the other menu.
     */
    private void showPop(boolean isLocation, final LocationRealmEntity entity){
        if(isLocation){
            new AlertDialog.Builder(CityListActivity.this).setItems(R.array.set_default_pop_location, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Item 0 makes the located city the default. This is done only in local
                    // preferences; no server request is sent.
                    if(i == 0){
                        MySharedPreferencesUtils.newInstance().putStringValue(Constants.KEY_OF_DEFAULT_CITY, null);
                        MySharedPreferencesUtils.newInstance().setBooleanValue(Constants.KEY_OF_DEFAULT_USE_LOCATION, true);
                        drawView();
                    }
                }
            }).setCancelable(true).create().show();
        }else{
            new AlertDialog.Builder(CityListActivity.this).setItems(R.array.set_default_pop, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The default is changed in preferences and the database and then redrawn
                    // before the server request, so the highlight moves at once.
                    // resultOfSetDefaultCity ignores the reply, so a failed request leaves the
                    // local change in place.
                    if(i == 0){
                        MySharedPreferencesUtils.newInstance().putStringValue(Constants.KEY_OF_DEFAULT_CITY, entity.getId());
                        MySharedPreferencesUtils.newInstance().setBooleanValue(Constants.KEY_OF_DEFAULT_USE_LOCATION, false);
                        DBUtils.newInstance().setDefaultLocation(entity.getId());
                        drawView();
                        presenterInterface.setDefaultCity(entity.getId());
                    }else if(i == 1){
                        // Deleting the current default falls back to the location, which the next
                        // drawView shows by highlighting the located row. The row disappears
                        // before the server answers; success only adds a toast, and nothing is
                        // restored on failure.
                        String id = entity.getId();
                        if(id.equals(MySharedPreferencesUtils.newInstance().getStringValue(Constants.KEY_OF_DEFAULT_CITY))){
                            MySharedPreferencesUtils.newInstance().putStringValue(Constants.KEY_OF_DEFAULT_CITY, null);
                            MySharedPreferencesUtils.newInstance().setBooleanValue(Constants.KEY_OF_DEFAULT_USE_LOCATION, true);
                        }
                        DBUtils.newInstance().deleteCity(id);
                        drawView();
                        presenterInterface.deleteCity(id);
                    }
                }
            }).setCancelable(true).create().show();
        }
    }

    private View getLocationCityView(){
        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_city_list_item, null);
        RelativeLayout activity_city_list_item = inflate.findViewById(R.id.activity_city_list_item);
        // Highlights the located row when no default id is stored, null or empty, which is the
        // state that showPop(true, null) leaves behind.
        if(defaultCityId == null || defaultCityId.equals("")){
            activity_city_list_item.setBackgroundResource(R.color.default_city_bg);
        }
        activity_city_list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPop(true, null);
            }
        });
        TextView city_name = inflate.findViewById(R.id.city_name);
        city_name.setText(MySharedPreferencesUtils.newInstance().getStringValue("location_city"));
        ImageView location_icon = inflate.findViewById(R.id.location_icon);
        location_icon.setImageResource(R.drawable.ic_location);
        return inflate;
    }

    private View getCustomCityView(final LocationRealmEntity entity){
        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_city_list_item, null);
        RelativeLayout activity_city_list_item = inflate.findViewById(R.id.activity_city_list_item);
        // A null defaultCityId gives false here, so no stored city is highlighted.
        if(entity.getId().equals(defaultCityId)){
            activity_city_list_item.setBackgroundResource(R.color.default_city_bg);
        }
        activity_city_list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPop(false, entity);
            }
        });
        TextView city_name = inflate.findViewById(R.id.city_name);
        city_name.setText(entity.getCity());
        return inflate;
    }

    @Override
    public void resultOfGetCityList(final CityListResponseEntity cityListResponseEntity, String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view is redrawn whether or not the request succeeded, so local cities still
                // show when the server fails or returns an empty list. On success each server item
                // is copied field by field into a new entity, and the list is stored in one
                // insertOrUpdateCity call.
                if(cityListResponseEntity != null && cityListResponseEntity.getError_code().equals("success")){
                    if(cityListResponseEntity.getList() != null && cityListResponseEntity.getList().size() > 0){
                        RealmList<LocationRealmEntity> locationRealmEntities = new RealmList<>();
                        for(CityListResponseEntity.ListBean listBean: cityListResponseEntity.getList()){
                            LocationRealmEntity locationRealmEntity = new LocationRealmEntity();
                            locationRealmEntity.setId(listBean.getId());
                            locationRealmEntity.setUser_id(listBean.getUser_id());
                            locationRealmEntity.setCountry(listBean.getCountry());
                            locationRealmEntity.setCity(listBean.getCity());
                            locationRealmEntity.setLc_lat(listBean.getLc_lat());
                            locationRealmEntity.setLc_long(listBean.getLc_long());
                            locationRealmEntity.setIs_default(listBean.getIs_default());
                            locationRealmEntities.add(locationRealmEntity);
                        }
                        DBUtils.newInstance().insertOrUpdateCity(locationRealmEntities);
                    }
                }
                drawView();
            }
        });
    }

    @Override
    public void resultOfSetDefaultCity(BaseResponseEntity responseEntity, String error_message) {
    }

    @Override
    public void resultOfDeleteCity(final BaseResponseEntity responseEntity, String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(responseEntity != null && responseEntity.getError_code().equals("success")){
                    Toast.makeText(CityListActivity.this, R.string.delete_success, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void resultOfEditTemperatureType(final NotifyResponseEntity notifyResponseEntity, String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On failure nothing changes: neither label nor the saved unit. The next tap again
                // decides from the saved unit.
                if(notifyResponseEntity != null && notifyResponseEntity.getError_code().equals("success")){
                    if(tempType.equals(Constants.KEY_OF_TEMPERATURE_TYPE_CENTIGRADE)){
                        centigrade.setTextColor(getResources().getColor(R.color.font_color_green));
                        fahrenheit.setTextColor(getResources().getColor(R.color.font_color_mid_gray));
                        MySharedPreferencesUtils.newInstance().putStringValue(Constants.KEY_OF_TEMPERATURE_TYPE, Constants.KEY_OF_TEMPERATURE_TYPE_CENTIGRADE);
                    }else{
                        fahrenheit.setTextColor(getResources().getColor(R.color.font_color_green));
                        centigrade.setTextColor(getResources().getColor(R.color.font_color_mid_gray));
                        MySharedPreferencesUtils.newInstance().putStringValue(Constants.KEY_OF_TEMPERATURE_TYPE, Constants.KEY_OF_TEMPERATURE_TYPE_FAHRENHEIT);
                    }
                }
            }
        });
    }

    @Override
    public void setPresenter(CityListTaskContract.PresenterInterface presenter) {
        presenterInterface = presenter;
    }
}
