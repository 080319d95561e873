/*
 * Keeps a process-wide static flag so that the ad SDK is set up at most once, using settings read
 * from a module call's parameters, and later hands out the SDK's ad manager. init must run before
 * get, because get throws a RuntimeException while the flag is still false.
 */
package com.galvetor.mwbuadview;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

/**
 * 可以用一个单例来保存TTAdManager实例，在需要初始化sdk的时候调用
 */
public class TTAdManagerHolder {

    /**
     * Set only after TTAdSdk.init returns, so if that call throws, the flag stays false and a
     * later init tries again.
     */
    private static boolean sInit;

    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(UZModuleContext moduleContext) {
        doInit(moduleContext);
    }

    //接入广告sdk的初始化操作，只执行一次
    private static void doInit(UZModuleContext moduleContext) {
        if (!sInit) {
            // The application context is passed instead of the module's own context, so the SDK is
            // not tied to one page.
            TTAdSdk.init(moduleContext.getContext().getApplicationContext(), buildConfig(moduleContext));
            sInit = true;
        }
    }

    private static TTAdConfig buildConfig(UZModuleContext moduleContext) {
        // Missing keys fall back to the defaults given here: texture view off, debug on, paid off.
        String appId = moduleContext.optString("appID");
        boolean  useTextureView= moduleContext.optBoolean("useTextureView",false);
        boolean isDebug=moduleContext.optBoolean("isdebug",true);
        boolean isPaid=moduleContext.optBoolean("isPaid",false);

        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(useTextureView) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(UZCoreUtil.getAppName())
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(isDebug) //测试阶段打开，可以通过日志排查问题
                .paid(isPaid)
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程，true支持
                .build();
    }
}
