package com.uzmap.pkg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.netease.jsbridge.JsBridgeWebView;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.Set;

import stubserver.Mp4;
import stubserver.StubServer;

/**
 * The start: runs a call file (-Dcalls=examples/NAME.json) on the stand-in host, as the engine
 * runs a page's script calls. It also does the device's part: the device has an android id of its
 * own, activities that the app starts are launched over the host's (and closed when they finish),
 * surfaces are created, the screen and the activity's window turn when it asks for an orientation,
 * and the media player knows a file's duration from its MP4 header.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /** The activities on screen, the top one first; the host's is at the bottom. */
    static final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private static final Set<SurfaceView> surfaces = Collections.newSetFromMap(new IdentityHashMap<>());

    @Test
    public void run() throws Exception {
        JSONArray steps = new JSONArray(new String(Files.readAllBytes(Paths.get(System.getProperty("calls"))),
                StandardCharsets.UTF_8));
        StubServer.start();
        int first = 0;
        String[] delegates = new String[0];
        if (steps.length() > 0 && steps.getJSONObject(0).has("delegates")) {
            JSONArray names = steps.getJSONObject(0).getJSONArray("delegates");
            delegates = new String[names.length()];
            for (int i = 0; i < names.length(); i++) {
                delegates[i] = names.getString(i);
            }
            first = 1;
        }
        EntranceActivity host = launch(delegates).get();
        for (int i = first; i < steps.length(); i++) {
            step(host, steps.getJSONObject(i));
        }
        finish();
    }

    /** The host's activity, started with the app's delegates on a device with a new android id. */
    public static ActivityController<EntranceActivity> launch(String... delegates) throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                String.format("%016x", new SecureRandom().nextLong()));
        screens.clear();
        surfaces.clear();
        ShadowMediaPlayer.setMediaInfoProvider(Start::mediaInfo);
        EntranceActivity.delegates.clear();
        for (String d : delegates) {
            EntranceActivity.addDelegate(d);
        }
        ActivityController<EntranceActivity> host = Robolectric.buildActivity(EntranceActivity.class).setup();
        screens.push(host);
        return host;
    }

    /** Closes every activity, the top one first; the host's last. */
    public static void finish() {
        while (!screens.isEmpty()) {
            screens.pop().pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static Activity top() {
        return screens.peek().get();
    }

    public static void step(EntranceActivity host, JSONObject step) throws Exception {
        if (step.has("module")) {
            host.call(step.getString("module"), step.getString("method"), step.optJSONObject("args"));
        } else if (step.has("wait")) {
            waitFor(step.getLong("wait"));
        } else if (step.has("click")) {
            View view = null;
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                view = find(dialog.getWindow().getDecorView(), step.getString("click"));
            }
            if (view == null) {
                view = find(top().getWindow().getDecorView(), step.getString("click"));
            }
            if (view == null) {
                throw new IllegalArgumentException("no view " + step.getString("click"));
            }
            if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
                throw new IllegalArgumentException("not on screen: " + step.getString("click"));
            }
            tap(view);
        } else if (step.has("screen")) {
            screen(step.getString("screen"));
        } else if (step.has("bridge")) {
            bridge(step.getString("bridge"), step.optString("data"));
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
        settle();
    }

    /** Lets time pass: background work runs in real time and the main looper's clock follows it. */
    public static void waitFor(long ms) throws Exception {
        for (long passed = 0; passed < ms; passed += 10) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            settle();
        }
    }

    /** Runs what is due, then launches the activities the app started and closes those that finished. */
    static void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null
                    || !next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                System.out.println("host: opens another app: " + next.toUri(0));
                continue;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screens.peek().pause();
            screens.push(Robolectric.buildActivity(type, next).setup());
            shadowOf(Looper.getMainLooper()).idle();
        }
        while (screens.size() > 1 && top().isFinishing()) {
            screens.pop().pause().stop().destroy();
            screens.peek().resume();
            shadowOf(Looper.getMainLooper()).idle();
        }
        createSurfaces(top().getWindow().getDecorView());
        rotate(top());
    }

    /** The display gives each new SurfaceView its surface. */
    static void createSurfaces(View view) {
        if (view instanceof SurfaceView && surfaces.add((SurfaceView) view)) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
                callback.surfaceCreated(holder);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                createSurfaces(group.getChildAt(i));
            }
        }
    }

    /** A local file's media info, with the duration from its MP4 header; null when it has none. */
    static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            String path = (String) field.get(source);
            try (InputStream in = new FileInputStream(path.startsWith("file://") ? path.substring(7) : path)) {
                return new ShadowMediaPlayer.MediaInfo(Mp4.durationMs(in), 0);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** The page's side of the JS bridge: a message to the bridge web view on top; its answer is printed. */
    static void bridge(final String name, String data) {
        JsBridgeWebView webView = findBridge(top().getWindow().getDecorView());
        if (webView == null || !webView.handlePageMessage(name, data, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String answer) {
                System.out.println("bridge: " + name + " answered " + answer);
            }
        })) {
            throw new IllegalArgumentException("no bridge handler " + name);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static JsBridgeWebView findBridge(View view) {
        if (view instanceof JsBridgeWebView) {
            return (JsBridgeWebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                JsBridgeWebView found = findBridge(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger's tap in the middle of the view: down, then up. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The device turns when the activity on top asks for a landscape or portrait orientation, and
     * the activity gets the new configuration.
     */
    static void rotate(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        boolean landscape = dm.widthPixels > dm.heightPixels;
        int requested = activity.getRequestedOrientation();
        if (requested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && !landscape) {
            RuntimeEnvironment.setQualifiers("+land");
        } else if (requested == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && landscape) {
            RuntimeEnvironment.setQualifiers("+port");
        } else {
            return;
        }
        screens.peek().configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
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
        if (view instanceof TextView && key.contentEquals(((TextView) view).getText())
                || view.getContentDescription() != null && key.contentEquals(view.getContentDescription())) {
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

    /** A PNG of the top activity's window, with a dialog that shows over it drawn on top. */
    static void screen(String file) throws Exception {
        View root = top().getWindow().getDecorView();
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
