package com.prirolor.greenFinger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.launch.LaunchActivity;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/**
 * Starts the app as its host here does: the backend stand-in on 127.0.0.1 (a free port, or
 * -Dport=N), the custom server URL pointing at it, then LaunchActivity under Robolectric. Prints
 * the texts of the screen that opens and of each of its tabs, and writes their pictures to
 * target/start-*.png (the texts also to target/start-screens.txt; -Dstart.out=DIR for another
 * directory). Runs only when asked:
 * {@code mvn -q test -Dtest=StartApp -Dstart=true}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final int[] TABS = {R.id.tab_homepage, R.id.tab_find, R.id.tab_garden, R.id.tab_center};
    private static final String[] TAB_NAMES = {"homepage", "find", "garden", "center"};

    /** Where the pictures and texts go: target/, or -Dstart.out=DIR. */
    private final File out = new File(System.getProperty("start.out", "target"));
    private final StringBuilder report = new StringBuilder();

    @Test
    public void start() throws Exception {
        Assume.assumeTrue("run with -Dstart=true", Boolean.getBoolean("start"));
        BackendServer server = BackendServer.start(Integer.getInteger("port", 0));
        try {
            MySharedPreferencesUtils.newInstance().putStringValue("key_of_custom_server_url", server.baseUrl());
            say("Backend stand-in at " + server.baseUrl());

            Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            settle(() -> launch.isFinishing());
            Intent next = shadowOf(launch).getNextStartedActivity();
            if (next == null) {
                show("launch", launch);
                return;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity opened = Robolectric.buildActivity(screen, next).setup().get();
            settle(() -> false);
            show(screen.getSimpleName(), opened);
            for (int i = 0; i < TABS.length; i++) {
                View tab = opened.findViewById(TABS[i]);
                if (tab != null) {
                    tab.performClick();
                    settle(() -> false);
                    show("tab " + TAB_NAMES[i], opened);
                }
            }
        } finally {
            server.stop();
            write(new File(out, "start-screens.txt"));
        }
    }

    /** Runs the main looper (the replies of the stand-in arrive on it) until done, at most 3 s. */
    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints the shown texts of the screen and writes its picture to target/start-NAME.png. */
    private void show(String name, Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        TestBackend.layout(root);
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        say("== " + name + " ==");
        for (String text : texts) {
            say("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(out, "start-" + name.replace("tab ", "tab-") + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        say("  (picture: " + png.getPath() + ")");
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void say(String line) {
        System.out.println(line);
        report.append(line).append('\n');
    }

    private void write(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (PrintWriter writer = new PrintWriter(file, StandardCharsets.UTF_8.name())) {
            writer.print(report);
        }
    }
}
