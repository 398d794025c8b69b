/*
 * Shows a weather report for one location in a swipe-to-refresh list and reloads it each time the
 * screen resumes or is pulled down. getWeather chooses the location from stored settings and hands
 * it to the presenter; when nothing is stored, it checks location permissions and asks
 * LocationUtils for the device position, which comes back through locationResult. The presenter
 * reports back through resultOfGetWeatherReport, which swaps in a new adapter on the UI thread.
 * The toolbar menu opens the city list, and both the up button and back button return RESULT_OK.
 */
package com.prirolor.greenFinger.main.garden.weather;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.city.list.CityListActivity;
import com.prirolor.greenFinger.entity.LocationEntity;
import com.prirolor.greenFinger.entity.LocationRealmEntity;
import com.prirolor.greenFinger.main.garden.entity.WeatherEntity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.LocationUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

public class WeatherActivity extends BaseActivity implements WeatherTaskContract.ViewInterface,SwipeRefreshLayout.OnRefreshListener,LocationUtils.onGetLocationResultListener {
    /**
     * Registered in initialization with this activity as listener, so found positions or errors
     * arrive in locationResult.
     */
    private LocationUtils locationUtils=LocationUtils.newInstance();
    /**
     * Assigned only in setPresenter; getWeather dereferences it, so it must be set before the
     * first onResume.
     */
    private WeatherTaskContract.PresenterInterface presenterInterface;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private WeatherAdapter adapter;

    /**
     * Null until a report with error code "success" arrives, so the first adapter is built with no
     * data.
     */
    private WeatherEntity weatherEntity;
    /**
     * Cleared at the start of every getWeather so a default city found on an earlier load cannot
     * be reused.
     */
    private LocationRealmEntity locationRealmEntity=null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        initialization();
    }

    @Override
    protected void initialization() {
        // The new presenter is not kept here; this class only gets a reference through
        // setPresenter.
        new WeatherTaskPresenter(this);

        Toolbar toolbar=findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar=getSupportActionBar();
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.weather_title);

        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.YELLOW, Color.BLUE, Color.GREEN);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // weatherEntity is still null here, so the list starts with whatever the adapter shows for
        // no report.
        adapter=new WeatherAdapter(this,weatherEntity);
        recyclerView.setAdapter(adapter);

        locationUtils.setOnGetLocationResultListener(this);

        final ImageView cover_weather=(ImageView)findViewById(R.id.cover_weather);
        // The cover image shows until it is tapped once; the stored flag then keeps it hidden on
        // every later launch.
        if(MySharedPreferencesUtils.newInstance().getBooleanValue(Constants.KEY_WEATHER_COVER)){
            cover_weather.setVisibility(View.GONE);
        }else{
            cover_weather.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cover_weather.setVisibility(View.GONE);
                    MySharedPreferencesUtils.newInstance().setBooleanValue(Constants.KEY_WEATHER_COVER,true);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including when CityListActivity closes, because no
        // onActivityResult is handled for request code 1.
        getWeather();
    }

    // Prefer the saved default city, then the last located city, then the user's city; otherwise locate the device.
    private void getWeather() {
        // Every path ends by clearing this spinner, in resultOfGetWeatherReport or in the error
        // branch of locationResult, except when a denied permission closes the screen.
        swipeRefreshLayout.setRefreshing(true);

        locationRealmEntity=null;
        String default_location=MySharedPreferencesUtils.newInstance().getStringValue(Constants.KEY_OF_DEFAULT_CITY);
        if(default_location!=null){
            // May still return null when no stored row matches, in which case the
            // shared-preference fallbacks below are tried.
            locationRealmEntity=DBUtils.newInstance().selectDefaultLocation(default_location);
        }
        if(locationRealmEntity!=null){
            LocationEntity locationEntity=new LocationEntity();
            locationEntity.setCountry(locationRealmEntity.getCountry());
            locationEntity.setCity(locationRealmEntity.getCity());
            locationEntity.setLatitude(locationRealmEntity.getLc_lat());
            locationEntity.setLongitude(locationRealmEntity.getLc_long());
            presenterInterface.getWeatherReport(locationEntity);
        }else  if(MySharedPreferencesUtils.newInstance().getStringValue("location_city")!=null){
            LocationEntity locationEntity=new LocationEntity();
            locationEntity.setCountry(MySharedPreferencesUtils.newInstance().getStringValue("location_country"));
            locationEntity.setCity(MySharedPreferencesUtils.newInstance().getStringValue("location_city"));
            locationEntity.setLatitude(MySharedPreferencesUtils.newInstance().getStringValue("location_latitude"));
            locationEntity.setLongitude(MySharedPreferencesUtils.newInstance().getStringValue("location_longitude"));
            presenterInterface.getWeatherReport(locationEntity);
        }else if(MySharedPreferencesUtils.newInstance().getStringValue("user_city")!=null){
            LocationEntity locationEntity=new LocationEntity();
            locationEntity.setCountry(MySharedPreferencesUtils.newInstance().getStringValue("user_country"));
            locationEntity.setCity(MySharedPreferencesUtils.newInstance().getStringValue("user_city"));
            locationEntity.setLatitude(MySharedPreferencesUtils.newInstance().getStringValue("user_latitude"));
            locationEntity.setLongitude(MySharedPreferencesUtils.newInstance().getStringValue("user_longitude"));
            presenterInterface.getWeatherReport(locationEntity);
        }else{
            // No stored location of any kind, so the device position has to be located.
            requestInternetPermission();
        }

    }

    private void requestInternetPermission() {
        String[] PERMISSION = new String[3];
        PERMISSION[0] = "android.permission.ACCESS_COARSE_LOCATION";
        PERMISSION[1] = "android.permission.ACCESS_FINE_LOCATION";
        PERMISSION[2] = "android.permission.ACCESS_NETWORK_STATE";
        // Locating starts at once only if all three permissions are already granted; if any is
        // missing, all three are requested together.
        if (ContextCompat.checkSelfPermission(this,PERMISSION[0]) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,PERMISSION[1]) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,PERMISSION[2]) == PackageManager.PERMISSION_GRANTED) {
            locationUtils.getCurrentLocation();
        }else{
            // Request code 2 is matched in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, PERMISSION, 2);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 2:
                // Only the first result, coarse location, is checked, and 0 is PERMISSION_GRANTED;
                // an empty array, which Android returns when the request is interrupted, counts as
                // denial and closes the screen.
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    locationUtils.getCurrentLocation();
                } else {
                    finish();
                    break;
                }
                break;
            default:
        }
    }

    @Override
    public void resultOfGetWeatherReport(final WeatherEntity weatherEntity, final String error_message) {
        // Views are only touched from the main thread, whichever thread the presenter calls back
        // on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                // A null report shows the server-error toast; a report whose code is not "success"
                // only stops the spinner and leaves the old list in place.
                if(null==weatherEntity){
                    Toast.makeText(WeatherActivity.this,getString(R.string.server_error),Toast.LENGTH_SHORT).show();
                }else if(weatherEntity.getError_code().equals("success")){
                    WeatherActivity.this.weatherEntity=weatherEntity;
                    // A fresh adapter is built for each new report instead of updating the
                    // existing one.
                    adapter=new WeatherAdapter(WeatherActivity.this,WeatherActivity.this.weatherEntity);
                    recyclerView.setAdapter(adapter);
                }
            }
        });

    }

    @Override
    public void setPresenter(WeatherTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    @Override
    public void onRefresh() {
        // A pull-down reruns the whole location choice, so a changed default city or saved
        // location is picked up without leaving the screen.
        getWeather();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater=getMenuInflater();
        menuInflater.inflate(R.menu.weather_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // RESULT_OK is set for the calling screen whenever this one is left, the same as
                // in onBackPressed.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.location:
                Intent intent=new Intent(this,CityListActivity.class);
                // Request code 1 goes unhandled here; the reload in onResume picks up any change
                // instead.
                startActivityForResult(intent,1);
                break;
            default:
        }
        // Handled items still fall through to the superclass, and its return value is what is
        // passed back.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void locationResult(LocationEntity locationEntity, int errorCode, String errorInfo) {
        // A located position goes straight to the presenter, and the spinner stays on until
        // resultOfGetWeatherReport clears it.
        if(null!=locationEntity){
            presenterInterface.getWeatherReport(locationEntity);
        }else{
            swipeRefreshLayout.setRefreshing(false);
            // errorInfo from LocationUtils is shown as given, and the list keeps whatever it
            // showed before.
            Toast.makeText(WeatherActivity.this,errorInfo,Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void stopLocationResult() {

    }

}
