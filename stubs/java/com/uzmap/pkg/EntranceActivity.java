/* Stand-in for the host engine's activity: it is the engine's part and no more. Its window is a
 * root RelativeLayout with one page (UZWebView) tied to it; modules are created by class, one
 * instance per class, and a script call is dispatched to jsmethod_<name>(UZModuleContext) by
 * reflection, as the engine does. The app's ApplicationDelegates are called on the activity's
 * create, resume, pause and finish. */
package com.uzmap.pkg;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.uzmap.pkg.common.device.DeviceIdentifier;
import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EntranceActivity extends Activity {
    /** The app's delegates, created by the host before its activity. */
    public static final List<ApplicationDelegate> delegates = new ArrayList<>();

    private final Map<String, UZModule> modules = new LinkedHashMap<>();
    private UZWebView page;

    public static void addDelegate(String className) throws ReflectiveOperationException {
        delegates.add((ApplicationDelegate) Class.forName(className).getConstructor().newInstance());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UZCoreUtil.setContext(this);
        RelativeLayout window = new RelativeLayout(this);
        setContentView(window);
        page = new UZWebView(this, window);
        for (ApplicationDelegate d : delegates) {
            d.onApplicationCreate(getApplicationContext());
        }
        System.out.println("host: device id " + DeviceIdentifier.getDeviceId(this));
        System.out.println("host: device info " + DeviceIdentifier.getDeviceInfo(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ApplicationDelegate d : delegates) {
            d.onActivityResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ApplicationDelegate d : delegates) {
            d.onActivityPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            Method clean = UZModule.class.getDeclaredMethod("onClean");
            clean.setAccessible(true);
            for (UZModule m : modules.values()) {
                clean.invoke(m);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (ApplicationDelegate d : delegates) {
            d.onActivityFinish(this);
        }
        super.onDestroy();
    }

    /** A script call: module by class name, method without its jsmethod_ prefix. */
    public void call(String moduleClass, String method, JSONObject args) throws Exception {
        UZModule module = modules.get(moduleClass);
        if (module == null) {
            module = (UZModule) Class.forName(moduleClass).getConstructor(UZWebView.class).newInstance(page);
            modules.put(moduleClass, module);
        }
        Method m = module.getClass().getMethod("jsmethod_" + method, UZModuleContext.class);
        String name = moduleClass.substring(moduleClass.lastIndexOf('.') + 1) + "." + method;
        try {
            m.invoke(module, new UZModuleContext(name, args, this));
        } catch (InvocationTargetException e) {
            // as the engine does, a call that throws is logged and the page goes on
            System.out.println("host: " + name + " threw " + e.getCause());
        }
    }
}
