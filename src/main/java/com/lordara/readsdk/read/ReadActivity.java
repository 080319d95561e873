package com.lordara.readsdk.read;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.lordara.readsdk.R;
import com.lordara.readsdk.bean.ConfigBean500200;
import com.lordara.readsdk.bean.ReadUserBean;

import java.lang.reflect.Field;

import read.core.BackClickListener;
import read.core.CloseClickListener;
import read.core.ReadFragment;
import read.core.RewardRuleClickListener;

public class ReadActivity extends Activity {
    public ReadFragment fragment;
    public ReadUserBean userBean;
    public TextView ruleView;
    public String title;

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.userBean = (ReadUserBean) extras.getParcelable("bean");
            this.title = extras.getString("title");
        }
        setContentView(R.layout.readsdk_activity_read);
        ((TextView) findViewById(R.id.tv_title)).setText(this.title);
        findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.tv_close).setOnClickListener(new CloseClickListener(this));
        this.ruleView = (TextView) findViewById(R.id.tv_reward_rule);
        ConfigBean500200 configBean500200 = (ConfigBean500200) read.config.SdkConfig.getConfig("");
        if (configBean500200 == null || configBean500200.getNeteaseRulePopup() == null) {
            this.ruleView.setVisibility(8);
        } else {
            this.ruleView.setVisibility(0);
            this.ruleView.setOnClickListener(new RewardRuleClickListener(this));
        }
        this.fragment = new ReadFragment();
        this.fragment.setArguments(new Bundle());
        Bundle arguments = this.fragment.getArguments();
        if (arguments != null) {
            arguments.putParcelable("user", this.userBean);
        }
        getFragmentManager().beginTransaction().add(R.id.layout_container, this.fragment).commitAllowingStateLoss();
        // Show the reward rule dialog only once
        if (read.cache.LocalCache.getInstance().get("popup", 3) == null) {
            ConfigBean500200 configBean500200Cache = (ConfigBean500200) read.config.SdkConfig.getConfig("", 3);
            if (configBean500200Cache != null && configBean500200Cache.getNeteaseRulePopup() != null) {
                read.dialog.RewardRuleDialog.show(getFragmentManager());
                read.cache.LocalCache.getInstance().put("popup", true, 3);
            }
        }
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(Integer.MIN_VALUE);
            getWindow().clearFlags(67108864);
            getWindow().setStatusBarColor(-1);
        }
        // Dark status bar icons on MIUI
        Class<?> cls = getWindow().getClass();
        try {
            Class<?> cls2 = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int i = cls2.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(cls2);
            cls.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE).invoke(getWindow(), Integer.valueOf(i), Integer.valueOf(i));
        } catch (Exception ignored) {
        }
        // Dark status bar icons on Meizu
        try {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            Field declaredField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field declaredField2 = WindowManager.LayoutParams.class.getDeclaredField("");
            declaredField.setAccessible(true);
            declaredField2.setAccessible(true);
            int i2 = declaredField2.getInt(attributes);
            declaredField2.setInt(attributes, declaredField.getInt(null) | i2);
            getWindow().setAttributes(attributes);
        } catch (Exception ignored) {
        }
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(8192);
        }
    }

    public static void startActivity(Context context, ReadUserBean readUserBean, String str) {
        if (readUserBean == null) {
            read.config.SdkConfig.log("readUserBean is null ");
            return;
        }
        if (TextUtils.isEmpty(readUserBean.getUserId())) {
            read.config.SdkConfig.log("userId is empty ");
            return;
        }
        Intent intent = new Intent(context, ReadActivity.class);
        intent.putExtra("bean", readUserBean);
        intent.putExtra("title", str);
        context.startActivity(intent);
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i != 4 || !this.fragment.webView.canGoBack()) {
            return super.onKeyDown(i, keyEvent);
        }
        this.fragment.webView.goBack();
        return true;
    }
}
