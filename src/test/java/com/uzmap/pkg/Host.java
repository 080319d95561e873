package com.uzmap.pkg;

import android.view.View;

import org.json.JSONObject;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** For tests: the stand-in host with its activity started, as the start runs it, and what it printed. */
public class Host {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final PrintStream original = System.out;
    public final ActivityController<EntranceActivity> controller;

    public Host(String... delegates) throws Exception {
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        controller = Start.launch(delegates);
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

    /** The view on top (a dialog's, or the top activity's) whose id name or text is key. */
    public View find(String key) {
        return Start.find(Start.top().getWindow().getDecorView(), key);
    }

    public String printed() {
        return new String(printed.toByteArray(), StandardCharsets.UTF_8);
    }

    public int count(String text) {
        return printed().split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    /** Lets time pass, as a wait step does, until done holds (at most 20 s). */
    public Host waitUntil(BooleanSupplier done) throws Exception {
        for (long passed = 0; !done.getAsBoolean() && passed < 20000; passed += 10) {
            Start.waitFor(10);
        }
        return this;
    }

    /** Lets time pass until text has been printed times times. */
    public Host waitUntil(String text, int times) throws Exception {
        return waitUntil(() -> count(text) >= times);
    }

    public Host waitUntil(String text) throws Exception {
        return waitUntil(text, 1);
    }

    public void close() {
        Start.finish();
        System.setOut(original);
    }
}
