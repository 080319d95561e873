/*
 * Bridges JavaScript calls from a uzmap web page to the OSET ad SDK: each jsmethod_ entry point
 * reads its options from the UZModuleContext, asks one of the SDK singletons to load and show an
 * ad, and reports the outcome back through the same context. All show methods answer through
 * moduleContext.success(ret, false), with code "1" when the ad shows, code "0" plus msg on error,
 * and eventType "didClose" when it closes, so one JS callback receives several events in turn.
 * Banner, splash and information ads need a container view: the module inflates it, inserts it
 * into the current window before requesting the ad, and keeps it in a field so the close callback
 * can remove it. Interstitial, reward and full-screen video ads get only the context, so the
 * module inserts no view for them. jsmethod_initSDK hands the caller's publicId to OSETSDK.
 */
package com.galvetor.moduleadfm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;

import com.kc.openset.OSETBanner;
import com.kc.openset.OSETFullVideo;
import com.kc.openset.OSETInformation;
import com.kc.openset.OSETInformationListener;
import com.kc.openset.OSETInsert;
import com.kc.openset.OSETListener;
import com.kc.openset.OSETRewardVideo;
import com.kc.openset.OSETSDK;
import com.kc.openset.OSETSplash;
import com.kc.openset.OSETVideoListener;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class mwADSview extends UZModule {
    /**
     * Splash container added to the window by jsmethod_showSplash; each call replaces this
     * reference, and the splash onClose removes whichever view it holds at that moment.
     */
    private View mSplashView;
    /**
     * Banner container, overwritten by each jsmethod_showBanner call and removed from the window
     * in the banner onClose.
     */
    private View mBannerView;
    /**
     * Information-ad container from jsmethod_ADMyself; its onClose removes the view this field
     * holds when the close arrives.
     */
    private View mInformationView;

    public mwADSview(UZWebView uZWebView) {
        super(uZWebView);
    }

    @Override // com.uzmap.pkg.uzcore.uzmodule.UZModule
    public boolean inImmerseState() {
        return super.inImmerseState();
    }

    public void jsmethod_initSDK(UZModuleContext moduleContext) {
        String appId = moduleContext.optString("publicId").trim();
        Log.e("", appId);
        OSETSDK.getInstance().init(getContext(), appId);
        // Debug mode is switched on after every init, whatever the caller passes.
        OSETSDK.getInstance().setIsDebug(true);
    }

    /**
     * Inflates the banner layout, inserts it full-size into the window, then lets OSETBanner fill
     * it with the ad identified by advertId.
     */
    public void jsmethod_showBanner(final UZModuleContext moduleContext) {
        this.mBannerView = View.inflate(getContext(), R.layout.mo_moduleadfm_banner, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Layout margins are in pixels, so this is 50 px on every screen density; dip2px is not
        // applied here.
        params.topMargin = 50;
        // The container is attached before the ad is requested, so the SDK is handed a view that
        // is already in the window.
        insertViewToCurWindow(this.mBannerView, params, null, true);
        String bannerId = moduleContext.optString("advertId").trim();
        // The cast requires the root of mo_moduleadfm_banner to be a ViewGroup; any other root
        // type throws ClassCastException here.
        OSETBanner.getInstance().show(getContext(), bannerId, (ViewGroup) this.mBannerView, new OSETListener() {
            @Override
            public void onShow() {
                Log.e("banner:", "show");
                JSONObject ret = new JSONObject();
                try {
                    ret.put("code", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The code is sent as the string "1", not a number, so JS comparisons must use the
                // string form.
                moduleContext.success(ret, false);
            }

            @Override
            public void onError(String code, String msg) {
                Log.e("banner:" + code, msg);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("code", "0");
                    ret.put("msg", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Errors go through success too, not through an error callback, so the JS side
                // tells failure apart only by code "0".
                moduleContext.success(ret, false);
            }

            @Override
            public void onClick() {
                Log.e("banner:", "click");
            }

            @Override
            public void onClose() {
                // The container is removed before didClose is sent, so it is already gone when the
                // page hears of the close.
                removeViewFromCurWindow(mBannerView);
                Log.e("Close_Banner:", "close");
                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "didClose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }
        });
    }

    /**
     * Switches the window to full screen, covers it with a container and has OSETSplash show the
     * splash ad in it; closing undoes both.
     */
    public void jsmethod_showSplash(final UZModuleContext moduleContext) {
        mContext.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The splash reuses the information-ad layout as its container.
        this.mSplashView = View.inflate(getContext(), R.layout.mo_moduleadfm_information, null);
        // MATCH_PARENT in both directions with no margins makes the splash cover the whole window.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        insertViewToCurWindow(this.mSplashView, params, null, true);
        String splashId = moduleContext.optString("advertId").trim();
        OSETSplash.getInstance().show(getContext(), (ViewGroup) this.mSplashView, splashId, new OSETListener() {
            @Override
            public void onShow() {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("code", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }

            @Override
            public void onError(String code, String msg) {
                Log.e("Splash:" + code, msg);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("code", "0");
                    ret.put("msg", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onClose() {
                Log.e("Close_Splash:", "close");
                // Clearing FLAG_FULLSCREEN brings the status bar back once the splash is gone.
                mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                removeViewFromCurWindow(mSplashView);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "didClose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }
        });
    }

    /**
     * No view is inserted for interstitials; only the context and advertId go to OSETInsert, so
     * onClose has nothing to remove and only reports.
     */
    public void jsmethod_showInterstitial(final UZModuleContext moduleContext) {
        String interstitialId = moduleContext.optString("advertId").trim();
        OSETInsert.getInstance().show(getContext(), interstitialId, new OSETListener() {
            @Override
            public void onShow() {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("code", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }

            @Override
            public void onError(String code, String msg) {
                Log.e("inerst:" + code, msg);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("code", "0");
                    ret.put("msg", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onClose() {
                Log.e("Close_InsertAd:", "close");
                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "didClose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }
        });
    }

    /**
     * onVideoEnd is empty, so JS learns only of show, error and close for a reward video, not of
     * playback reaching its end.
     */
    public void jsmethod_showReward(final UZModuleContext moduleContext) {
        String rewardId = moduleContext.optString("advertId").trim();
        OSETRewardVideo.getInstance().show(getContext(), rewardId, new OSETVideoListener() {
            @Override
            public void onVideoEnd() {
            }

            @Override
            public void onShow() {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("code", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }

            @Override
            public void onError(String code, String msg) {
                Log.e("Retrw:" + code, msg);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("code", "0");
                    ret.put("msg", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onClose() {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "didClose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }
        });
    }

    /**
     * Same flow as jsmethod_showReward but through OSETFullVideo; the local named rewardId holds
     * the full-screen advertId.
     */
    public void jsmethod_showFullScreeen(final UZModuleContext moduleContext) {
        String rewardId = moduleContext.optString("advertId").trim();
        OSETFullVideo.getInstance().show(getContext(), rewardId, new OSETVideoListener() {
            @Override
            public void onVideoEnd() {
            }

            @Override
            public void onShow() {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("code", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }

            @Override
            public void onError(String code, String msg) {
                Log.e("Full:" + code, msg);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("code", "0");
                    ret.put("msg", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onClose() {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "didClose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }
        });
    }

    /**
     * Places an information-ad container at a caller-given position and size, then after layout
     * loads ads into its ll_information list and draws a bordered, rounded background behind each
     * ad view.
     */
    public void jsmethod_ADMyself(final UZModuleContext moduleContext) {
        final String informationId = moduleContext.optString("advertId").trim();
        this.mInformationView = View.inflate(getContext(), R.layout.mo_moduleadfm_information, null);
        String fixedOn = moduleContext.optString("fixedOn");
        moduleContext.optBoolean("fixed");
        int originX = moduleContext.optInt("");
        int originY = moduleContext.optInt("");
        int width = moduleContext.optInt("");
        int height = moduleContext.optInt("");
        final String borderColor = moduleContext.optString("borderColor");
        final int borderWidth = moduleContext.optInt("borderWidth");
        final int cornerRadius = moduleContext.optInt("cornerRadius");
        Log.i("", "" + originX + "" + originY + "" + width + "" + height + borderColor);
        // Width and height become the container size and the origin values become left and top
        // margins, all taken as pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.leftMargin = originX;
        params.topMargin = originY;
        // Unlike the other show methods, which pass null, this one passes the caller's fixedOn
        // through unchanged.
        insertViewToCurWindow(this.mInformationView, params, fixedOn, true);
        // The layout must contain ll_information; if it does not, this is null and the post below
        // throws NullPointerException.
        final LinearLayout ll_information = this.mInformationView.findViewById(R.id.ll_information);
        createRectangleDrawable(Color.parseColor(""), Color.parseColor(borderColor), borderWidth, new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        // Load the ad once the container has been laid out and its width is known
        ll_information.post(new Runnable() {
            @Override
            public void run() {
                // Because run happens after layout, this is the measured width rather than 0; a
                // container laid out 720 px wide asks the SDK for ads 720 px wide.
                int containerWidth = ll_information.getWidth();
                OSETInformation.getInstance().show(getContext(), containerWidth, 0, informationId, 1, new OSETInformationListener() {
                    @Override
                    public void onShow(View view) {
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("code", "1");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        moduleContext.success(ret, false);
                    }

                    @Override
                    public void onError(String code, String msg) {
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("code", "0");
                            ret.put("msg", msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        moduleContext.success(ret, false);
                    }

                    @Override
                    public void onClick(View view) {
                    }

                    @Override
                    public void onClose(View view) {
                        // Removes the whole inserted container from the window, then also drops
                        // the closed ad view from the list.
                        removeViewFromCurWindow(mInformationView);
                        ll_information.removeView(view);
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("eventType", "didClose");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        moduleContext.success(ret, false);
                    }

                    @Override
                    public void loadSuccess(List<View> list) {
                        // Clears earlier ads first so a repeated load replaces the list rather
                        // than appending to it.
                        ll_information.removeAllViews();
                        for (View information : list) {
                            // A separate drawable per ad view keeps the views from sharing one
                            // drawable's state; the single cornerRadius is applied to all four
                            // corners.
                            GradientDrawable bgView = createRectangleDrawable(Color.parseColor(""), Color.parseColor(borderColor), borderWidth, new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius});
                            information.setBackground(bgView);
                            ll_information.addView(information);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view) {
                    }

                    @Override
                    public void onRenderFail(View view) {
                        // An ad whose render fails is dropped from the list so it leaves no empty
                        // slot.
                        ll_information.removeView(view);
                    }

                    @Override
                    public void onVideoPlayError(View view, String code, String msg) {
                        // A video ad that fails to play is removed the same way as a failed
                        // render.
                        ll_information.removeView(view);
                    }
                });
            }
        });
    }

    /**
     * Builds a rectangle with a solid fill, a stroke of the given width and color, and optional
     * corner radii, which the information ads use as their background.
     */
    public GradientDrawable createRectangleDrawable(@ColorInt int solidColor, @ColorInt int strokeColor, int strokeWidth, float[] radiusArray) {
        GradientDrawable gradientDrawable;
        try {
            gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(solidColor);
            gradientDrawable.setStroke(strokeWidth, strokeColor);
            // Each of the four values is written twice because setCornerRadii takes an x and a y
            // radius per corner, in the order top-left, top-right, bottom-right, bottom-left; {8,
            // 8, 0, 0} becomes {8, 8, 8, 8, 0, 0, 0, 0}, rounding only the top corners. A null
            // array or one of any other length leaves the corners square.
            if (radiusArray != null && radiusArray.length == 4) {
                gradientDrawable.setCornerRadii(new float[]{radiusArray[0], radiusArray[0], radiusArray[1], radiusArray[1], radiusArray[2], radiusArray[2], radiusArray[3], radiusArray[3]});
            }
        } catch (Exception e) {
            // On any exception while styling, a plain unstyled GradientDrawable is returned, so
            // callers never receive null.
            gradientDrawable = new GradientDrawable();
        }
        return gradientDrawable;
    }

    /**
     * Converts dp to pixels by multiplying by the screen density and adding 0.5 before truncating,
     * which rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((dpValue * scale) + 0.5f);
    }
}
