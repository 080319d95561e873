/*
 * Exposes two script-callable methods. One starts the reading SDK with an app id taken from the
 * call's parameters. The other builds a user record from the parameters and opens the SDK's
 * reading screen with a navigation title. Neither method checks whether the other has run.
 */
package com.galvetor.readmodule;

import com.lordara.readsdk.bean.ReadConfig;
import com.lordara.readsdk.bean.ReadUserBean;
import com.lordara.readsdk.read.ReadActivity;
import com.lordara.readsdk.sdk.ReadSdk;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class ReadModule extends UZModule {

    public ReadModule(UZWebView webView) {
        super(webView);
    }

    public void jsmethod_initSDK(UZModuleContext uzModuleContext) {
        String appId = uzModuleContext.optString("appId");
        ReadConfig readConfig = new ReadConfig.Builder()
                .setAppId(appId)
                .setDebug(false)
                .build();
        // Debug output is always off here, whatever the caller passes.
        ReadSdk.init(getContext(),readConfig);
    }


    public void jsmethod_showReadView(UZModuleContext uzModuleContext) {
        String userId = uzModuleContext.optString("userId");
        String nickName = uzModuleContext.optString("nickName");
        String avatar = uzModuleContext.optString("avatar");
        String mobile = uzModuleContext.optString("mobile");
        String naviTitle = uzModuleContext.optString("naviTitle");
        ReadUserBean readUserBean = new ReadUserBean.Builder()
                .setUserId(userId)
                .setAvatar(avatar)
                .setMobile(mobile)
                .setNickName(nickName)
                .build();
        // naviTitle goes straight to the activity instead of into the user record.
        ReadActivity.startActivity(getContext(), readUserBean, naviTitle);
    }

}
