/*
 * Runs the garden screen, which shows weather, reminders and the user's flowers in one
 * RecyclerView fed by a single GardenResponseEntity. Setup begins in onViewCreated: it wires
 * toolbar search, then initialization builds the list and calls getInitData. The city-list result
 * stores cities and then starts the weather request and the reminder and flower loads. Each
 * presenter result moves to the UI thread, stops the spinner, updates the shared entity and
 * notifies the adapter. flowerEntityBackup keeps the full sorted flower list that search, sort,
 * delete and diary events work from. EventBus events received between onStart and onDestroy reload
 * or clear the data on login, logout and flower changes.
 */
package com.prirolor.greenFinger.main.garden;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.city.AddCityActivity;
import com.prirolor.greenFinger.city.entity.SearchCityResponseEntity;
import com.prirolor.greenFinger.city.list.entity.CityListResponseEntity;
import com.prirolor.greenFinger.entity.BaseNotifyInfoEntity;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.FlowerInfoEntity;
import com.prirolor.greenFinger.entity.LocationEntity;
import com.prirolor.greenFinger.entity.LocationRealmEntity;
import com.prirolor.greenFinger.entity.refresh.LoginRefreshDataEntity;
import com.prirolor.greenFinger.entity.refresh.LogoutRefreshDataEntity;
import com.prirolor.greenFinger.entity.refresh.RefreshFlowerLatestDiaryTime;
import com.prirolor.greenFinger.entity.refresh.RefreshFlowersEntity;
import com.prirolor.greenFinger.green.bean.GreenBeanNotEnough;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.login.LoginActivity;
import com.prirolor.greenFinger.main.garden.adapter.GardenFragmentAdapter;
import com.prirolor.greenFinger.main.garden.add.AddFlowerActivity;
import com.prirolor.greenFinger.main.garden.daily.DailyActivity;
import com.prirolor.greenFinger.main.garden.entity.FlowerEntity;
import com.prirolor.greenFinger.main.garden.entity.GardenResponseEntity;
import com.prirolor.greenFinger.main.garden.entity.NotifyEntity;
import com.prirolor.greenFinger.main.garden.entity.WeatherEntity;
import com.prirolor.greenFinger.main.garden.flower.FlowerCenterActivity;
import com.prirolor.greenFinger.main.garden.weather.WeatherActivity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.LocationUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ProcessingFlowerData;
import com.prirolor.greenFinger.utils.SystemInfoUtils;
import com.prirolor.greenFinger.vip.VipActivity;

import io.realm.RealmList;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Function: the Fragment of garden page.
 */
public class GardenFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener,
        GardenFragmentTaskContract.ViewInterface,
        LocationUtils.onGetLocationResultListener,
        CommonListener.onGardenClickListener,
        Toolbar.OnMenuItemClickListener{

    /**
     * The pull-to-refresh spinner. refresh and onRefreshWeather show it, and each presenter result
     * or location failure hides it, so any new request path that shows it needs a callback that
     * hides it again.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * This is assigned only in setPresenter. Every request in this class goes through it, so it
     * has to be set before getInitData runs.
     */
    private GardenFragmentTaskContract.PresenterInterface mPresenter;
    private GardenFragmentAdapter adapter;
    /**
     * This is the one object the adapter reads, and it is never reassigned. Screens change by
     * calling its setters and then notifyDataSetChanged. Setting the weather to null is how the
     * failure paths clear the weather shown.
     */
    private GardenResponseEntity gardenResponseEntity = new GardenResponseEntity();
    /**
     * Location results come back through locationResult once initialization has registered this
     * fragment as the listener.
     */
    private LocationUtils locationUtils = LocationUtils.newInstance();
    /**
     * Shown while a default-city change is sent, and dismissed in resultOfSetDefaultCity whatever
     * the outcome.
     */
    private ProgressDialog progressDialog;

    /**
     * Full flower list in its current sort order, refilled in place after each successful load or
     * sort. The adapter holds the same object, so it must be cleared and refilled, never replaced.
     */
    private ArrayList<FlowerInfoEntity> flowerEntityBackup = new ArrayList<>();
    /**
     * Reused buffer for search matches. It is cleared on each non-empty query and becomes the
     * displayed list while a search is active.
     */
    private ArrayList<FlowerInfoEntity> searchResultFlowerEntity = new ArrayList<>();
    /**
     * These codes tie each startActivityForResult call below to its branch in onActivityResult.
     */
    private final int REQUEST_CODE_SET_CITY = 998;
    private final int REQUEST_CODE_WEATHER = 999;
    private final int REQUEST_CODE_REMIND = 996;
    private final int REQUEST_CODE_FLOWER_CENTER = 995;
    /**
     * This is the adapter position of the last tapped flower, or -1 until one is tapped. The
     * delete result uses it to index whatever list is displayed at that moment, which may be a
     * search result.
     */
    private int selectFlower = -1;

    /**
     * onStart runs every time the fragment comes back to the foreground, but unregistering happens
     * only in onDestroy. The isRegistered check keeps EventBus from rejecting a second
     * registration.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs when a FragmentTransaction shows or hides this fragment, not on normal lifecycle
     * changes.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The weather row reads the stored temperature unit, which Settings may have changed.
        if (!hidden) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unregistering here rather than in onStop lets events posted while another screen is on top,
     * such as a flower change, still update this list.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is inflated without being attached; its views are looked up in onViewCreated
        // and initialization.
        return inflater.inflate(R.layout.fragment_garden, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Toolbar
        Toolbar toolbar = view.findViewById(R.id.custom_toolbar);
        // Only menu_add has an action, handled in onMenuItemClick; the search item's action view
        // is wired below.
        toolbar.inflateMenu(R.menu.menu_garden);
        toolbar.setTitle(R.string.garden_actionbar_title);
        toolbar.setOnMenuItemClickListener(this);

        if (getActivity() != null) {
            // Search filtering is wired only when both the activity and the system search service
            // are available; otherwise typing in the search item does nothing here.
            SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
            if (searchManager != null) {
                SearchView searchView =(SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        // Returning false leaves submission to SearchView's default handling; the
                        // filtering already happens on each change.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        // Filtering runs on every keystroke, and clearing the text to empty
                        // restores the full list.
                        searchResult(s);
                        return false;
                    }
                });
            }
        }
        initialization(view);
    }

    protected void initialization(View view){
        // The presenter is built with this view but not stored here; mPresenter is filled only
        // through setPresenter.
        new GardenFragmentTaskPresenter(this);

        // Empty reminders and flowers give the adapter non-null data to draw before the first
        // results arrive.
        gardenResponseEntity.setNotifyEntity(new NotifyEntity());
        gardenResponseEntity.setFlowerInfoEntityArrayList(new ArrayList<FlowerInfoEntity>());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.wait));

        // The temperature unit is chosen once, when none is stored. The system language zh-CN gets
        // Celsius and any other language gets Fahrenheit. Later starts keep whatever is stored,
        // including a change made in Settings.
        if (MySharedPreferencesUtils.newInstance().getStringValue(Constants.KEY_OF_TEMPERATURE_TYPE) == null) {
            if ("zh-CN".equals(SystemInfoUtils.getSystemLanguage())) {
                MySharedPreferencesUtils.newInstance().putStringValue(Constants.KEY_OF_TEMPERATURE_TYPE, Constants.KEY_OF_TEMPERATURE_TYPE_CENTIGRADE);
            } else {
                MySharedPreferencesUtils.newInstance().putStringValue(Constants.KEY_OF_TEMPERATURE_TYPE, Constants.KEY_OF_TEMPERATURE_TYPE_FAHRENHEIT);
            }
        }

        //SwipeRefreshLayout
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.YELLOW, Color.BLUE, Color.GREEN);
        swipeRefreshLayout.setOnRefreshListener(this);

        //RecyclerView
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is handed the same gardenResponseEntity and flowerEntityBackup objects this
        // fragment mutates, which is why both fields are only ever changed in place.
        adapter = new GardenFragmentAdapter(getActivity(), gardenResponseEntity, this, flowerEntityBackup);
        recyclerView.setAdapter(adapter);

        //LocationUtils
        locationUtils.setOnGetLocationResultListener(this);
        // Runs last, so the swipe layout, the adapter and the location listener exist before any
        // result can arrive.
        getInitData();
    }

    private void getInitData(){
        // Its result stores the cities, asks for the default city's weather, then refreshes the
        // reminders and flowers.
        mPresenter.getCityList();
    }

    /**
     * The weather row shows the default city's weather. With no default city, or when the user
     * chose the located city as default, the device is located and its city's weather asked.
     */
    private void getWeather() {
        // Example: if the stored default id is "7", Realm holds that city and use-location is off,
        // the city's stored coordinates are sent. If the id is missing, the row is gone or
        // use-location is on, the device location is used instead.
        String cityId = MySharedPreferencesUtils.newInstance().getStringValue(Constants.KEY_OF_DEFAULT_CITY);
        LocationRealmEntity city = cityId == null ? null : DBUtils.newInstance().selectDefaultLocation(cityId);
        if (city == null || MySharedPreferencesUtils.newInstance().getBooleanValue(Constants.KEY_OF_DEFAULT_USE_LOCATION)) {
            requestInternetPermission();
        } else {
            LocationEntity locationEntity = new LocationEntity();
            locationEntity.setCountry(city.getCountry());
            locationEntity.setCity(city.getCity());
            locationEntity.setLatitude(city.getLc_lat());
            locationEntity.setLongitude(city.getLc_long());
            // The city label is set before the request, so the row names the city even while the
            // weather is still loading.
            adapter.setCity(city.getCity());
            mPresenter.getWeatherReport(locationEntity);
        }
    }

    /**
     * The reminder and flower requests run side by side. Whichever result comes first hides the
     * spinner, and a failed result hides it too.
     */
    private void refresh(){
        swipeRefreshLayout.setRefreshing(true);
        mPresenter.getReminds();
        mPresenter.getFlowers(MySharedPreferencesUtils.newInstance().getStringValue("user_id"), "2000");
    }

    /**
     * Checks the coarse location, fine location and network-state permissions. If any one is
     * missing, all three are requested; otherwise the device location is fetched at once.
     */
    private void requestInternetPermission() {
        if (getActivity() == null) {
            return;
        }

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 2 is matched in onRequestPermissionsResult, which resumes the location
            // lookup.
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE}, 2);
        } else {
            //获取位置信息
            locationUtils.getCurrentLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0], the coarse location entry, decides whether location is fetched.
        // Any other outcome, including an empty array from a cancelled dialog, takes the else
        // branch.
        if (requestCode == 2){
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationUtils.getCurrentLocation();
            }else {
                // On denial the spinner stops and the weather is cleared, so the row shows no
                // weather rather than an old value.
                swipeRefreshLayout.setRefreshing(false);
                gardenResponseEntity.setWeatherEntity(null);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void searchResult(String queryText) {

        // With no user id stored, typing in search changes nothing.
        if (TextUtils.isEmpty(MySharedPreferencesUtils.newInstance().getStringValue("user_id"))){
            return;
        }

        // An empty query makes the backup list object itself the displayed list again.
        if (queryText.length() == 0) {
            gardenResponseEntity.setFlowerInfoEntityArrayList(flowerEntityBackup);
            adapter.notifyDataSetChanged();
        } else {
            searchResultFlowerEntity.clear();
            for (int i = 0; i < flowerEntityBackup.size(); i++) {
                // Matching is a case-sensitive substring test on the name. For example, "ros"
                // matches "Primrose" but not "Rose".
                if (flowerEntityBackup.get(i).getName().contains(queryText)) {
                    searchResultFlowerEntity.add(flowerEntityBackup.get(i));
                }
            }
            // The displayed list becomes the shared buffer, so the next keystroke clears and
            // refills what is shown.
            gardenResponseEntity.setFlowerInfoEntityArrayList(searchResultFlowerEntity);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void resultOfGetWeatherReport(final WeatherEntity weatherEntity,
                                         String error_message) {
        // A result that arrives after the fragment has left its activity is dropped. The others
        // are moved to the UI thread because they touch views and the adapter.
        if (getActivity() == null){
            return;
        }

        getActivity().runOnUiThread(() -> {
            swipeRefreshLayout.setRefreshing(false);
            // Only error_code "success" replaces the weather. On any other result the previous
            // weather stays, and only the spinner stops.
            if (weatherEntity != null && weatherEntity.getError_code().equals("success")){
                gardenResponseEntity.setWeatherEntity(weatherEntity);
                adapter.notifyDataSetChanged();
            }
            //TODO net_err
        });
    }

    @Override
    public void resultOfGetReminds(final NotifyEntity notifyEntity, String error_message) {
        if (getActivity() == null){
            return;
        }

        getActivity().runOnUiThread(() -> {
            swipeRefreshLayout.setRefreshing(false);
            if (notifyEntity != null && notifyEntity.getError_code().equals("success")){
                ArrayList<BaseNotifyInfoEntity> list = new ArrayList<>();
                for (BaseNotifyInfoEntity baseNotifyInfoEntity : notifyEntity.getList()) {
                    // Reminders with the future status are left out. For example, three received
                    // reminders with one future one show two. The filtered list replaces the list
                    // inside the received entity before that entity is stored.
                    if (baseNotifyInfoEntity.getDo_status() != Constants.NOTIFY_STATUS_FUTURE){
                        list.add(baseNotifyInfoEntity);
                    }
                }
                notifyEntity.setList(list);
                gardenResponseEntity.setNotifyEntity(notifyEntity);
                adapter.notifyDataSetChanged();
            }
            //TODO net_err
        });
    }

    @Override
    public void resultOfGetFlowers(final FlowerEntity flowerEntity, String error_message) {
        if (getActivity() == null){
            return;
        }
        getActivity().runOnUiThread(() -> {
            swipeRefreshLayout.setRefreshing(false);
            // A failed flower load leaves both the displayed list and the backup untouched.
            if (flowerEntity !=  null&& flowerEntity.getError_code().equals("success")){
                ProcessingFlowerData processingFlowerData = new ProcessingFlowerData();
                processingFlowerData.setData(flowerEntity.getList());

                ArrayList<FlowerInfoEntity> list = new ArrayList<>();
                // The sort key is written by onSortClickListener. "time_asc" and "time_desc" pick
                // the time orders; any other value, including "alphabet" or nothing stored, uses
                // process().
                if ("time_asc".equals(MySharedPreferencesUtils.newInstance().getStringValue("key_garden_flower_sort"))){
                    list.addAll(processingFlowerData.processByTimeAsc());
                } else if ("time_desc".equals(MySharedPreferencesUtils.newInstance().getStringValue("key_garden_flower_sort"))) {
                    list.addAll(processingFlowerData.processByTimeDesc());
                } else {
                    list.addAll(processingFlowerData.process());
                }

                // After a load, the displayed list and the backup are separate lists with the same
                // entries. Any active search filter is replaced by the full list.
                gardenResponseEntity.setFlowerInfoEntityArrayList(list);

                flowerEntityBackup.clear();
                flowerEntityBackup.addAll(list);

                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void resultOfGetCityList(final CityListResponseEntity cityListResponseEntity, String error_message) {
        if (getActivity() == null){
            return;
        }

        getActivity().runOnUiThread(() -> {
            // Cities are stored only for a successful, non-empty list. The weather request and the
            // refresh below run on every outcome.
            if (cityListResponseEntity != null
                    && cityListResponseEntity.getError_code().equals("success")
                    && cityListResponseEntity.getList() != null
                    && cityListResponseEntity.getList().size() > 0) {

                RealmList<LocationRealmEntity> locationRealmEntities = new RealmList<>();
                for (CityListResponseEntity.ListBean listBean : cityListResponseEntity.getList()) {

                    LocationRealmEntity locationRealmEntity = new LocationRealmEntity();
                    locationRealmEntity.setId(listBean.getId());
                    locationRealmEntity.setUser_id(listBean.getUser_id());
                    locationRealmEntity.setCountry(listBean.getCountry());
                    locationRealmEntity.setCity(listBean.getCity());
                    locationRealmEntity.setLc_lat(listBean.getLc_lat());
                    locationRealmEntity.setLc_long(listBean.getLc_long());
                    locationRealmEntity.setIs_default(listBean.getIs_default());
                    // A city marked "1" becomes the stored default unless the user prefers the
                    // located city. If several are marked, the last one in the list wins.
                    if (listBean.getIs_default().equals("1") && !MySharedPreferencesUtils.newInstance().getBooleanValue(Constants.KEY_OF_DEFAULT_USE_LOCATION)) {
                        MySharedPreferencesUtils.newInstance().putStringValue(Constants.KEY_OF_DEFAULT_CITY, listBean.getId());
                    }
                    locationRealmEntities.add(locationRealmEntity);


                }

                // Stored before getWeather below, so selectDefaultLocation can find the default
                // city in Realm.
                DBUtils.newInstance().insertOrUpdateCity(locationRealmEntities);

            }
            // Weather runs before refresh so both requests start together. Each result hides the
            // spinner independently.
            getWeather();
            refresh();
        });





    }

    @Override
    public void setPresenter(GardenFragmentTaskContract.PresenterInterface presenter) {
        // This is the only assignment of mPresenter.
        this.mPresenter = presenter;
    }

    private void addFlower(){
        // A stored identity status of 0, 2 or 3 shows its own message and stops; the default is 0
        // when nothing is stored. Any other value, such as 1, goes on to the bean check.
        int identityStatus = MySharedPreferencesUtils.newInstance().getIntValue("key_identity_status", 0);
        switch (identityStatus){
            case 0:
                Toast.makeText(getActivity(), R.string.identity_authentication_none, Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(getActivity(), R.string.identity_authentication_commit_success, Toast.LENGTH_LONG).show();
                break;
            case 3:
                Toast.makeText(getActivity(), R.string.identity_authentication_fail, Toast.LENGTH_LONG).show();
                break;
            default:
                // Adding is blocked only when both hold: the stored bean count is below the value
                // stored under "flower", and the user is not a VIP. Example: with 5 beans against
                // 10 and no VIP, the dialog shows; a VIP with 5 beans goes to AddFlowerActivity.
                if (MySharedPreferencesUtils.newInstance().getIntValue("key_green_been_num") < MySharedPreferencesUtils.newInstance().getIntValue("flower") && MySharedPreferencesUtils.newInstance().getIntValue("key_is_vip") != 1) {
                    GreenBeanNotEnough.getInstance().showDialog(getActivity());
                } else {
                    startActivity(new Intent(getActivity(), AddFlowerActivity.class));
                }
                break;
        }
    }

    @Override
    public void onRefresh(){
        // Logged out: the spinner is hidden at once and nothing is loaded.
        if (TextUtils.isEmpty(MySharedPreferencesUtils.newInstance().getStringValue("user_id"))){
            swipeRefreshLayout.setRefreshing(false);
        } else {
            refresh();
        }
    }

    @Override
    public void locationResult(LocationEntity locationEntity,
                               int errorCode,
                               String errorInfo) {
        // A missing location and a missing city both end the same way: the spinner stops and the
        // weather is cleared.
        if (locationEntity == null) {
            //TODO 获取位置失败处理
            swipeRefreshLayout.setRefreshing(false);
            gardenResponseEntity.setWeatherEntity(null);
            adapter.notifyDataSetChanged();
        } else {
            // A city that is null, the literal text "null" or empty counts as no location.
            if (locationEntity.getCity() == null || "null".equals(locationEntity.getCity()) || "".equals(locationEntity.getCity())) {
                swipeRefreshLayout.setRefreshing(false);
                gardenResponseEntity.setWeatherEntity(null);
                adapter.notifyDataSetChanged();
            } else {
                // Empty country, city and coordinate strings are stored as null rather than "".
                MySharedPreferencesUtils.newInstance().putStringValue("location_country", "".equals(locationEntity.getCountry()) ? null : locationEntity.getCountry());
                MySharedPreferencesUtils.newInstance().putStringValue("location_city", "".equals(locationEntity.getCity()) ? null : locationEntity.getCity());
                MySharedPreferencesUtils.newInstance().putStringValue("location_latitude", "".equals(locationEntity.getLatitude()) ? null : locationEntity.getLatitude());
                MySharedPreferencesUtils.newInstance().putStringValue("location_longitude", "".equals(locationEntity.getLongitude()) ? null : locationEntity.getLongitude());
                adapter.setCity(locationEntity.getCity());
                mPresenter.getWeatherReport(locationEntity);
            }
        }
    }

    @Override
    public void stopLocationResult() {

    }

    @Override
    public void onNotifyClickListener() {
        // Logged-out users are sent to login. Otherwise the current reminder list goes to the
        // daily screen, and reminders reload when it returns RESULT_OK.
        if (TextUtils.isEmpty(MySharedPreferencesUtils.newInstance().getStringValue("user_id"))) {
            login();
        } else {
            Intent intent = new Intent(getActivity(), DailyActivity.class);
            intent.putExtra("data", gardenResponseEntity.getNotifyEntity().getList());
            startActivityForResult(intent, REQUEST_CODE_REMIND);
        }
    }

    @Override
    public void onFlowerClickListener(FlowerInfoEntity flowerInfoEntity, int position) {
        // Remembered so a delete reported by the flower center can remove the matching row in
        // onActivityResult.
        selectFlower = position;
        Intent intent = new Intent(getActivity(), FlowerCenterActivity.class);
        intent.putExtra("uid", flowerInfoEntity.getUser_id());
        intent.putExtra("fid", flowerInfoEntity.getId());
        intent.putExtra("flowerName", flowerInfoEntity.getName());
        startActivityForResult(intent, REQUEST_CODE_FLOWER_CENTER);
    }

    @Override
    public void onWeatherClickListener() {
        if (TextUtils.isEmpty(MySharedPreferencesUtils.newInstance().getStringValue("user_id"))) {
            login();
        } else {
            // The weather screen opens only after weather has loaded; otherwise the tap does
            // nothing.
            if (gardenResponseEntity.getWeatherEntity() != null) {
                startActivityForResult(new Intent(getActivity(), WeatherActivity.class), REQUEST_CODE_WEATHER);
            }
        }
    }

    @Override
    public void onSetCity() {
        if (TextUtils.isEmpty(MySharedPreferencesUtils.newInstance().getStringValue("user_id"))) {
            login();
        } else {
            // The chosen city comes back in onActivityResult under REQUEST_CODE_SET_CITY.
            startActivityForResult(new Intent(getActivity(), AddCityActivity.class), REQUEST_CODE_SET_CITY);
        }
    }

    @Override
    public void onRefreshWeather() {
        // The weather result hides the spinner.
        swipeRefreshLayout.setRefreshing(true);
        getWeather();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK acts, dispatched by request code. A cancelled or any other result is
        // ignored.
        switch (resultCode){
            case Activity.RESULT_OK:
                switch (requestCode){
                    case REQUEST_CODE_SET_CITY:
                        if (data != null){
                            String id = data.getStringExtra("id");
                            // The chosen city is saved in Realm as the default, and the
                            // preferences are updated before the server is told. The progress
                            // dialog stays up until resultOfSetDefaultCity.
                            SearchCityResponseEntity.ListBean listBean = (SearchCityResponseEntity.ListBean)data.getSerializableExtra("data");

                            RealmList<LocationRealmEntity> locationRealmEntities = new RealmList<>();

                            LocationRealmEntity locationRealmEntity = new LocationRealmEntity();
                            locationRealmEntity.setId(id);
                            locationRealmEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
                            locationRealmEntity.setCountry(listBean.getCountry());
                            locationRealmEntity.setCity(listBean.getCity());
                            // The search result's coordinates are stored as text, matching the
                            // string fields read back in getWeather.
                            locationRealmEntity.setLc_lat(String.valueOf(listBean.getLat()));
                            locationRealmEntity.setLc_long(String.valueOf(listBean.getLon()));
                            locationRealmEntity.setIs_default("1");
                            locationRealmEntities.add(locationRealmEntity);

                            DBUtils.newInstance().insertOrUpdateCity(locationRealmEntities);

                            MySharedPreferencesUtils.newInstance().putStringValue(Constants.KEY_OF_DEFAULT_CITY, id);
                            // Turning off use-location makes getWeather use this city instead of
                            // the device location.
                            MySharedPreferencesUtils.newInstance().setBooleanValue(Constants.KEY_OF_DEFAULT_USE_LOCATION, false);
                            progressDialog.show();

                            mPresenter.setDefaultCity(id);

                        }
                        break;
                    case REQUEST_CODE_WEATHER:
                        // The weather screen's city list may have changed the default city or
                        // the unit.
                        getWeather();
                        break;
                    case REQUEST_CODE_REMIND:
                        // Reminders are reloaded because the daily screen can change their status.
                        mPresenter.getReminds();
                        break;
                    case REQUEST_CODE_FLOWER_CENTER:
                        if (data != null) {
                            if (data.getBooleanExtra("delete", false)) {
                                // This removes an item by position from the displayed list, and
                                // the same flower from flowerEntityBackup.
                                FlowerInfoEntity removedFlower = gardenResponseEntity.getFlowerInfoEntityArrayList().remove(selectFlower);
                                flowerEntityBackup.remove(removedFlower);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Reminders reload after every RESULT_OK from the flower center, whether
                        // or not the flower was deleted.
                        mPresenter.getReminds();
                        break;
                    default:
                        break;
                }
                break;
            case Activity.RESULT_CANCELED:
                break;
        }
    }

    @Override
    public void resultOfSetDefaultCity(final BaseResponseEntity responseEntity, String error_message) {
        if (getActivity() == null){
            return;
        }

        getActivity().runOnUiThread(() -> {
            // The dialog closes on any outcome, but weather is re-requested only on success. The
            // local default-city change is kept either way.
            progressDialog.dismiss();
            if (responseEntity != null && responseEntity.getError_code().equals("success")){
                getWeather();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void onMessageEvent(RefreshFlowersEntity refreshFlowersEntity){
        // Reloads flowers without showing the spinner; resultOfGetFlowers still hides it.
        mPresenter.getFlowers(MySharedPreferencesUtils.newInstance().getStringValue("user_id"), "2000");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void onMessageEvent(RefreshFlowerLatestDiaryTime refreshFlowerLatestDiaryTime){
        // The diary time is written to the flower the diaries belong to; the displayed lists hold
        // the same objects as the backup.
        for (FlowerInfoEntity flowerInfoEntity : flowerEntityBackup) {
            if (flowerInfoEntity.getId().equals(refreshFlowerLatestDiaryTime.getFid())) {
                flowerInfoEntity.setLatest_growing_time(refreshFlowerLatestDiaryTime.getLatest_growing_time());
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the add item acts. Returning false reports the click as unconsumed.
        if (item.getItemId() == R.id.menu_add){
            if (TextUtils.isEmpty(MySharedPreferencesUtils.newInstance().getStringValue("user_id"))){
                login();
            } else {
                addFlower();
            }
        }
        return false;
    }

    private void login(){
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void onMessageEvent(LogoutRefreshDataEntity logoutRefreshDataEntity){
        if (gardenResponseEntity == null){
            return;
        }
        // Logout clears the weather, the reminders and the displayed flowers in place, then
        // redraws.
        gardenResponseEntity.setWeatherEntity(null);
        if (gardenResponseEntity.getNotifyEntity() != null && gardenResponseEntity.getNotifyEntity().getList() != null) {
            gardenResponseEntity.getNotifyEntity().getList().clear();
        }
        if (gardenResponseEntity.getFlowerInfoEntityArrayList() != null) {
            gardenResponseEntity.getFlowerInfoEntityArrayList().clear();
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void onMessageEvent(LoginRefreshDataEntity loginRefreshDataEntity){
        // Login reloads everything the same way as first start: cities, then weather, reminders
        // and flowers.
        getInitData();
    }

    @Override
    public void onSortClickListener(View view) {
        if (getActivity() == null){
            return;
        }
        // Only VIP users get the sort menu. Others go to login if logged out, or to the VIP
        // screen.
        if (1 == MySharedPreferencesUtils.newInstance().getIntValue("key_is_vip")){
            PopupMenu popupMenu = new PopupMenu(getActivity(), view);
            popupMenu.inflate(R.menu.menu_garden_sort);
            popupMenu.show();


            // The listener is set after show; it is still read when an item is later tapped.
            popupMenu.setOnMenuItemClickListener(menuItem -> {
                ProcessingFlowerData processingFlowerData = new ProcessingFlowerData();
                // Sorting starts from the full backup, so sorting during a search replaces the
                // filtered view with the whole sorted list.
                processingFlowerData.setData(flowerEntityBackup);

                ArrayList<FlowerInfoEntity> flowerInfoEntityArrayList = new ArrayList<>();

                switch (menuItem.getItemId()){
                    case R.id.sort_alphabet_asc:
                        // The choice is stored so resultOfGetFlowers applies the same order to
                        // later loads.
                        MySharedPreferencesUtils.newInstance().putStringValue("key_garden_flower_sort", "alphabet");
                        ArrayList<FlowerInfoEntity> list = processingFlowerData.process();
                        flowerInfoEntityArrayList.addAll(list);
                        break;
                    case R.id.sort_time_asc:
                        MySharedPreferencesUtils.newInstance().putStringValue("key_garden_flower_sort", "time_asc");
                        ArrayList<FlowerInfoEntity> list1 = processingFlowerData.processByTimeAsc();
                        flowerInfoEntityArrayList.addAll(list1);
                        break;
                    case R.id.sort_time_desc:
                        MySharedPreferencesUtils.newInstance().putStringValue("key_garden_flower_sort", "time_desc");
                        ArrayList<FlowerInfoEntity> list2 = processingFlowerData.processByTimeDesc();
                        flowerInfoEntityArrayList.addAll(list2);
                        break;
                }

                // The backup is refilled in place because the adapter holds it; the displayed list
                // gets the new list object.
                flowerEntityBackup.clear();
                flowerEntityBackup.addAll(flowerInfoEntityArrayList);

                gardenResponseEntity.setFlowerInfoEntityArrayList(flowerInfoEntityArrayList);

                adapter.notifyDataSetChanged();
                return false;
            });
        } else {
            if (TextUtils.isEmpty(MySharedPreferencesUtils.newInstance().getStringValue("user_id"))){
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                VipActivity.start(getActivity());
            }
        }
    }
}
