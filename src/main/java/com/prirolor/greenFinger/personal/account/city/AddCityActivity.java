/*
 * Lets the user search for a city by typing and save the chosen one as their account location.
 * Each text change sends a search through the presenter, and the results replace the contents of a
 * list shared with the adapter. Tapping a result stores its country, city and coordinates in
 * fields, shows a progress dialog and asks the presenter to save them. On success the values go to
 * shared preferences and a dialog offers to apply the same location to all flowers, after which
 * the screen closes. Every presenter callback is moved onto the UI thread before it touches any
 * view.
 */
package com.prirolor.greenFinger.personal.account.city;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.city.entity.SearchCityResponseEntity;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import java.util.ArrayList;

public class AddCityActivity extends BaseActivity implements AddCityTaskContract.ViewInterface {

    /**
     * Set through setPresenter when the presenter built in initialization registers itself, and
     * null until then.
     */
    private AddCityTaskContract.PresenterInterface presenterInterface;

    /**
     * Its list is the same ArrayList handed to the adapter, so search results are copied into it
     * in place rather than swapped for a new list.
     */
    private SearchCityResponseEntity searchCityResponseEntity = new SearchCityResponseEntity();
    private EditText edit_text;
    private ListView result_list;
    private AddCityAdapter searchCityAdapter;
    private ProgressDialog progressDialog;

    /**
     * Captured from the tapped result and reused by both save requests and by the preference
     * writes, so all of them see the same location.
     */
    private String country;
    private String city;
    private String lat;
    private String lon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_city);

        initialization();
    }

    @Override
    protected void initialization() {
        // The presenter's constructor calls setPresenter with itself, so the instance need not be
        // kept here. This must run before the text listener is registered, because that listener
        // calls presenterInterface.
        new AddCityTaskPresenter(this);

        // Gives the adapter an empty, non-null list, since the adapter's getCount reads its size.
        searchCityResponseEntity.setList(new ArrayList<SearchCityResponseEntity.ListBean>());

        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.add_city_title);

        edit_text = findViewById(R.id.edit_text);
        edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                AddCityActivity.this.presenterInterface.searchCity(s.toString());
            }
        });

        result_list = findViewById(R.id.result_list);
        searchCityAdapter = new AddCityAdapter(this, searchCityResponseEntity.getList());
        result_list.setAdapter(searchCityAdapter);
        result_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shown before the request; resultOfModifyCountyCity dismisses it whatever the
                // outcome.
                AddCityActivity.this.progressDialog.show();

                // getItemAtPosition goes to the adapter's getItem, which returns the ListBean at
                // that index.
                final SearchCityResponseEntity.ListBean item = (SearchCityResponseEntity.ListBean) parent.getItemAtPosition(position);

                country = item.getCountry();
                city = item.getCity();
                // String.valueOf turns the coordinates into the text form that the request and the
                // preferences take.
                lat = String.valueOf(item.getLat());
                lon = String.valueOf(item.getLon());

                AddCityActivity.this.presenterInterface.modifyCountyCity(country, city, lat, lon);
            }
        });

        // Created after the listeners are attached, which is enough because the dialog is only
        // used once the user taps a result.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wait));
    }

    @Override
    public void resultOfSearchCity(final SearchCityResponseEntity searchCityResponseEntity, final String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (searchCityResponseEntity!=null) {
                    if (searchCityResponseEntity.getError_code().equals("success")) {
                        // Clears and refills the shared list, then notifies, so the adapter
                        // redraws the new results without being rebuilt.
                        AddCityActivity.this.searchCityResponseEntity.getList().clear();
                        AddCityActivity.this.searchCityResponseEntity.getList().addAll(searchCityResponseEntity.getList());
                        AddCityActivity.this.searchCityAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(AddCityActivity.this, searchCityResponseEntity.getError_msg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void resultOfModifyCountyCity(final BaseResponseEntity baseResponseEntity, final String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AddCityActivity.this.progressDialog.dismiss();

                if (baseResponseEntity!=null) {
                    if (baseResponseEntity.getError_code().equals("success")) {
                        // An empty string is stored as null: a result with city "" saves null
                        // under user_city, while a non-empty country is stored as given.
                        MySharedPreferencesUtils.newInstance().putStringValue("user_country", "".equals(country)?null:country);
                        MySharedPreferencesUtils.newInstance().putStringValue("user_city", "".equals(city)?null:city);
                        MySharedPreferencesUtils.newInstance().putStringValue("user_latitude", "".equals(lat)?null:lat);
                        MySharedPreferencesUtils.newInstance().putStringValue("user_longitude", "".equals(lon)?null:lon);

                        Toast.makeText(AddCityActivity.this, getString(R.string.save_success), Toast.LENGTH_SHORT).show();

                        // OK keeps a progress dialog up and saves the same location to all
                        // flowers; Cancel closes the screen without that request.
                        AlertDialog.Builder builder = new AlertDialog.Builder(AddCityActivity.this);
                        AlertDialog alertDialog = builder.setMessage(R.string.add_city_modify_all_flowers_city_message)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AddCityActivity.this.progressDialog.show();
                                        AddCityActivity.this.presenterInterface.modifyAllFlowersCountyCity(country, city, lat, lon);
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AddCityActivity.this.finish();
                                    }
                                }).create();
                        alertDialog.show();
                    }
                }
            }
        });
    }

    @Override
    public void resultModifyAllFlowersCountyCity(final BaseResponseEntity baseResponseEntity, final String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AddCityActivity.this.progressDialog.dismiss();

                AddCityActivity.this.finish();
            }
        });
    }

    @Override
    public void setPresenter(AddCityTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }
}
