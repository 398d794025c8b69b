/*
 * Lets the user edit one garden flower's profile: cover photo, name, environment type, planting
 * type, city and a list of care-experience entries. initialization reads the flower info and
 * experience from the launching Intent and fills the pick lists from the local database, then
 * initFlowerInfo and drawFlowerExp paint the screen. Each edit opens a dialog or another activity,
 * shows the progress dialog and calls the presenter. The matching result callback runs on the UI
 * thread, dismisses the progress dialog and, on success, writes the new value into both the views
 * and the in-memory entities. The clicked row is kept in publicBean and publicView between dialog
 * and callback, and onDestroy posts the edited entities on the EventBus.
 */
package com.prirolor.greenFinger.main.garden.flower.info.edit;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.huantansheng.easyphotos.EasyPhotos;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.engine.GlideEngine;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.FlowerEnvTypeEntity;
import com.prirolor.greenFinger.entity.FlowerPlantingTypeEntity;
import com.prirolor.greenFinger.entity.refresh.RefreshFlowerExperienceEntity;
import com.prirolor.greenFinger.main.garden.flower.entity.ResponseFlowerExperience;
import com.prirolor.greenFinger.main.garden.flower.entity.ResponseFlowerInfoEntity;
import com.prirolor.greenFinger.main.garden.flower.info.edit.city.ModifyFlowerCityActivity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.ImageUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the view side of the edit task contract: the presenter receives each change request and
 * reports back through the resultOf* methods, while View.OnClickListener routes every tappable row
 * through onClick.
 */
public class FlowerExperienceEditActivity extends BaseActivity implements View.OnClickListener, FlowerExperienceEditTaskContract.ViewInterface{


    /**
     * Flower info from the Intent extra "info"; each edit that succeeds is written back into its
     * getInfo() object, which onDestroy then publishes.
     */
    private ResponseFlowerInfoEntity flowerInfoEntity;
    /**
     * Experience list from the Intent extra "experience", replaced whole when a planting-type
     * change reloads it; drawFlowerExp builds the rows from it.
     */
    private ResponseFlowerExperience flowerExperience;
    /**
     * Set only through setPresenter; every request in this screen goes through it, so it must be
     * set before the first click.
     */
    private FlowerExperienceEditTaskContract.PresenterInterface presenterInterface;
    private RelativeLayout flower_image_root;
    private SimpleDraweeView flower_image;
    /**
     * Paths picked in the photo album; passed back to the album as the preselection and cleared
     * after a successful upload.
     */
    private ArrayList<String> imagePath = new ArrayList<>();
    /**
     * Scaled file sent by the last upload; resultOfUploadFlowerBg reads it again to show the new
     * cover from local storage.
     */
    private File uploadFile;
    private ProgressDialog progressDialog;
    private RelativeLayout name_root, space_root, method_root, place_root;
    private TextView name, space, method, place,note;
    private LinearLayout exp_root;
    private String flowerName;

    /**
     * Environment types from the local database; env holds their display values in the same order,
     * so a dialog index maps straight back to an entity and its id. envCheckItem is the index
     * checked when the dialog opens and, after a pick, the one the success callback reads.
     */
    private RealmResults<FlowerEnvTypeEntity> flowerEnvTypeEntities;
    private CharSequence[] env;
    private CharSequence envText;
    private int envCheckItem = 0;

    private RealmResults<FlowerPlantingTypeEntity> flowerPlantingType;
    private CharSequence[] planting;
    private CharSequence plantingText;
    private int plantingCheckItem = 0;
    /**
     * Planting type id and dialog index from before the current pick, restored if the change
     * request fails.
     */
    private String lastPlantingType;
    private int lastPlantingCheckItem = 0;

    /**
     * Row last clicked in the experience list and its bean, shared by onClick, the modify* dialogs
     * and resultOfModifyExp; a new click before a reply arrives replaces them.
     */
    ResponseFlowerExperience.ListBean publicBean = null;
    View publicView = null;

    /**
     * Flowering-time choice in progress: titles for the row text, codes for the request, and the
     * exp ids of the start and end entries found by drawFlowerExp.
     */
    private String min_time, max_time, min_time_code, max_time_code;
    private String min_time_exp_id, max_time_exp_id;

    /**
     * Temperature choice in progress, plus the exp ids and option arrays for the min and max
     * dialogs; drawFlowerExp fills the arrays from each entry's intro_arr range.
     */
    private String min_temp, max_temp;
    private String max_exp_id, min_exp_id;
    private String[] alertMinTempData, alertMaxTempData;
    ArrayList<String> allMinTemp = new ArrayList<>();
    ArrayList<String> allMaxTemp = new ArrayList<>();



    /**
     * Text of the note entry, kept between modifyNote and resultOfModifyExp.
     */
    private String noteStr = "";
    /**
     * Set by modifyPlantingType; true makes the planting-type success callback reload the
     * experience list instead of closing the progress dialog.
     */
    private boolean refreshExp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_flower_experience_edit);

        initialization();

    }

    @Override
    protected void onDestroy() {
        // Publishes the flower info and experience as they stand now, including every successful
        // edit, so a screen subscribed to RefreshFlowerExperienceEntity can redraw without a
        // reload; this runs on every destroy, even when nothing changed.
        RefreshFlowerExperienceEntity refreshFlowerExperienceEntity = new RefreshFlowerExperienceEntity();
        refreshFlowerExperienceEntity.setResponseFlowerInfoEntity(flowerInfoEntity);
        refreshFlowerExperienceEntity.setResponseFlowerExperience(flowerExperience);
        EventBus.getDefault().post(refreshFlowerExperienceEntity);
        super.onDestroy();
    }

    @Override
    protected void initialization() {
        // The presenter object is not kept here; presenterInterface is filled only when
        // setPresenter is called with it.
        new FlowerExperienceEditTaskPresenter(this);
        // Either extra may be absent; initFlowerInfo and drawFlowerExp then return early and leave
        // their views unfilled.
        flowerInfoEntity = (ResponseFlowerInfoEntity) getIntent().getSerializableExtra("info");
        flowerExperience = (ResponseFlowerExperience) getIntent().getSerializableExtra("experience");

        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        // Home-as-up is handled in onOptionsItemSelected by finishing the activity.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.flower_exp_title);

        flower_image_root = findViewById(R.id.flower_image_root);
        flower_image_root.setOnClickListener(this);
        flower_image = findViewById(R.id.flower_image);

        name_root = findViewById(R.id.name_root);
        name_root.setOnClickListener(this);
        name = findViewById(R.id.name);

        space_root = findViewById(R.id.space_root);
        space_root.setOnClickListener(this);
        space = findViewById(R.id.space);

        method_root = findViewById(R.id.method_root);
        method_root.setOnClickListener(this);
        method = findViewById(R.id.method);

        place_root = findViewById(R.id.place_root);
        place_root.setOnClickListener(this);
        place = findViewById(R.id.place);

        exp_root = findViewById(R.id.exp_root);

        note = findViewById(R.id.note);
        note.setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wait));

        // The pick lists must be built before initFlowerInfo, which searches the same results to
        // preselect the current environment and planting type.
        flowerEnvTypeEntities = DBUtils.newInstance().getFlowerEnvType();
        env = new CharSequence[flowerEnvTypeEntities.size()];
        for (int i = 0; i < flowerEnvTypeEntities.size(); i++) {
            env[i] = flowerEnvTypeEntities.get(i).getValue();
        }
        flowerPlantingType = DBUtils.newInstance().getFlowerPlantingType();
        planting = new CharSequence[flowerPlantingType.size()];
        for (int i = 0; i < flowerPlantingType.size(); i++) {
            planting[i] = flowerPlantingType.get(i).getValue();
        }

        initFlowerInfo();

        drawFlowerExp();
    }

    /**
     * Copies the flower's current fields into the header views and finds the dialog index of its
     * environment and planting type by matching the description text against each database value;
     * when no value matches the index stays 0, and when several match the last one wins.
     */
    private void initFlowerInfo() {
        if (flowerInfoEntity == null) return;
        if (flowerInfoEntity.getInfo() == null) return;
        // Appending pic_time as a query makes the URI change whenever the picture time changes, so
        // the image view does not reuse a picture cached under the old URI.
        flower_image.setImageURI(flowerInfoEntity.getInfo().getCover() + "?t=" + flowerInfoEntity.getInfo().getPic_time());
        name.setText(flowerInfoEntity.getInfo().getName());
        space.setText(flowerInfoEntity.getInfo().getEnv_type_desc());
        for (int i = 0; i < flowerEnvTypeEntities.size(); i++) {
            if (flowerInfoEntity.getInfo().getEnv_type_desc().equals(flowerEnvTypeEntities.get(i).getValue())) {
                envCheckItem = i;
            }
        }
        method.setText(flowerInfoEntity.getInfo().getPlanting_type_desc());
        for (int i = 0; i < flowerPlantingType.size(); i++) {
            if (flowerInfoEntity.getInfo().getPlanting_type_desc().equals(flowerPlantingType.get(i).getValue())) {
                plantingCheckItem = i;
            }
        }
        place.setText(flowerInfoEntity.getInfo().getCity());
    }


    /**
     * Rebuilds the experience rows from flowerExperience. Each entry other than the max and note
     * types gets an inflated row tagged with its bean and with the checked index or indexes its
     * dialog opens on; the note entry goes to the fixed note view instead. Temperature and
     * flowering-time rows show a start-end pair made from their own entry and the matching max
     * entry.
     */
    private void drawFlowerExp() {
        if (flowerExperience == null) return;
        if (flowerExperience.getList() == null) return;
        // Clearing first lets resultOfGetFlowerExperience call this again after a reload without
        // doubling the rows.
        exp_root.removeAllViews();
        for (ResponseFlowerExperience.ListBean bean : flowerExperience.getList()) {
            String value_code = bean.getContent();

            //max entries are shown together with their min entry
            if(Constants.SUITABLE_TEMPERATURE_MAX.equals(bean.getType())){
                continue;
            }
            if(Constants.FLOWERING_TIME_MAX.equals(bean.getType())){
                continue;
            }
            if(Constants.NOTICE.equals(bean.getType())){
                // Tagging the note view with its bean is what lets onClick reach modifyNote;
                // without a note entry the tag stays unset and clicks on the note are ignored.
                note.setTag(R.string.flower_exp_exit_tag_entity, bean);
                note.setText(bean.getContent());
                continue;
            }

            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.activity_flower_experience_exp_item, null, false);
            // Tags use string resource ids as keys: this one holds the bean, def_selected_1 and
            // def_selected_2 hold the checked indexes. The modify* methods unbox those index tags
            // to int, so a row's index tag has to be set before its dialog can open.
            view.setTag(R.string.flower_exp_exit_tag_entity, bean);
            view.setOnClickListener(this);

            TextView title = view.findViewById(R.id.title);
            TextView value = view.findViewById(R.id.value);

            title.setText(bean.getTitle());

            if (Constants.SUITABLE_TEMPERATURE.equals(bean.getType())) {

                min_exp_id = bean.getExp_id();
                allMinTemp.clear();
                // The min range spans the titles of intro_arr[0] and intro_arr[1] inclusive.
                // Example: titles "10" and "30" give the options "10" to "30", 21 entries, and a
                // def_min of 15 gives the preselected index 15 - 10 = 5.
                int minStart = Integer.valueOf(bean.getIntro_arr().get(0).getTitle());
                int minEnd = Integer.valueOf(bean.getIntro_arr().get(1).getTitle());
                for (int j = minStart; j <= minEnd; j++) {
                    allMinTemp.add(String.valueOf(j));
                    if (bean.getDef_min() == j) {
                        view.setTag(R.string.flower_exp_exit_tag_def_selected_1, j - Integer.valueOf(bean.getIntro_arr().get(0).getTitle()));
                    }
                }
                // A saved content overrides the default: its position in the option list becomes
                // the checked index.
                if (value_code != null) {
                    view.setTag(R.string.flower_exp_exit_tag_def_selected_1, allMinTemp.indexOf(value_code));
                }

                // The dialogs take a plain array, so the list is copied out; the max range below
                // is copied the same way.
                alertMinTempData = new String[allMinTemp.size()];
                allMinTemp.toArray(alertMinTempData);
                //取另外一个Bean
                for (ResponseFlowerExperience.ListBean beanNext : flowerExperience.getList()) {
                    if (Constants.SUITABLE_TEMPERATURE_MAX.equals(beanNext.getType())) {
                        max_exp_id = beanNext.getExp_id();
                        allMaxTemp.clear();
                        int maxStart = Integer.valueOf(beanNext.getIntro_arr().get(0).getTitle());
                        int maxEnd = Integer.valueOf(beanNext.getIntro_arr().get(1).getTitle());
                        for (int j = maxStart; j <= maxEnd; j++) {
                            allMaxTemp.add(String.valueOf(j));
                            if (bean.getDef_max() == j) {
                                view.setTag(R.string.flower_exp_exit_tag_def_selected_2, j - Integer.valueOf(beanNext.getIntro_arr().get(0).getTitle()));
                            }
                        }
                        alertMaxTempData = new String[allMaxTemp.size()];
                        allMaxTemp.toArray(alertMaxTempData);
                        if (beanNext.getContent() != null) {
                            view.setTag(R.string.flower_exp_exit_tag_def_selected_2, allMaxTemp.indexOf(beanNext.getContent()));
                        }
                        break;
                    }
                }

                // Row text is min, unit suffix, dash, max, unit suffix, with the suffix chosen by
                // the temperature unit saved in shared preferences. Example: content "10" and max
                // content "25" in centigrade give "10" + CENTIGRADE_SUFFIX + "-" + "25" +
                // CENTIGRADE_SUFFIX.
                if (value_code != null) {
                    value.append(value_code);
                    if (MySharedPreferencesUtils.newInstance().getStringValue(Constants.KEY_OF_TEMPERATURE_TYPE).equals(Constants.KEY_OF_TEMPERATURE_TYPE_CENTIGRADE)) {
                        value.append(Constants.CENTIGRADE_SUFFIX);
                    } else {
                        value.append(Constants.FAHRENHEIT_SUFFIX);
                    }
                    value.append("-");
                    for (ResponseFlowerExperience.ListBean listBean : flowerExperience.getList()) {
                        if (Constants.SUITABLE_TEMPERATURE_MAX.equals(listBean.getType())) {
                            value.append(listBean.getContent());
                            if (MySharedPreferencesUtils.newInstance().getStringValue(Constants.KEY_OF_TEMPERATURE_TYPE).equals(Constants.KEY_OF_TEMPERATURE_TYPE_CENTIGRADE)) {
                                value.append(Constants.CENTIGRADE_SUFFIX);
                            } else {
                                value.append(Constants.FAHRENHEIT_SUFFIX);
                            }
                            break;
                        }
                    }
                }

            }else if (Constants.FLOWERING_TIME.equals(bean.getType())) {
                // Flowering time sends both exp ids in one request, so the end entry's id is
                // looked up here; if several end entries exist, the last one is kept.
                min_time_exp_id = bean.getExp_id();
                //最大取花期结束的exp_id
                for (ResponseFlowerExperience.ListBean listBean : flowerExperience.getList()) {
                    if (Constants.FLOWERING_TIME_MAX.equals(listBean.getType())) {
                        max_time_exp_id = listBean.getExp_id();
                    }
                }

                // Stored content is a code, not a title: the matching intro_arr position gives
                // both the displayed title and the checked index, first for the start entry and
                // then for the end entry.
                if (value_code != null) {
                    for (int j = 0; j < bean.getIntro_arr().size(); j++) {
                        if (bean.getIntro_arr().get(j).getCode().equals(value_code)) {
                            value.append(bean.getIntro_arr().get(j).getTitle());
                            value.append("-");
                            view.setTag(R.string.flower_exp_exit_tag_def_selected_1, j);
                            break;
                        }
                    }
                    for (ResponseFlowerExperience.ListBean listBean : flowerExperience.getList()) {
                        if (Constants.FLOWERING_TIME_MAX.equals(listBean.getType())) {
                            for (int j = 0; j < listBean.getIntro_arr().size(); j++) {
                                if (listBean.getIntro_arr().get(j).getCode().equals(listBean.getContent())) {
                                    value.append(listBean.getIntro_arr().get(j).getTitle());
                                    view.setTag(R.string.flower_exp_exit_tag_def_selected_2, j);
                                    break;
                                }
                            }
                            break;
                        }
                    }
                } else {
                    // Without stored content both dialogs open on the first option.
                    view.setTag(R.string.flower_exp_exit_tag_def_selected_1, 0);
                    view.setTag(R.string.flower_exp_exit_tag_def_selected_2, 0);
                }
            } else {
                // Single-value entries: the code in content is looked up in intro_arr to get the
                // title and checked index; with no content the dialog starts on index 0.
                if (value_code != null) {
                    for (int i = 0; i < bean.getIntro_arr().size(); i++) {
                        if (bean.getIntro_arr().get(i).getCode().equals(value_code)) {
                            value.setText(bean.getIntro_arr().get(i).getTitle());
                            view.setTag(R.string.flower_exp_exit_tag_def_selected_1, i);
                        }
                    }
                } else {
                    view.setTag(R.string.flower_exp_exit_tag_def_selected_1, 0);
                }
            }
            exp_root.addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.flower_image_root) {
            modifyImage();
        }else if(v.getId() == R.id.name_root){
            modifyName();
        }else if(v.getId() == R.id.space_root){
            modifyEnvType();
        }else if(v.getId() == R.id.method_root){
            modifyPlantingType();
        }else if(v.getId() == R.id.place_root){
            modifyCity();
        }else {
            if (v.getTag(R.string.flower_exp_exit_tag_entity) == null) return;
            publicBean = (ResponseFlowerExperience.ListBean) v.getTag(R.string.flower_exp_exit_tag_entity);
            // Stored for the dialog methods and for resultOfModifyExp, which updates this row's
            // text after the reply.
            publicView = v;
            if (Constants.ILLUMINATION.equals(publicBean.getType())) {
                modifySun();
            } else if (Constants.WATER.equals(publicBean.getType())) {
                modifyWater();
            } else if (Constants.FERTILIZE.equals(publicBean.getType())) {
                modifyFertilize();
            } else if (Constants.SUITABLE_TEMPERATURE.equals(publicBean.getType())) {
                modifyTemp();
            } else if (Constants.SUITABLE_SOIL.equals(publicBean.getType())) {
                modifySoil();
            } else if (Constants.FLOWERING_TIME.equals(publicBean.getType())) {
                modifyTime();
            } else if (Constants.REPLACE_WATER.equals(publicBean.getType())) {
                modifyReplaceWater();
            }
            else if(v.getId() == R.id.note){
                modifyNote();
            }
        }
    }



    /**
     * The dialog lists the pipe-separated parts of intro and opens on the row's stored index; the
     * chosen index is then used on intro_arr, so intro and intro_arr must list the options in the
     * same order. Example: intro "A|B|C" gives three items, and choosing the second sends the code
     * of intro_arr.get(1).
     */
    private void modifySun() {
        new AlertDialog.Builder(this).setTitle(publicBean.getTitle()).setSingleChoiceItems(publicBean.getIntro().split("\\|"), (int)publicView.getTag(R.string.flower_exp_exit_tag_def_selected_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                progressDialog.show();
                // The checked index is stored before the reply so resultOfModifyExp can read the
                // chosen title and code from it.
                publicView.setTag(R.string.flower_exp_exit_tag_def_selected_1, which);
                // Single-value changes pass null for the second exp id and the second value.
                presenterInterface.modifyExp(flowerInfoEntity.getInfo().getId(), publicBean.getExp_id(), null, publicBean.getIntro_arr().get(which).getCode(), null, Constants.ILLUMINATION);
            }
        }).create().show();
    }

    /**
     * Same flow as modifySun for the watering entry: the picked intro_arr code is sent under the
     * WATER type.
     */
    private void modifyWater() {
        new AlertDialog.Builder(this).setTitle(publicBean.getTitle()).setSingleChoiceItems(publicBean.getIntro().split("\\|"), (int)publicView.getTag(R.string.flower_exp_exit_tag_def_selected_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                progressDialog.show();
                publicView.setTag(R.string.flower_exp_exit_tag_def_selected_1, which);
                presenterInterface.modifyExp(flowerInfoEntity.getInfo().getId(), publicBean.getExp_id(), null, publicBean.getIntro_arr().get(which).getCode(), null, Constants.WATER);
            }
        }).create().show();
    }

    /**
     * Same flow as modifySun for the fertilizing entry, sent under the FERTILIZE type.
     */
    private void modifyFertilize() {
        new AlertDialog.Builder(this).setTitle(publicBean.getTitle()).setSingleChoiceItems(publicBean.getIntro().split("\\|"), (int)publicView.getTag(R.string.flower_exp_exit_tag_def_selected_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                progressDialog.show();
                publicView.setTag(R.string.flower_exp_exit_tag_def_selected_1, which);
                presenterInterface.modifyExp(flowerInfoEntity.getInfo().getId(), publicBean.getExp_id(), null, publicBean.getIntro_arr().get(which).getCode(), null, Constants.FERTILIZE);
            }
        }).create().show();
    }

    /**
     * Temperature is chosen in two steps: this dialog picks the minimum from the prebuilt option
     * array, keeps it in min_temp and opens showMaxTemp. Nothing is sent until the maximum is
     * picked, so dismissing the second dialog leaves the change unsent.
     */
    private void modifyTemp() {
        new AlertDialog.Builder(this).setTitle(R.string.flower_exp_edit_change_temp_min).setSingleChoiceItems(alertMinTempData, (int)publicView.getTag(R.string.flower_exp_exit_tag_def_selected_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                min_temp = alertMinTempData[which];
                publicView.setTag(R.string.flower_exp_exit_tag_def_selected_1, which);
                showMaxTemp();
            }
        }).create().show();
    }

    /**
     * Opens on the stored max index and sends one request carrying both exp ids and both values,
     * under the SUITABLE_TEMPERATURE type that resultOfModifyExp uses to update both entries.
     */
    private void showMaxTemp() {
        new AlertDialog.Builder(this).setTitle(R.string.flower_exp_edit_change_temp_max).setSingleChoiceItems(alertMaxTempData, (int)publicView.getTag(R.string.flower_exp_exit_tag_def_selected_2), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                progressDialog.show();
                max_temp = alertMaxTempData[which];
                publicView.setTag(R.string.flower_exp_exit_tag_def_selected_2, which);
                presenterInterface.modifyExp(flowerInfoEntity.getInfo().getId(), min_exp_id, max_exp_id, min_temp, max_temp, Constants.SUITABLE_TEMPERATURE);
            }
        }).create().show();
    }

    /**
     * Same flow as modifySun for the soil entry.
     */
    private void modifySoil() {
        new AlertDialog.Builder(this).setTitle(publicBean.getTitle()).setSingleChoiceItems(publicBean.getIntro().split("\\|"), (int)publicView.getTag(R.string.flower_exp_exit_tag_def_selected_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                progressDialog.show();
                publicView.setTag(R.string.flower_exp_exit_tag_def_selected_1, which);
                presenterInterface.modifyExp(flowerInfoEntity.getInfo().getId(), publicBean.getExp_id(), null, publicBean.getIntro_arr().get(which).getCode(), null, Constants.SUITABLE_SOIL);
            }
        }).create().show();
    }

    /**
     * Flowering time works like temperature, in two steps, but both dialogs list the start entry's
     * intro options; codes are sent while titles are kept for the row text.
     */
    private void modifyTime() {
        new AlertDialog.Builder(this).setTitle(R.string.flower_exp_edit_change_time_start).setSingleChoiceItems(publicBean.getIntro().split("\\|"), (int)publicView.getTag(R.string.flower_exp_exit_tag_def_selected_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                min_time_code = publicBean.getIntro_arr().get(which).getCode();
                min_time = publicBean.getIntro_arr().get(which).getTitle();
                publicView.setTag(R.string.flower_exp_exit_tag_def_selected_1, which);
                showMaxTime();
            }
        }).create().show();
    }

    /**
     * Uses the start entry's intro_arr to turn the picked index into a code and title for the end,
     * then sends both exp ids with both codes under the FLOWERING_TIME type.
     */
    private void showMaxTime() {
        new AlertDialog.Builder(this).setTitle(R.string.flower_exp_edit_change_time_end).setSingleChoiceItems(publicBean.getIntro().split("\\|"), (int)publicView.getTag(R.string.flower_exp_exit_tag_def_selected_2), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                progressDialog.show();
                max_time_code = publicBean.getIntro_arr().get(which).getCode();
                max_time = publicBean.getIntro_arr().get(which).getTitle();
                publicView.setTag(R.string.flower_exp_exit_tag_def_selected_2, which);
                presenterInterface.modifyExp(flowerInfoEntity.getInfo().getId(), min_time_exp_id, max_time_exp_id, min_time_code, max_time_code, Constants.FLOWERING_TIME);
            }
        }).create().show();
    }

    /**
     * Same dialog flow as modifySun for the replace-water entry; the reply is handled by the
     * generic branch of resultOfModifyExp.
     */
    private void modifyReplaceWater() {
        new AlertDialog.Builder(this).setTitle(publicBean.getTitle()).setSingleChoiceItems(publicBean.getIntro().split("\\|"), (int)publicView.getTag(R.string.flower_exp_exit_tag_def_selected_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                progressDialog.show();
                publicView.setTag(R.string.flower_exp_exit_tag_def_selected_1, which);
                presenterInterface.modifyExp(flowerInfoEntity.getInfo().getId(), publicBean.getExp_id(), null, publicBean.getIntro_arr().get(which).getCode(), null, Constants.SUITABLE_SOIL);
            }
        }).create().show();
    }

    /**
     * Receives the presenter that every request in this screen is sent through.
     */
    @Override
    public void setPresenter(FlowerExperienceEditTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    /**
     * Opens the photo album for a single non-GIF picture, preselecting any earlier choice; the
     * result comes back to onActivityResult under request code 1.
     */
    private void modifyImage() {
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                .setFileProviderAuthority("com.prirolor.greenFinger.fileprovider")
                .setGif(false)
                .setPuzzleMenu(false)
                .setCount(1)
                .setSelectedPhotoPaths(imagePath)
                .start(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the album started in modifyImage, 2 is the city screen started in
        // modifyCity; results that are not RESULT_OK change nothing.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                imagePath.clear();
                // The album returns its chosen paths under this extra; the list is cleared first
                // so only the new choice is scaled and uploaded.
                imagePath.addAll(data.getStringArrayListExtra("keyOfEasyPhotosResultPaths"));
                ImageUtils imageUtils = new ImageUtils();
                // Only the first scaled file is uploaded, which matches the single-photo count set
                // on the album.
                uploadFile = imageUtils.scaleImages(imagePath).get(0);
                progressDialog.show();
                presenterInterface.uploadFlowerBg(uploadFile, flowerInfoEntity.getInfo().getId());
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                data.getStringExtra("country");
                String city = data.getStringExtra("city");
                // The city is applied locally at once, with no request from this screen, so
                // onDestroy publishes it with the other edits.
                flowerInfoEntity.getInfo().setCity(city);
                place.setText(city);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void resultOfUploadFlowerBg(final BaseResponseEntity entity, final String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                if (entity == null) {
                    Toast.makeText(FlowerExperienceEditActivity.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (entity.getError_code().equals("success")) {
                    imagePath.clear();
                    flower_image.setImageURI("file://" + uploadFile.getAbsolutePath());
                    // The cover becomes the local file URI, so the screen receiving onDestroy's
                    // event shows the uploaded picture without fetching it again.
                    flowerInfoEntity.getInfo().setCover("file://" + uploadFile.getAbsolutePath());
                } else {
                    Toast.makeText(FlowerExperienceEditActivity.this, entity.getError_msg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void resultOfModifyName(final BaseResponseEntity entity, final String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                if (entity == null) {
                    Toast.makeText(FlowerExperienceEditActivity.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (entity.getError_code().equals("success")) {
                    name.setText(flowerName);
                    flowerInfoEntity.getInfo().setName(flowerName);
                } else {
                    Toast.makeText(FlowerExperienceEditActivity.this, entity.getError_msg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Edits the name in a one-line field prefilled with the current name; an empty entry shows a
     * hint and sends nothing.
     */
    private void modifyName() {
        EditText editName = new EditText(this);
        editName.setText(flowerInfoEntity.getInfo().getName());
        editName.setSingleLine();
        new AlertDialog.Builder(this).setView(editName).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (TextUtils.isEmpty(editName.getText().toString())) {
                    Toast.makeText(FlowerExperienceEditActivity.this, R.string.suggest_text_null, Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    // Kept in a field because the reply arrives later in resultOfModifyName, which
                    // has no access to the text field.
                    flowerName = editName.getText().toString();
                    progressDialog.show();
                    presenterInterface.modifyName(flowerInfoEntity.getInfo().getId(), flowerName);
                }
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
    }


    @Override
    public void resultOfModifyEnvType(final BaseResponseEntity entity, final String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                if (entity == null) {
                    Toast.makeText(FlowerExperienceEditActivity.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (entity.getError_code().equals("success")) {
                    space.setText(envText);
                    flowerInfoEntity.getInfo().setEnv_type(flowerEnvTypeEntities.get(envCheckItem).getId());
                    flowerInfoEntity.getInfo().setEnv_type_desc(flowerEnvTypeEntities.get(envCheckItem).getValue());
                } else {
                    Toast.makeText(FlowerExperienceEditActivity.this, entity.getError_msg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The dialog opens on envCheckItem and sends the id of the entity at the chosen index; envText
     * and envCheckItem are updated before the request so the callback can apply them.
     */
    private void modifyEnvType() {
        new AlertDialog.Builder(this).setSingleChoiceItems(env, envCheckItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                envText = env[which];
                envCheckItem = which;
                dialog.dismiss();
                progressDialog.show();
                presenterInterface.modifyEnvType(flowerInfoEntity.getInfo().getId(), flowerEnvTypeEntities.get(which).getId());
            }
        }).create().show();
    }


    @Override
    public void resultOfModifyPlantingType(final BaseResponseEntity entity, final String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (entity == null) {
                    progressDialog.dismiss();
                    flowerInfoEntity.getInfo().setPlanting_type(lastPlantingType);
                    plantingCheckItem = lastPlantingCheckItem;
                    Toast.makeText(FlowerExperienceEditActivity.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (entity.getError_code().equals("success")) {
                    if (refreshExp) {
                        presenterInterface.getFlowerExperience(flowerInfoEntity.getInfo().getUser().getUser_id(), flowerInfoEntity.getInfo().getId());
                        method.setText(plantingText);
                    } else {
                        progressDialog.dismiss();
                        method.setText(plantingText);
                    }
                    // plantingCheckItem already holds the new index, so the info takes that
                    // entity's id and description.
                    flowerInfoEntity.getInfo().setPlanting_type(flowerPlantingType.get(plantingCheckItem).getId());
                    flowerInfoEntity.getInfo().setPlanting_type_desc(flowerPlantingType.get(plantingCheckItem).getValue());
                } else {
                    progressDialog.dismiss();
                    flowerInfoEntity.getInfo().setPlanting_type(lastPlantingType);
                    plantingCheckItem = lastPlantingCheckItem;
                    Toast.makeText(FlowerExperienceEditActivity.this, error_message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Planting type dialog, opening on the current index; the chosen type is sent by id, and
     * refreshExp decides whether the experience list is reloaded after success.
     */
    private void modifyPlantingType() {
        new AlertDialog.Builder(this).setSingleChoiceItems(planting, plantingCheckItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //a change to or from planting type "3" reloads the experience list
                if (!flowerInfoEntity.getInfo().getPlanting_type().equals(flowerPlantingType.get(which).getId())) {
                    if ("3".equals(flowerInfoEntity.getInfo().getPlanting_type()) || "3".equals(flowerPlantingType.get(which).getId())) {
                        refreshExp = true;
                    } else {
                        refreshExp = false;
                    }
                } else {
                    refreshExp = false;
                }
                // The local info takes the new id before the request is sent; the success callback
                // sets it again from plantingCheckItem, and a failure restores the previous id.
                lastPlantingType = flowerInfoEntity.getInfo().getPlanting_type();
                lastPlantingCheckItem = plantingCheckItem;
                flowerInfoEntity.getInfo().setPlanting_type(flowerPlantingType.get(which).getId());
                plantingText = planting[which];
                plantingCheckItem = which;
                dialog.dismiss();
                progressDialog.show();
                presenterInterface.modifyPlantingType(flowerInfoEntity.getInfo().getId(), flowerPlantingType.get(which).getId());
            }
        }).create().show();
    }

    /**
     * The city screen gets the flower id under "fid" and reports the new city back through
     * onActivityResult with request code 2.
     */
    private void modifyCity() {
        Intent intent = new Intent(this, ModifyFlowerCityActivity.class);
        intent.putExtra("fid", flowerInfoEntity.getInfo().getId());
        startActivityForResult(intent, 2);
    }

    @Override
    public void resultOfGetFlowerExperience(final ResponseFlowerExperience responseFlowerExperience, String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                if (responseFlowerExperience == null) {
                    Toast.makeText(FlowerExperienceEditActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The code is compared as "success".equals, so a null error code counts as a
                // failure here.
                if ("success".equals(responseFlowerExperience.getError_code())) {
                    flowerExperience = responseFlowerExperience;
                    drawFlowerExp();
                } else {
                    Toast.makeText(FlowerExperienceEditActivity.this, R.string.fail, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Edits the note in a free-text dialog prefilled with the stored content; empty text is
     * accepted and sent as is.
     */
    private void modifyNote(){
        EditText editNote = new EditText(this);
        editNote.setHint(R.string.flower_exp_edit_note_content);
        if(publicBean.getContent() != null){
            noteStr = publicBean.getContent();
            editNote.setText(noteStr);
            editNote.setSelection(noteStr.length());
        }
        new AlertDialog.Builder(this).setView(editNote).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                noteStr = editNote.getText().toString();
                dialog.dismiss();
                progressDialog.show();
                // The bean's content is updated before the request is sent, and the next opening
                // of this dialog reads it from there.
                publicBean.setContent(noteStr);
                presenterInterface.modifyExp(flowerInfoEntity.getInfo().getId(), publicBean.getExp_id(), null, noteStr, null, Constants.NOTICE);
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
    }


    @Override
    public void resultOfModifyExp(final BaseResponseEntity entity, String error_message, final String type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                if (entity == null) {
                    Toast.makeText(FlowerExperienceEditActivity.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (entity.getError_code().equals("success")) {
                    if (Constants.SUITABLE_TEMPERATURE.equals(type)) {
                        TextView textView = publicView.findViewById(R.id.value);
                        // The unit suffix is read again from preferences, matching how
                        // drawFlowerExp formats the row.
                        if (MySharedPreferencesUtils.newInstance().getStringValue(Constants.KEY_OF_TEMPERATURE_TYPE).equals(Constants.KEY_OF_TEMPERATURE_TYPE_CENTIGRADE)) {
                            textView.setText(min_temp + Constants.CENTIGRADE_SUFFIX + "-" + max_temp + Constants.CENTIGRADE_SUFFIX);
                        } else {
                            textView.setText(min_temp + Constants.FAHRENHEIT_SUFFIX + "-" + max_temp + Constants.FAHRENHEIT_SUFFIX);
                        }
                        for (ResponseFlowerExperience.ListBean listBean : flowerExperience.getList()) {
                            if (Constants.SUITABLE_TEMPERATURE.equals(listBean.getType())) {
                                listBean.setContent(min_temp);
                            }
                            if (Constants.SUITABLE_TEMPERATURE_MAX.equals(listBean.getType())) {
                                listBean.setContent(max_temp);
                            }
                        }
                    }else if(Constants.FLOWERING_TIME.equals(type)){
                        TextView textView = publicView.findViewById(R.id.value);
                        textView.setText(min_time + "-" + max_time);
                        for (ResponseFlowerExperience.ListBean listBean : flowerExperience.getList()) {
                            if (Constants.FLOWERING_TIME.equals(listBean.getType())) {
                                listBean.setContent(min_time_code);
                            }
                            if (Constants.FLOWERING_TIME_MAX.equals(listBean.getType())) {
                                listBean.setContent(max_time_code);
                            }
                        }
                    }else if (Constants.NOTICE.equals(type)){
                        note.setText(noteStr);
                        for (ResponseFlowerExperience.ListBean listBean : flowerExperience.getList()) {
                            if (Constants.NOTICE.equals(listBean.getType())) {
                                listBean.setContent(noteStr);
                            }
                        }
                    } else {
                        TextView textView = publicView.findViewById(R.id.value);
                        textView.setText(publicBean.getIntro_arr().get((int)(publicView.getTag(R.string.flower_exp_exit_tag_def_selected_1))).getTitle());
                        // publicBean's position in the list is found with indexOf, and that
                        // entry's content gets the chosen code, so a later redraw or the onDestroy
                        // event carries the new value.
                        flowerExperience.getList().get(flowerExperience.getList().indexOf(publicBean)).setContent(publicBean.getIntro_arr().get((int)(publicView.getTag(R.string.flower_exp_exit_tag_def_selected_1))).getCode());
                    }
                } else {
                    Toast.makeText(FlowerExperienceEditActivity.this, entity.getError_msg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int i = menuItem.getItemId();
        if (i == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
