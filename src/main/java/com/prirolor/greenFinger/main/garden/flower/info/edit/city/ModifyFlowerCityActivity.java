/*
 * Lets the user search for a city and assign it to one flower, whose id comes from the fid intent
 * extra. Every change to the search text asks the presenter for matches, and these refill the list
 * in place. Tapping a match shows a progress dialog and sends the match's country, city and
 * coordinates. On success the activity returns the country and city to its caller and closes.
 */
package com.prirolor.greenFinger.main.garden.flower.info.edit.city;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.city.entity.SearchCityResponseEntity;
import com.prirolor.greenFinger.entity.BaseResponseEntity;

import java.util.ArrayList;

public class ModifyFlowerCityActivity extends BaseActivity implements ModifyFlowerCityTaskContract.ViewInterface {

    private String fid;

    private EditText edit_text;
    private ListView result_list;
    /**
     * Its list is the same object the adapter shows, so search results are copied into it rather
     * than replacing it.
     */
    private SearchCityResponseEntity searchCityResponseEntity = new SearchCityResponseEntity();
    private ModifyFlowerCityAdapter searchCityAdapter;

    private ModifyFlowerCityTaskContract.PresenterInterface presenterInterface;
    private ProgressDialog progressDialog;
    /**
     * The picked country and city are kept in fields so the success callback can return them.
     */
    private String country;
    private String city;

    private String lat;
    private String lon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_flower_city);

        initialization();
    }

    @Override
    protected void initialization() {
        fid = getIntent().getStringExtra("fid");
        // The presenter constructor calls setPresenter, which fills presenterInterface before the
        // text watcher can use it.
        new ModifyFlowerCityTaskPresenter(this);
        // The empty list must exist before the adapter is created below, because the adapter keeps
        // this very list.
        searchCityResponseEntity.setList(new ArrayList<SearchCityResponseEntity.ListBean>());
        Toolbar mActionBarToolbar = (Toolbar) findViewById(R.id.custom_toolbar);
        setSupportActionBar(mActionBarToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.add_city_title);


        edit_text = (EditText) findViewById(R.id.edit_text);
        edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A search starts on each edit, including when the text is cleared to empty.
                presenterInterface.searchCity(s.toString());
            }
        });
        result_list = (ListView) findViewById(R.id.result_list);
        searchCityAdapter = new ModifyFlowerCityAdapter(this,searchCityResponseEntity.getList());
        result_list.setAdapter(searchCityAdapter);
        result_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // progressDialog is created at the end of initialization, before any row can be
                // tapped, so it is ready by the time this runs.
                progressDialog.show();
                SearchCityResponseEntity.ListBean listBean = (SearchCityResponseEntity.ListBean) parent.getItemAtPosition(position) ;
                country = listBean.getCountry();
                city = listBean.getCity();
                lat = String.valueOf(listBean.getLat());
                lon = String.valueOf(listBean.getLon());
                presenterInterface.modifyCountyCity(fid,country,city,lat,lon);
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wait));
    }

    @Override
    public void setPresenter(ModifyFlowerCityTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

    @Override
    public void resultOfSearchCity(final SearchCityResponseEntity responseEntity, final String error_message) {
        // Results are handled on the UI thread because the list and toasts must be touched there,
        // whatever thread the callback arrives on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null entity means the request failed; error_message is not shown, only a
                // generic server error.
                if (responseEntity==null){
                    Toast.makeText(ModifyFlowerCityActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }else {
                    if (responseEntity.getError_code().equals("success")){
                        // Clearing and refilling the shared list in place keeps the adapter's
                        // reference valid before notifyDataSetChanged redraws it.
                        searchCityResponseEntity.getList().clear();
                        searchCityResponseEntity.getList().addAll(responseEntity.getList());
                        searchCityAdapter.notifyDataSetChanged();
                    }else {
                        Toast.makeText(ModifyFlowerCityActivity.this, R.string.fail, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    @Override
    public void resultOfModifyCountyCity(final BaseResponseEntity entity, final String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog closes on every outcome; on failure the activity stays open with no
                // message, so the user can pick again.
                progressDialog.dismiss();
                if (entity!=null&&entity.getError_code().equals("success")){
                    Intent intent = new Intent();
                    intent.putExtra("country",country);
                    intent.putExtra("city",city);
                    // -1 is Activity.RESULT_OK; the caller reads the country and city extras from
                    // this intent.
                    ModifyFlowerCityActivity.this.setResult(-1,intent);
                    ModifyFlowerCityActivity.this.finish();
                }
            }
        });

    }
}
