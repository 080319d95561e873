/*
 * Bridges JavaScript calls to the RPSDK identity-verification SDK. jsmethod_initialize sets up the
 * SDK with the current activity and replies with status true. jsmethod_start then runs one
 * verification with a caller-supplied token and reports the audit outcome as a numeric
 * "verifyState" alongside the raw audit value in "code".
 */
package com.welrilix.mwaliyunface;

import com.alibaba.security.rp.RPSDK;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * aliyunface模块
 */
public class MwaliyunFace extends UZModule {


    public MwaliyunFace(UZWebView webView) {
        super(webView);
    }

    public void jsmethod_initialize(UZModuleContext moduleContext) {
        // Runs on the calling thread before the reply is built, so the reply means initialize
        // returned without throwing.
        RPSDK.initialize(activity());
        try {
            JSONObject result = new JSONObject();
            result.put("status", true);
            moduleContext.success(result, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void jsmethod_start(final UZModuleContext moduleContext) {
        // Read before posting to the UI thread and held as a final local so the Runnable can
        // capture it.
        final String verifyToken = moduleContext.optString("verifyToken");
        // The SDK start call is posted to the UI thread because it is handed the activity.
        activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RPSDK.start(verifyToken, activity(), new RPSDK.RPCompletedListener() {
                    @Override
                    public void onAuditResult(RPSDK.AUDIT audit, String code) {

                        //验证成功
                        if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                            try {
                                JSONObject result = new JSONObject();
                                result.put("code", audit);
                                result.put("verifyState", 1);
                                moduleContext.success(result, false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            //验证失败
                        } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                            try {
                                JSONObject result = new JSONObject();
                                result.put("code", audit);
                                result.put("verifyState", 2);
                                moduleContext.success(result, false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            //未通过或未完成
                        } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                            try {
                                JSONObject result = new JSONObject();
                                result.put("code", audit);
                                result.put("verifyState", -1);
                                moduleContext.success(result, false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                JSONObject result = new JSONObject();
                                result.put("code", audit);
                                result.put("verifyState", code);
                                moduleContext.success(result, false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }
}
