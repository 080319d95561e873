package com.uzmap.pkg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The start: runs a call file (-Dcalls=examples/NAME.json) on the stand-in host, as the engine
 * runs a page's script calls.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        JSONArray steps = new JSONArray(new String(Files.readAllBytes(Paths.get(System.getProperty("calls"))),
                StandardCharsets.UTF_8));
        StubServer.start();
        EntranceActivity.delegates.clear();
        int first = 0;
        if (steps.length() > 0 && steps.getJSONObject(0).has("delegates")) {
            JSONArray names = steps.getJSONObject(0).getJSONArray("delegates");
            for (int i = 0; i < names.length(); i++) {
                EntranceActivity.addDelegate(names.getString(i));
            }
            first = 1;
        }
        ActivityController<EntranceActivity> host = Robolectric.buildActivity(EntranceActivity.class).setup();
        for (int i = first; i < steps.length(); i++) {
            step(host.get(), steps.getJSONObject(i));
        }
        host.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void step(EntranceActivity activity, JSONObject step) throws Exception {
        if (step.has("module")) {
            activity.call(step.getString("module"), step.getString("method"), step.optJSONObject("args"));
            shadowOf(Looper.getMainLooper()).idle();
        } else if (step.has("wait")) {
            waitFor(step.getLong("wait"));
        } else if (step.has("click")) {
            View view = find(activity.getWindow().getDecorView(), step.getString("click"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (view == null && dialog != null && dialog.isShowing()) {
                view = find(dialog.getWindow().getDecorView(), step.getString("click"));
            }
            if (view == null) {
                throw new IllegalArgumentException("no view " + step.getString("click"));
            }
            tap(view);
        } else if (step.has("screen")) {
            screen(activity, step.getString("screen"));
        }
        rotate(activity);
    }

    /** A finger's tap in the middle of the view: down, then up. */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device turns when the activity asks for a landscape or portrait orientation. */
    public static void rotate(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        boolean landscape = dm.widthPixels > dm.heightPixels;
        int requested = activity.getRequestedOrientation();
        if (requested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && !landscape) {
            RuntimeEnvironment.setQualifiers("+land");
        } else if (requested == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && landscape) {
            RuntimeEnvironment.setQualifiers("+port");
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass: background work runs in real time and the main looper's clock follows it. */
    public static void waitFor(long ms) throws InterruptedException {
        for (long passed = 0; passed < ms; passed += 10) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    public static View find(View view, String key) {
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                if (key.equals(view.getResources().getResourceEntryName(view.getId()))) {
                    return view;
                }
            } catch (RuntimeException e) {
                // an id with no name
            }
        }
        if (view instanceof TextView && key.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A PNG of the window, with a dialog that shows over it drawn on top. */
    public static void screen(EntranceActivity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("host: screen " + file);
    }
}
