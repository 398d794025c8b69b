/*
 * Screen where the user types a keyword, sees matching cities from the server, and taps one to
 * register it and return it to the caller. The presenter created in initialization registers
 * itself through setPresenter, so presenterInterface is set before any text or click listener can
 * fire. Each edit calls searchCity, and resultOfSearchCity copies the reply into the list the
 * adapter shares. A tap stores the item in listBean and calls addCity. resultOfAddCity closes the
 * progress dialog and, on success, returns the new id and listBean in the result intent.
 */
package com.prirolor.greenFinger.city;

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
import com.prirolor.greenFinger.city.entity.AddCityResponseEntity;
import com.prirolor.greenFinger.city.entity.SearchCityResponseEntity;

import java.util.ArrayList;

public class AddCityActivity extends BaseActivity implements AddCityTaskContract.ViewInterface {

    private AddCityTaskContract.PresenterInterface presenterInterface;
    private ProgressDialog progressDialog;
    /**
     * The adapter reads this same list instance, so search results are copied into it instead of
     * replacing it, and the adapter sees each update.
     */
    private SearchCityResponseEntity searchCityResponseEntity = new SearchCityResponseEntity();
    private AddCityAdapter searchCityAdapter;
    /**
     * Last tapped city, kept so resultOfAddCity can put it in the result intent when the server
     * replies.
     */
    private SearchCityResponseEntity.ListBean listBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_city);
        initialization();
    }

    @Override
    protected void initialization() {
        // The constructor calls setPresenter on this activity, so presenterInterface is assigned
        // even though the new object is not stored here.
        new AddCityTaskPresenter(this);

        // Must run before the adapter is built below, because getCount calls size() on this list.
        searchCityResponseEntity.setList(new ArrayList<SearchCityResponseEntity.ListBean>());

        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.add_city_title);
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wait));
        EditText editText = findViewById(R.id.edit_text);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sends a search on every edit, including when the field is cleared, in which case
                // the keyword is an empty string.
                presenterInterface.searchCity(s.toString());
            }
        });

        ListView listView = findViewById(R.id.result_list);
        searchCityAdapter = new AddCityAdapter(AddCityActivity.this, searchCityResponseEntity.getList());
        listView.setAdapter(searchCityAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog stays up until resultOfAddCity dismisses it, whether the request
                // succeeds or fails.
                progressDialog.show();
                // The adapter's getItem returns the ListBean at this position from the shared
                // list.
                listBean = (SearchCityResponseEntity.ListBean) parent.getItemAtPosition(position);
                presenterInterface.addCity(listBean.getCountry(), listBean.getCity(), String.valueOf(listBean.getLat()), String.valueOf(listBean.getLon()));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clearing the presenter's view reference makes network replies that arrive later skip
        // this destroyed activity.
        presenterInterface.onDestroy();
        super.onDestroy();
    }

    @Override
    public void setPresenter(AddCityTaskContract.PresenterInterface presenter) {
        presenterInterface = presenter;
    }

    @Override
    public void resultOfSearchCity(final SearchCityResponseEntity responseEntity, final String error_message) {
        // The list, adapter and Toast are updated inside runOnUiThread, which posts the work to
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null response (transport or parse failure) shows nothing and ignores
                // error_message, and the previous results stay in the list.
                if (responseEntity != null) {
                    if (responseEntity.getError_code().equals("success")) {
                        if (responseEntity.getList() != null) {
                            // A success reply whose list is null leaves the old results on screen.
                            searchCityResponseEntity.getList().clear();
                            searchCityResponseEntity.getList().addAll(responseEntity.getList());
                            searchCityAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(AddCityActivity.this, responseEntity.getError_msg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void resultOfAddCity(final AddCityResponseEntity responseEntity, final String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                if (responseEntity == null) {
                    Toast.makeText(AddCityActivity.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                } else {
                    // "success" returns the server id and the tapped city with RESULT_OK and
                    // closes the screen. "046" shows the server's message. Any other code shows
                    // error_message.
                    switch (responseEntity.getError_code()) {
                        case "success":
                            Intent intent = new Intent();
                            intent.putExtra("id",responseEntity.getId());
                            intent.putExtra("data",listBean);
                            setResult(RESULT_OK,intent);
                            AddCityActivity.this.finish();
                            break;
                        case "046":
                            Toast.makeText(AddCityActivity.this, responseEntity.getError_msg(), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(AddCityActivity.this, error_message, Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }
        });
    }
}
