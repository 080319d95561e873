/*
 * Hosts ReadFragment under a title bar with back, close and an optional reward-rule button; the
 * user bean and title come from the intent that startActivity builds. The rule button is shown
 * only when SdkConfig returns a config with a rule popup, and the rule dialog opens automatically
 * once, with a disk-cache flag recording that it was shown. The status bar is made white with dark
 * icons through the platform API and vendor-specific reflection. While the fragment's web view has
 * history, the Back key walks back through that history.
 */
package com.lordara.readsdk.read;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lordara.readsdk.R;
import com.lordara.readsdk.bean.ConfigBean500200;
import com.lordara.readsdk.bean.ReadUserBean;

import java.lang.reflect.Field;

import read.cache.LocalCache;
import read.config.SdkConfig;
import read.core.BackClickListener;
import read.core.CloseClickListener;
import read.core.ReadFragment;
import read.core.RewardRuleClickListener;
import read.dialog.RewardRuleDialog;

public class ReadActivity extends Activity {
    public ReadFragment fragment;
    public ReadUserBean userBean;
    public TextView ruleView;
    public String title;

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras, userBean and title stay null; the title view then shows no text and the
        // fragment receives a null user.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.userBean = extras.getParcelable("bean");
            this.title = extras.getString("title");
        }
        setContentView(R.layout.readsdk_activity_read);
        ((TextView) findViewById(R.id.tv_title)).setText(this.title);
        findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.tv_close).setOnClickListener(new CloseClickListener(this));
        this.ruleView = findViewById(R.id.tv_reward_rule);
        ConfigBean500200 config = (ConfigBean500200) SdkConfig.getConfig("");
        // The rule button is hidden when there is no config or the config carries no rule popup,
        // so it never appears without content to show.
        if (config == null || config.getNeteaseRulePopup() == null) {
            this.ruleView.setVisibility(View.GONE);
        } else {
            this.ruleView.setVisibility(View.VISIBLE);
            this.ruleView.setOnClickListener(new RewardRuleClickListener(this));
        }
        this.fragment = new ReadFragment();
        this.fragment.setArguments(new Bundle());
        Bundle arguments = this.fragment.getArguments();
        if (arguments != null) {
            // ReadFragment gets the user bean under the key "user", not "bean" as in the intent.
            arguments.putParcelable("user", this.userBean);
        }
        // commitAllowingStateLoss lets the transaction go through even if the activity's state has
        // already been saved, where commit would throw IllegalStateException.
        getFragmentManager().beginTransaction().add(R.id.layout_container, this.fragment).commitAllowingStateLoss();
        // Show the reward rule dialog only once
        if (LocalCache.getInstance().get("popup", LocalCache.LEVEL_DISK) == null) {
            ConfigBean500200 cachedConfig = (ConfigBean500200) SdkConfig.getConfig("", LocalCache.LEVEL_DISK);
            if (cachedConfig != null && cachedConfig.getNeteaseRulePopup() != null) {
                RewardRuleDialog.show(getFragmentManager());
                // The flag is written only after the dialog has been shown, so while the cached
                // config has no rule popup, each launch checks again.
                LocalCache.getInstance().put("popup", true, LocalCache.LEVEL_DISK);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Drawing system bar backgrounds and clearing the translucent flag are both required
            // before setStatusBarColor takes effect.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.WHITE);
        }
        // Dark status bar icons on MIUI
        Class<?> windowClass = getWindow().getClass();
        try {
            // The vendor class is looked up by reflection; on devices without it an exception is
            // thrown and ignored, and setup continues.
            Class<?> miuiLayoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkMode = miuiLayoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(miuiLayoutParams);
            // The same value is passed as both flag and mask, which sets exactly the dark-mode
            // bit.
            windowClass.getMethod("setExtraFlags", int.class, int.class).invoke(getWindow(), darkMode, darkMode);
        } catch (Exception ignored) {
        }
        // Dark status bar icons on Meizu
        try {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            Field darkIconFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("");
            darkIconFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int flags = meizuFlags.getInt(attributes);
            // The dark-icon bit is ORed into the existing flags, so flags already set stay in
            // place.
            meizuFlags.setInt(attributes, darkIconFlag.getInt(null) | flags);
            getWindow().setAttributes(attributes);
        } catch (Exception ignored) {
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR gives dark icons on the white bar;
            // setSystemUiVisibility replaces any visibility flags set earlier.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Opens ReadActivity with the user bean and title as extras; when the bean is null or its
     * userId is empty it only logs and returns, and no activity starts.
     */
    public static void startActivity(Context context, ReadUserBean readUserBean, String title) {
        if (readUserBean == null) {
            SdkConfig.log("readUserBean is null ");
            return;
        }
        if (TextUtils.isEmpty(readUserBean.getUserId())) {
            SdkConfig.log("userId is empty ");
            return;
        }
        Intent intent = new Intent(context, ReadActivity.class);
        intent.putExtra("bean", readUserBean);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Any other key, or Back when the web view has no history, goes to the default handling;
        // this assumes fragment.webView is already set.
        if (keyCode != KeyEvent.KEYCODE_BACK || !this.fragment.webView.canGoBack()) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        this.fragment.webView.goBack();
        return true;
    }
}
