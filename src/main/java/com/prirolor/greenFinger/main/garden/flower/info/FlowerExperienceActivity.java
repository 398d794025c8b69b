/*
 * Shows one flower's profile and its care-experience grid. initialization reads the flower info,
 * the experience list and an owner flag from the starting Intent, binds the views, then calls
 * drawFlowerInfo, which fills the header and builds the grid items for FlowerExperienceAdapter.
 * Each RefreshFlowerExperienceEntity that arrives over EventBus replaces both entities and
 * redraws, so the activity stays registered from onCreate to onDestroy. The edit menu appears only
 * when the owner flag is set, and it hands the current entities to FlowerExperienceEditActivity.
 */
package com.prirolor.greenFinger.main.garden.flower.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.entity.refresh.RefreshFlowerExperienceEntity;
import com.prirolor.greenFinger.main.garden.flower.entity.ResponseFlowerExperience;
import com.prirolor.greenFinger.main.garden.flower.entity.ResponseFlowerInfoEntity;
import com.prirolor.greenFinger.main.garden.flower.info.edit.FlowerExperienceEditActivity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FlowerExperienceActivity extends BaseActivity {

    /**
     * Both entities start from the Intent extras and are replaced by refresh events;
     * drawFlowerInfo reads them and the edit action forwards them.
     */
    private ResponseFlowerInfoEntity flowerInfoEntity;
    private ResponseFlowerExperience flowerExperience;
    /**
     * Read once from the Intent and defaults to false when absent; it only decides whether the
     * edit menu is inflated.
     */
    private boolean isMySelf;

    private SimpleDraweeView flower_image;
    private TextView flower_name,flower_space,flower_method,flower_place,note;
    private ImageView space_icon,method_icon;
    private GridView exp_grid_view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flower_info);
        // Paired with the unregister in onDestroy; a registered subscriber is kept referenced by
        // EventBus, so skipping it would keep delivering refreshes to a finished activity.
        EventBus.getDefault().register(this);
        initialization();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN delivery lets drawFlowerInfo touch views on the UI thread even if the event is posted
     * from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshFlowerExperienceEntity entity){
        flowerInfoEntity = entity.getResponseFlowerInfoEntity();
        flowerExperience = entity.getResponseFlowerExperience();

        drawFlowerInfo();
    }

    @Override
    protected void initialization() {

        // The keys must match what the caller puts in; drawFlowerInfo dereferences
        // flowerInfoEntity without a null check, so the "info" extra must be present.
        flowerInfoEntity = (ResponseFlowerInfoEntity)getIntent().getSerializableExtra("info");
        flowerExperience = (ResponseFlowerExperience)getIntent().getSerializableExtra("experience");
        isMySelf = getIntent().getBooleanExtra("isMySelf",false);

        Toolbar toolbar = (Toolbar) findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // setSupportActionBar just above is what makes getSupportActionBar return this toolbar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.flower_exp_title);

        flower_image = (SimpleDraweeView) findViewById(R.id.flower_image);
        flower_name = (TextView) findViewById(R.id.flower_name);
        space_icon = (ImageView) findViewById(R.id.space_icon);
        flower_space = (TextView) findViewById(R.id.flower_space);
        method_icon = (ImageView) findViewById(R.id.method_icon);
        flower_method = (TextView) findViewById(R.id.flower_method);
        flower_place = (TextView) findViewById(R.id.flower_place);
        exp_grid_view = (GridView) findViewById(R.id.exp_grid_view);
        note = (TextView) findViewById(R.id.note);

        // Must run after every view field is bound, since drawing writes to all of them.
        drawFlowerInfo();
    }

    private void drawFlowerInfo(){
        // Returning here skips the grid too, so on a refresh the views keep whatever the previous
        // draw left.
        if(flowerInfoEntity.getInfo() == null){
            return;
        }

        // Adding pic_time as a query parameter changes the URI whenever the picture time changes,
        // so the image loader fetches a new picture instead of reusing the one cached under the
        // bare URI.
        flower_image.setImageURI(flowerInfoEntity.getInfo().getCover()+ "?t="+flowerInfoEntity.getInfo().getPic_time());

        flower_name.setText(flowerInfoEntity.getInfo().getName());

        // Any env type other than the indoor constant gets the outdoor icon; the type must be
        // non-null for equals.
        if(flowerInfoEntity.getInfo().getEnv_type().equals(Constants.FLOWER_ENV_TYPE_IN)){
            space_icon.setImageResource(R.drawable.ic_plantdata_in);
        }else {
            space_icon.setImageResource(R.drawable.ic_plantdata_out);
        }
        flower_space.setText(flowerInfoEntity.getInfo().getEnv_type_desc());

        // A planting type that matches none of the four constants leaves the method icon
        // unchanged.
        if (flowerInfoEntity.getInfo().getPlanting_type().equals(Constants.FLOWER_PLANTING_TYPE_POT)){
            method_icon.setImageResource(R.drawable.ic_plantdata_pot);
        }else
        if (flowerInfoEntity.getInfo().getPlanting_type().equals(Constants.FLOWER_PLANTING_TYPE_GROUND)){
            method_icon.setImageResource(R.drawable.ic_plantdata_ground);
        }else
        if (flowerInfoEntity.getInfo().getPlanting_type().equals(Constants.FLOWER_PLANTING_TYPE_WATER)){
            method_icon.setImageResource(R.drawable.ic_plantdata_water);
        }else
        if (flowerInfoEntity.getInfo().getPlanting_type().equals(Constants.FLOWER_PLANTING_TYPE_WITH)){
            method_icon.setImageResource(R.drawable.ic_plantdata_with);
        }
        flower_method.setText(flowerInfoEntity.getInfo().getPlanting_type_desc());


        flower_place.setText(flowerInfoEntity.getInfo().getCity());

        ArrayList<FlowerExperienceGridViewItemEntity> arrayList = new ArrayList<>();

        // These early returns also skip setting an adapter, so the grid keeps its previous items.
        if(flowerExperience == null){
            return;
        }

        if(flowerExperience.getList() == null){
            return;
        }

        // The two MAX entries are skipped as cells because they are merged into the text of their
        // matching minimum cell; NOTICE goes to the note view and gets no cell.
        for(ResponseFlowerExperience.ListBean listBean:flowerExperience.getList()){
            if(Constants.SUITABLE_TEMPERATURE_MAX.equals(listBean.getType())){
                continue;
            }

            if(Constants.FLOWERING_TIME_MAX.equals(listBean.getType())){
                continue;
            }

            FlowerExperienceGridViewItemEntity gridViewItemEntity = new FlowerExperienceGridViewItemEntity();
            gridViewItemEntity.setType(listBean.getType());
            gridViewItemEntity.setContent(listBean.getContent());

            if(Constants.NOTICE.equals(listBean.getType())){
                if(listBean.getContent() == null ||listBean.getContent().isEmpty()){
                    // The text is cleared so the hint shows; which hint depends on whether the
                    // stored user id equals the flower owner's id.
                    note.setText(null);

                    String user_id = MySharedPreferencesUtils.newInstance().getStringValue("user_id");
                    if(TextUtils.isEmpty(user_id)){
                        // With no stored user id, a placeholder string is used so that equals
                        // below has a non-null receiver.
                        user_id = getString(R.string.no_logged_user);
                    }

                    if(user_id.equals(flowerInfoEntity.getInfo().getUser().getUser_id())){
                        note.setHint(R.string.flower_exp_no_data_myself);
                    }else {
                        note.setHint(R.string.flower_exp_no_data_other);
                    }

                }else {
                    note.setText(listBean.getContent());
                }
                continue;
            }

            // Example: with the centigrade preference, content "10" and a MAX entry with "25" give
            // "10" + CENTIGRADE_SUFFIX + "-25" + CENTIGRADE_SUFFIX. The values are not converted;
            // only the suffix follows the preference. Any stored value other than the centigrade
            // key, including none, gives the Fahrenheit suffix.
            if(Constants.SUITABLE_TEMPERATURE.equals(listBean.getType())){

                StringBuilder ts = new StringBuilder();

                if(listBean.getContent() != null){

                    ts.append(listBean.getContent());

                    if(Constants.KEY_OF_TEMPERATURE_TYPE_CENTIGRADE.equals(MySharedPreferencesUtils.newInstance().getStringValue(Constants.KEY_OF_TEMPERATURE_TYPE))){
                        ts.append(Constants.CENTIGRADE_SUFFIX);
                    }else {
                        ts.append(Constants.FAHRENHEIT_SUFFIX);
                    }

                    ts.append("-");

                    //拿到TEMPERATURE_MAX
                    for(ResponseFlowerExperience.ListBean listBean1:flowerExperience.getList()){
                        if(Constants.SUITABLE_TEMPERATURE_MAX.equals(listBean1.getType())){
                            ts.append(listBean1.getContent());
                        }
                    }

                    if(Constants.KEY_OF_TEMPERATURE_TYPE_CENTIGRADE.equals(MySharedPreferencesUtils.newInstance().getStringValue(Constants.KEY_OF_TEMPERATURE_TYPE))){
                        ts.append(Constants.CENTIGRADE_SUFFIX);
                    }else {
                        ts.append(Constants.FAHRENHEIT_SUFFIX);
                    }

                    gridViewItemEntity.setText(ts.toString());
                }else {
                    gridViewItemEntity.setText(null);
                }
            }else if(Constants.FLOWERING_TIME.equals(listBean.getType())){

                // Both ends are codes resolved to titles through each entry's own intro_arr. For
                // example, content "3" and an intro entry with code "3" put that entry's title
                // before the "-". If no code matches, the text starts with "-". intro_arr must be
                // non-null whenever content is set.
                StringBuilder ts = new StringBuilder();

                if(listBean.getContent() != null){

                    for(ResponseFlowerExperience.ListBean.IntroArrBean introArrBean: listBean.getIntro_arr()){
                        if(listBean.getContent().equals(introArrBean.getCode())){
                            ts.append(introArrBean.getTitle());
                            break;
                        }
                    }

                    ts.append("-");

                    //拿到FLOWERING_TIME_MAX
                    for(ResponseFlowerExperience.ListBean listBean1:flowerExperience.getList()){
                        if(Constants.FLOWERING_TIME_MAX.equals(listBean1.getType())){

                            for(ResponseFlowerExperience.ListBean.IntroArrBean introArrBean: listBean1.getIntro_arr()){
                                // A max entry with no content matches no code and adds nothing.
                                if(listBean1.getContent() != null && listBean1.getContent().equals(introArrBean.getCode())){
                                    ts.append(introArrBean.getTitle());
                                    break;
                                }
                            }

                        }
                    }

                    gridViewItemEntity.setText(ts.toString());
                }else {
                    gridViewItemEntity.setText(null);
                }
            }else {

                // Content is a code looked up in intro_arr without a break, so the last matching
                // entry's title wins. If nothing matches, setText is never called. The raw code
                // stays in content for the adapter's icon choice.
                if(listBean.getContent() == null){
                    gridViewItemEntity.setText(null);
                }else {
                    for(ResponseFlowerExperience.ListBean.IntroArrBean introArrBean: listBean.getIntro_arr()){
                        if(listBean.getContent().equals(introArrBean.getCode())){
                            gridViewItemEntity.setText(introArrBean.getTitle());
                        }
                    }
                }
            }

            // Each remaining entry adds one cell, in list order.
            arrayList.add(gridViewItemEntity);
        }

        // A fresh adapter on each draw replaces the grid's previous items.
        FlowerExperienceAdapter adapter = new FlowerExperienceAdapter(this,arrayList);
        exp_grid_view.setAdapter(adapter);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if(isMySelf){
            getMenuInflater().inflate(R.menu.menu_flower_exp_edit,menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // The up arrow just closes this screen.
                finish();
                break;
            case R.id.edit_flower_exp_info:
                // Passes the entities currently held, which may come from a refresh event rather
                // than from the original Intent.
                Intent intent = new Intent(this,FlowerExperienceEditActivity.class);
                intent.putExtra("info",flowerInfoEntity);
                intent.putExtra("experience",flowerExperience);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
