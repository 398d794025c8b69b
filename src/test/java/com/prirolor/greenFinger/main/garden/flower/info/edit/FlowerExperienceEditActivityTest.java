/*
 * Walks through the flower experience screens under Robolectric. The path runs from the flower
 * page's experience row to FlowerExperienceActivity, then to FlowerExperienceEditActivity and, for
 * the city, ModifyFlowerCityActivity. Each started intent is taken from the Robolectric shadow and
 * built by hand. The test seeds the Realm database with environment and planting types and sets
 * Fahrenheit both locally and in the server's settings for the user. It then edits the name,
 * watering, temperature, planting, city, place and cover, and checks the screen, the server store
 * and the toasts. dialog and choose act on whichever dialog opened last, so each choose has to
 * follow the tap that opens its dialog.
 */
package com.prirolor.greenFinger.main.garden.flower.info.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.entity.FlowerEnvTypeEntity;
import com.prirolor.greenFinger.entity.FlowerPlantingTypeEntity;
import com.prirolor.greenFinger.main.garden.GardenData;
import com.prirolor.greenFinger.main.garden.flower.FlowerCenterActivity;
import com.prirolor.greenFinger.main.garden.flower.info.FlowerExperienceActivity;
import com.prirolor.greenFinger.main.garden.flower.info.edit.city.ModifyFlowerCityActivity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import io.realm.RealmList;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.Json;
import server.Store;
import server.api.FlowerApi;

/** The experience screens: name, care entries (temperatures in the user's unit), planting and city. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class FlowerExperienceEditActivityTest {
    /**
     * The three fields are set by the only test and torn down in reverse order of opening:
     * experience first, then the center page, then the server.
     */
    private BackendServer server;
    private ActivityController<FlowerCenterActivity> center;
    private ActivityController<FlowerExperienceActivity> experience;

    @After
    public void tearDown() {
        experience.destroy();
        center.destroy();
        server.stop();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks the item with this text in the latest choice dialog. */
    private static void choose(String text) {
        ListView items = dialog().getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (text.equals(String.valueOf(items.getItemAtPosition(i)))) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no choice " + text);
    }

    @Test
    public void nameCareEntriesPlantingAndCityAreEdited() throws Exception {
        DBUtils.newInstance().deleteExistRealm();
        server = TestBackend.start();
        Store.User user = TestBackend.signIn(server, "emma");
        String fid = GardenData.flower(server, user, "Mint");
        // One environment, "Indoor", which the expired-login step picks later.
        RealmList<FlowerEnvTypeEntity> envs = new RealmList<>();
        FlowerEnvTypeEntity env = new FlowerEnvTypeEntity();
        env.setId("1");
        env.setValue("Indoor");
        envs.add(env);
        DBUtils.newInstance().insertOrUpdateFlowerEnv(envs);
        RealmList<FlowerPlantingTypeEntity> plantings = new RealmList<>();
        // Ids 1 and 3 are the ids the server stores; choosing "Hydroponics" below is expected to
        // save planting_type "3".
        for (String[] kv : new String[][]{{"1", "Pot"}, {"3", "Hydroponics"}}) {
            FlowerPlantingTypeEntity planting = new FlowerPlantingTypeEntity();
            planting.setId(kv[0]);
            planting.setValue(kv[1]);
            plantings.add(planting);
        }
        DBUtils.newInstance().insertOrUpdateFlowerPlantingType(plantings);
        // Temperatures in Fahrenheit, as the unit setting leaves them.
        MySharedPreferencesUtils.newInstance().putStringValue(Constants.KEY_OF_TEMPERATURE_TYPE, Constants.KEY_OF_TEMPERATURE_TYPE_FAHRENHEIT);
        server.store().settings(user).addProperty(Constants.KEY_OF_TEMPERATURE_TYPE, "f");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), FlowerCenterActivity.class);
        open.putExtra("uid", String.valueOf(user.id));
        open.putExtra("fid", fid);
        center = Robolectric.buildActivity(FlowerCenterActivity.class, open).setup();
        RecyclerView rows = center.get().findViewById(R.id.recyclerView);
        // The experience row shows the environment and planting icons once both lists are in.
        TestBackend.waitFor(() -> {
            TestBackend.layout(center.get().getWindow().getDecorView());
            RecyclerView icons = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recyclerView);
            return icons.getAdapter() != null && icons.getAdapter().getItemCount() == 2
                    && center.get().getSupportActionBar().getTitle().equals("Mint");
        });
        // The care entries come in a request of their own; the row hands them on once they are in.
        Intent[] toExperience = new Intent[1];
        // The click is repeated on each poll and every poll takes the next started intent, because
        // the "experience" extra is only attached once the care entries have loaded.
        TestBackend.waitFor(() -> {
            rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.root_view).performClick();
            toExperience[0] = shadowOf(center.get()).getNextStartedActivity();
            return toExperience[0].getSerializableExtra("experience") != null;
        });
        experience = Robolectric.buildActivity(FlowerExperienceActivity.class, toExperience[0]).setup();
        shadowOf(experience.get()).clickMenuItem(R.id.edit_flower_exp_info);
        ActivityController<FlowerExperienceEditActivity> editor = Robolectric.buildActivity(
                FlowerExperienceEditActivity.class, shadowOf(experience.get()).getNextStartedActivity()).setup();
        FlowerExperienceEditActivity edit = editor.get();
        LinearLayout entries = edit.findViewById(R.id.exp_root);

        // A name of spaces alone is refused by the server, which says why.
        edit.findViewById(R.id.name_root).performClick();
        ((EditText) ((ViewGroup) dialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("  ");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> "Please enter the flower's name".equals(ShadowToast.getTextOfLatestToast()));

        edit.findViewById(R.id.name_root).performClick();
        // The dialog's own view is the name field.
        ((EditText) ((ViewGroup) dialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("Peppermint");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> "Peppermint".equals(((TextView) edit.findViewById(R.id.name)).getText().toString()));
        // This is the store's own JsonObject. The planting and city checks below read it again
        // without fetching, relying on the store updating this same object.
        JsonObject flower = server.store().first(FlowerApi.FLOWERS, "id", fid);
        assertEquals("Peppermint", Json.str(flower, "name", null));

        // Watering every week.
        entries.getChildAt(1).performClick();
        choose("Every week");
        TestBackend.waitFor(() -> ((TextView) entries.getChildAt(1).findViewById(R.id.value)).getText().toString().equals("Every week"));

        // 50-86 °F, kept with their unit so a Celsius viewer sees 10-30.
        entries.getChildAt(3).performClick();
        choose("50");
        choose("86");
        TestBackend.waitFor(() -> ((TextView) entries.getChildAt(3).findViewById(R.id.value)).getText().toString()
                .equals("50" + Constants.FAHRENHEIT_SUFFIX + "-86" + Constants.FAHRENHEIT_SUFFIX));
        // The first suitable_temperature row is the lower bound: content "50" with unit "f".
        JsonObject min = server.store().first(FlowerApi.EXPS, "type", "suitable_temperature");
        assertEquals("50", Json.str(min, "content", null));
        assertEquals("f", Json.str(min, "unit", null));

        // Hydroponics: the soil entry gives way to the water change.
        edit.findViewById(R.id.method_root).performClick();
        choose("Hydroponics");
        TestBackend.waitFor(() -> TestBackend.showsText(entries, "Water change"));
        assertEquals("3", Json.str(flower, "planting_type", null));

        edit.findViewById(R.id.place_root).performClick();
        ShadowActivity.IntentForResult pickCity = shadowOf(edit).getNextStartedActivityForResult();
        ModifyFlowerCityActivity city = Robolectric.buildActivity(ModifyFlowerCityActivity.class, pickCity.intent).setup().get();
        ((EditText) city.findViewById(R.id.edit_text)).setText("berl");
        ListView found = city.findViewById(R.id.result_list);
        TestBackend.waitFor(() -> found.getCount() == 1);
        found.performItemClick(null, 0, 0);
        TestBackend.waitFor(city::isFinishing);
        assertEquals("Berlin", Json.str(flower, "city", null));
        // The city screen's result is handed back by hand, and the editor shows the city it
        // carries.
        shadowOf(edit).receiveResult(pickCity.intent, Activity.RESULT_OK, shadowOf(city).getResultIntent());
        assertEquals("Berlin", ((TextView) edit.findViewById(R.id.place)).getText().toString());

        // Once the login has expired, a new place and a new cover are refused with the reason.
        MySharedPreferencesUtils.newInstance().putStringValue("token", "expired");
        edit.findViewById(R.id.space_root).performClick();
        choose("Indoor");
        TestBackend.waitFor(() -> "Your login has expired, please log in again".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toast keeps the next wait from matching the environment step's message.
        ShadowToast.reset();
        edit.findViewById(R.id.flower_image_root).performClick();
        // Three arbitrary bytes are enough, since the upload is expected to be refused before its
        // content matters.
        File cover = new File(edit.getCacheDir(), "cover.jpg");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            out.write(new byte[]{1, 2, 3});
        }
        TestBackend.pick(edit, cover.getAbsolutePath());
        TestBackend.waitFor(() -> "Your login has expired, please log in again".equals(ShadowToast.getTextOfLatestToast()));

        // Leaving the editor updates the experience screen and the flower page.
        editor.destroy();
        assertEquals("Peppermint", ((TextView) experience.get().findViewById(R.id.flower_name)).getText().toString());
        TestBackend.waitFor(() -> center.get().getSupportActionBar().getTitle().equals("Peppermint"));
    }
}
