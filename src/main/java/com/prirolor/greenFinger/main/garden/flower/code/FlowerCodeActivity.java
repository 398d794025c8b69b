/*
 * Displays a flower's cover, name, location and QR code image. The data comes from a
 * FlowerInfoEntity passed in the launching intent. The toolbar shows a fixed title and an up
 * arrow.
 */
package com.prirolor.greenFinger.main.garden.flower.code;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.entity.FlowerInfoEntity;

public class FlowerCodeActivity extends BaseActivity {

    private SimpleDraweeView head_portrait;
    private TextView flower_name;
    private TextView location;
    private SimpleDraweeView two_dimension_code;

    private FlowerInfoEntity flowerInfoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flower_code);
        initialization();
    }

    @Override
    protected void initialization() {
        // The intent must carry a FlowerInfoEntity under the key "data". Without it this is null,
        // and the getter calls below throw.
        flowerInfoEntity = (FlowerInfoEntity)getIntent().getSerializableExtra("data");

        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        // This call is made after setSupportActionBar, so the toolbar just installed is what it
        // returns.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.flower_code_title);
        actionBar.setDisplayHomeAsUpEnabled(true);

        head_portrait = (SimpleDraweeView)findViewById(R.id.head_portrait);
        head_portrait.setImageURI(flowerInfoEntity.getCover());

        flower_name = (TextView)findViewById(R.id.flower_name);
        flower_name.setText(flowerInfoEntity.getName());

        location = (TextView)findViewById(R.id.location);
        // Joins country and city with one space; for example, country "A" and city "B" show as "A
        // B".
        location.setText(flowerInfoEntity.getCountry() + " " + flowerInfoEntity.getCity());

        two_dimension_code = (SimpleDraweeView)findViewById(R.id.two_dimension_code);
        // Appends pic_time as a t query parameter, so a new pic_time gives a different URI. Fresco
        // caches by URI, so the QR image is then fetched again.
        two_dimension_code.setImageURI(flowerInfoEntity.getQr_url() + "?t=" + flowerInfoEntity.getPic_time());
    }

}
