package com.uzmap.pkg;

import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/** For tests: the stand-in host with its activity started, and the lines that it printed. */
public class Host {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final PrintStream original = System.out;
    public final ActivityController<EntranceActivity> controller;

    public Host(String... delegates) throws Exception {
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        EntranceActivity.delegates.clear();
        for (String d : delegates) {
            EntranceActivity.addDelegate(d);
        }
        controller = Robolectric.buildActivity(EntranceActivity.class).setup();
    }

    public EntranceActivity activity() {
        return controller.get();
    }

    /** One script call, as a call file's step; args is a JSON object's text. */
    public Host call(String module, String method, String args) throws Exception {
        Start.step(activity(), new JSONObject().put("module", module).put("method", method)
                .put("args", new JSONObject(args)));
        return this;
    }

    public Host step(String json) throws Exception {
        Start.step(activity(), new JSONObject(json));
        return this;
    }

    public String printed() {
        return new String(printed.toByteArray(), StandardCharsets.UTF_8);
    }

    public void close() {
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        System.setOut(original);
    }
}
