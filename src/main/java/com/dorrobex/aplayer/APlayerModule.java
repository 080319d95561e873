/*
 * Exposes a video player to a web page's JavaScript bridge. The jsmethod_ calls create, place and
 * control a player view built from a layout resource, and contexts registered through
 * addEventListener receive play, pause, end, full-screen and button events. jsmethod_play must run
 * first: it builds the player, wires the player's open, buffer and completion callbacks back into
 * this class, and inserts the view, and the other control methods report an error while no player
 * or view exists. A main-looper handler drives the control bars by polling progress once a second
 * while they show, fading them out after a timeout, committing gesture seeks and hiding the centre
 * overlays. Gestures on the video area are enabled once the media opens, full-screen switches
 * re-insert the same view with new layout parameters, and onClean releases the player, wake lock
 * and view references.
 */
package com.dorrobex.aplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.veltato.APlayerAndroid;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the player's open, buffer and completion listeners itself and handles clicks for the
 * play, full-screen, exit and replay buttons. Its own onTouch consumes nothing; gestures go
 * through the listener that onOpenSuccess sets on the touch area.
 */
@SuppressLint("ClickableViewAccessibility")
public class APlayerModule extends UZModule implements OnTouchListener,
        APlayerAndroid.OnBufferListener,
        APlayerAndroid.OnPlayCompleteListener,
        APlayerAndroid.OnOpenSuccessListener,
        OnClickListener {

    /**
     * Root of the inflated player layout. Null means no player view is in the window, which every
     * control method checks before acting.
     */
    private View mVideoView;
    private RelativeLayout videoBottomBox;
    private RelativeLayout videoToolbar;
    private ImageView videoExit;
    private TextView videoFilename;
    private ImageView videoDownload;
    private ImageView videoCollection;
    private TextView videoEndTime;
    private ImageView videoPlay;
    private ImageView videoFullscreen;
    private LinearLayout videoReplay;
    private ImageView videoReplayIcon;
    private ProgressBar videoLoading;
    private ImageView videoVolumeIcon;
    private LinearLayout videoBrightnessBox;
    private LinearLayout videoVolumeBox;
    private TextView videoVolume;
    private TextView videoBrightness;
    private RelativeLayout videoLogoImageBar;
    private ImageView videoLogoImage;
    private LinearLayout videoFastForwardBox;
    private TextView videoFastForward;
    private TextView videoFastForwardTarget;
    private TextView videoFastForwardAll;
    private TextView videoQingxidu;
    private TextView videoXuanji;

    private SeekBar seekBar;
    private View mRoot;
    private TextureView textureView;
    private AudioManager audioManager;
    private PowerManager.WakeLock wakeLock;

    /**
     * What codes for the handler: FADE_OUT hides the bars, SHOW_PROGRESS refreshes and reschedules
     * the time display, SEEK_NEW_POSITION commits a slide seek and HIDE_CENTER_BOX hides the
     * volume, brightness and seek overlays.
     */
    private final int MESSAGE_SHOW_PROGRESS = 1;
    private final int MESSAGE_FADE_OUT = 2;
    private final int MESSAGE_SEEK_NEW_POSITION = 3;
    private final int MESSAGE_HIDE_CENTER_BOX = 4;

    /**
     * Replaced on every play call and null after stop or onClean; after an enableFull session is
     * left it stays set but closed.
     */
    private APlayerAndroid mVV = null;
    /**
     * True when play opened the view straight into full screen; leaving full screen then closes
     * the player and fires the end event instead of restoring an inline view.
     */
    private boolean enableFull;
    /**
     * Set at once by show and hide, although the visual change itself may be posted to the UI
     * thread.
     */
    private boolean isShowing = false;
    /**
     * Media length in whole seconds, cached in onOpenSuccess for the seek bar listener; 0 until
     * the media opens.
     */
    private int duration;
    /**
     * Window brightness at the start of the current vertical slide, -1 when not yet read;
     * endGesture resets it so each slide starts from the value at its own start.
     */
    private float brightness = -1;
    /**
     * Music stream index at the start of the current vertical slide, -1 when not yet read; reset
     * by endGesture like brightness.
     */
    private int volume = -1;
    /**
     * Target second of a pending horizontal-slide seek, -1 when none; committed by the
     * SEEK_NEW_POSITION message.
     */
    private int newPosition = -1;
    private boolean isLive = false;
    /**
     * Milliseconds the bars stay up after a tap, button press or seek before the fade message
     * hides them.
     */
    private int defaultTimeout = 10000;
    /**
     * When true, dragging the seek bar seeks on every change and mutes music while dragging; when
     * false the one seek happens on release.
     */
    private boolean instantSeeking = false;
    /**
     * Read from play; "PORTRAIT" makes the full-screen button fill the window without rotating,
     * any other value rotates to landscape.
     */
    private String mFullscreenMode = "LANDSCAPE";
    private boolean isPortraitFull;//是否是竖屏，即非转屏相关

    /**
     * Options from play that hide the seek bar, hide the time label and turn off slide gestures.
     */
    private boolean isShowProcessView = true;
    private boolean isShowTimeLable = true;
    private boolean isOpenGesture = true;
    /**
     * Highest music stream index, read on each play; volume percentages and slide fractions scale
     * against it.
     */
    private int mMaxVolume;

    /**
     * Placement options from play, reused each time the view returns to its inline rectangle.
     */
    private boolean mFixed;
    private String mFixedOn;
    private String logoimage;
    private String mVideoPath;
    private String mBackgroundPath;
    /**
     * When true, finishing playback shows the replay overlay; when false the overlay is removed
     * and the control bars are shown instead.
     */
    private boolean xjReplayBtn;
    /**
     * True while the user holds the seek bar, which stops setProgress from moving the thumb under
     * the finger.
     */
    private boolean isDragging;
    /**
     * From play's defaultBtn; when false, show does nothing and the touch area ignores taps and
     * slides.
     */
    private boolean isHavingBtn = true;
    private boolean isFullBtn = true;

    /**
     * Listener contexts from addEventListener, each null until registered; the success helpers
     * skip a null context, so events without a listener are dropped.
     */
    private UZModuleContext modulePausePlayContext;
    private UZModuleContext modulePlayPlayContext;
    private UZModuleContext moduleEndPlayContext;
    private UZModuleContext moduleBackBtnContext;
    private UZModuleContext moduleDownloadContext;
    private UZModuleContext moduleCollectionContext;
    private UZModuleContext moduleQingxiduContext;
    private UZModuleContext moduleXuanjiContext;
    private UZModuleContext moduleFullContext;
    private UZModuleContext moduleUnfullContext;


    /**
     * Runs on the main looper, so every case may touch views directly, whichever thread sent the
     * message.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int pos;
            switch (msg.what) {
                case MESSAGE_HIDE_CENTER_BOX:
                    videoVolumeBox.setVisibility(View.GONE);
                    videoBrightnessBox.setVisibility(View.GONE);
                    videoFastForwardBox.setVisibility(View.GONE);
                    break;
                case MESSAGE_SEEK_NEW_POSITION:
                    // Live streams never seek. newPosition is in seconds, so it is scaled by 1000
                    // for the player, then cleared so a repeated message does nothing.
                    if (!isLive && newPosition >= 0) {
                        mVV.setPosition(newPosition * 1000);
                        newPosition = -1;
                    }
                    break;
                case MESSAGE_SHOW_PROGRESS:
                    pos = setProgress();
                    // Polling continues once a second while the controls are visible and the bar
                    // is not being dragged. hide() and the drag listener remove this message to stop it.
                    if (!isDragging && isShowing) {
                        msg = obtainMessage(MESSAGE_SHOW_PROGRESS);
                        sendMessageDelayed(msg, 1000);
                        updatePausePlay();
                    }
                    break;
                // hide(false) acts only while isShowing, so a timer firing after the bars were
                // hidden by hand changes nothing.
                case MESSAGE_FADE_OUT:
                    hide(false);
                    break;
            }
        }
    };

    /**
     * Switches the activity window to a translucent pixel format on the UI thread, and turns
     * immersive mode off below Lollipop so the toolbar never gets status-bar padding there.
     */
    public APlayerModule(UZWebView webView) {
        super(webView);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                activity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
            }
        });
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            isImmerse = false;
        }
    }

    /**
     * Keeps one context per event name, so registering a name again replaces the earlier listener;
     * unknown names are ignored and the caller gets no result.
     */
    public void jsmethod_addEventListener(UZModuleContext moduleContext) {
        String name = moduleContext.optString("name");
        if (name.equals("playEnd")) {
            moduleEndPlayContext = moduleContext;
        } else if (name.equals("qingxidu")) {
            moduleQingxiduContext = moduleContext;
        } else if (name.equals("xuanji")) {
            moduleXuanjiContext = moduleContext;
        } else if (name.equals("download")) {
            moduleDownloadContext = moduleContext;
        } else if (name.equals("collection")) {
            moduleCollectionContext = moduleContext;
        } else if (name.equals("pause")) {
            modulePausePlayContext = moduleContext;
        } else if (name.equals("play")) {
            modulePlayPlayContext = moduleContext;
        } else if (name.equals("backBtn")) {
            moduleBackBtnContext = moduleContext;
        } else if (name.equals("full")) {
            moduleFullContext = moduleContext;
        } else if (name.equals("unfull")) {
            moduleUnfullContext = moduleContext;
        }
    }

    @UzJavascriptMethod
    public void jsmethod_init(UZModuleContext moduleContext) {
        fullBtnPlan = moduleContext.optInt("fullBtnPlan", 1);
        isImmerse = moduleContext.optBoolean("isImmerse", true);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            isImmerse = false;
        }

        String logo = moduleContext.optString("logo");
        if (!TextUtils.isEmpty(logo)) {
            if (!logo.startsWith("http://")) {
                logoimage = makeRealPath(logo);
            } else {
                logoimage = logo;
            }
        }

        String background = moduleContext.optString("background");
        if (!TextUtils.isEmpty(background)) {
            if (!background.startsWith("http://")) {
                mBackgroundPath = makeRealPath(background);
            } else {
                mBackgroundPath = background;
            }
        }

        successPublic(moduleContext);
    }

    public void jsmethod_play(UZModuleContext moduleContext) {
        String videoPath = moduleContext.optString("url");
        String videoTitle = moduleContext.optString("title");

        if (TextUtils.isEmpty(videoPath)) {
            errorPulbic(moduleContext, -1, "视频地址不能为空");
            return;
        } else if (videoPath.startsWith("widget://")) {
            videoPath = makeRealPath(videoPath);
            boolean exits = UZUtility.assetFileExists(videoPath);
            if (!exits) {
                errorPulbic(moduleContext, -1, "播放文件不存在");
                return;
            }
        } else if (videoPath.startsWith("fs://")) {
            videoPath = makeRealPath(videoPath);
            boolean exits = fileIsExists(videoPath);
            if (!exits) {
                errorPulbic(moduleContext, -1, "播放文件不存在");
                return;
            }
        }

        // Closing and destroying the old player before building a new one keeps a second play call
        // from leaving two players open.
        if (mVV != null) {
            mVV.close();
            mVV.destroy();
            mVV = null;
        }

        if (mVideoView != null) {
            removeViewFromCurWindow(mVideoView);
            mVideoView = null;
        }

        enableFull = moduleContext.optBoolean("enableFull", false);

        isHavingBtn = moduleContext.optBoolean("defaultBtn", true);
        isTopView = moduleContext.optBoolean("isTopView", true);
        isFullBtn = moduleContext.optBoolean("isFullBtn", true);
        isBackBtn = moduleContext.optBoolean("isBackBtn", false);
        xjReplayBtn = moduleContext.optBoolean("isReplayView", false);

        // Start position passed unscaled to the player right after open; forced to 0 for live
        // streams.
        int mProcess = moduleContext.optInt("process", 0);
        RelativeLayout.LayoutParams rlp = RectUtils.getRlpByContext(moduleContext);
        // Without a title the toolbar shows the URL.
        if (TextUtils.isEmpty(videoTitle)) {
            videoTitle = videoPath;
        }

        mVideoPath = videoPath;

        mFixedOn = moduleContext.optString("fixedOn");
        mFixed = moduleContext.optBoolean("fixed", true);

        mFullscreenMode = moduleContext.optString("fullscreenMode", "LANDSCAPE");
        // Portrait full screen supports only the plain button layout, so it overrides any
        // fullBtnPlan from init.
        if ("PORTRAIT".equals(mFullscreenMode)) {
            fullBtnPlan = 1;
        }

        isShowProcessView = moduleContext.optBoolean("isShowProcessView", true);
        isShowTimeLable = moduleContext.optBoolean("isShowTimeLable", true);
        isOpenGesture = moduleContext.optBoolean("isOpenGesture", true);

        // An explicit isLive wins; otherwise checkIsLive decides from the URL's scheme and ending.
        isLive = moduleContext.optBoolean("isLive", checkIsLive(videoPath));

        if (mProcess > 0 && isLive == true) {
            mProcess = 0;
        }

        int activity_player = UZResourcesIDFinder.getResLayoutID("mo_aplayer_play_video");
        mVideoView = View.inflate(context(), activity_player, null);
        textureView = (TextureView) mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_view"));
        // Both setVolume and the volume slide work on the music stream.
        audioManager = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mVV = new APlayerAndroid();
        // The listeners and the TextureView are attached before open, so the open, buffer and
        // completion callbacks for the new media reach this instance.
        mVV.setOnOpenSuccessListener(this);
        mVV.setOnPlayCompleteListener(this);
        mVV.setOnBufferListener(this);
        mVV.setView(textureView);
        mVV.open(mVideoPath);

        if (mProcess > 0 && isLive == false) {
            mVV.setPosition(mProcess);
        }

        String httpCookie = moduleContext.optString("httpCookie");
        String httpReferer = moduleContext.optString("httpReferer");
        String httpCustomHeaders = moduleContext.optString("httpCustomHeaders");
        String httpUserAgent = moduleContext.optString("httpUserAgent");
        // Each HTTP option reaches the player only when non-empty, under the config key this code
        // pairs with it.
        if (!TextUtils.isEmpty(httpCookie)) {
            mVV.setConfig(1105, httpCookie);
        }
        if (!TextUtils.isEmpty(httpReferer)) {
            mVV.setConfig(1106, httpReferer);
        }
        if (!TextUtils.isEmpty(httpCustomHeaders)) {
            mVV.setConfig(1107, httpCustomHeaders);
        }
        if (!TextUtils.isEmpty(httpUserAgent)) {
            mVV.setConfig(1108, httpUserAgent);
        }


        videoToolbar = (RelativeLayout) mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_toolbar"));
        videoExit = (ImageView) mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_exit"));
        videoFilename = (TextView) mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_filename"));
        videoDownload = (ImageView) mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_download"));
        videoCollection = (ImageView) mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_collection"));

        seekBar = (SeekBar) mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_seekBar"));
        seekBar.setOnSeekBarChangeListener(mSeekListener);
        videoBottomBox = (RelativeLayout) mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_bottom_box"));
        videoPlay = (ImageView) mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_play"));
        videoFullscreen = (ImageView) mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_fullscreen"));
        videoReplayIcon = (ImageView) mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_replay_icon"));
        videoEndTime = (TextView) mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_endTime"));
        videoReplay = (LinearLayout) mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_replay"));
        // The replay overlay is used only when isReplayView is set; its background alpha is
        // lowered to 80 out of 255.
        if (xjReplayBtn) {
            videoReplay.getBackground().setAlpha(80);
        } else {
            videoReplay.setVisibility(View.GONE);
        }

        videoLoading = (ProgressBar) mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_loading"));
        videoVolumeIcon = (ImageView) mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_volume_icon"));
        videoBrightnessBox = (LinearLayout) mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_brightness_box"));
        videoVolumeBox = (LinearLayout) mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_volume_box"));
        videoVolume = (TextView) mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_volume"));
        videoBrightness = (TextView) mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_brightness"));

        videoFastForwardBox = (LinearLayout) mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_fastForward_box"));
        videoFastForward = (TextView) mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_fastForward"));
        videoFastForwardTarget = (TextView) mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_fastForward_target"));
        videoFastForwardAll = (TextView) mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_fastForward_all"));

        videoQingxidu = (TextView) mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_qingxidu"));
        videoXuanji = (TextView) mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_xuanji"));

        videoLogoImageBar = (RelativeLayout) mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_logoimagebar"));
        videoLogoImage = (ImageView) mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_logoimage"));

        mRoot = mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_touch_area"));

        // Play, full-screen, exit and replay go through onClick; the other four buttons only
        // forward a tap to their registered listener.
        videoPlay.setOnClickListener(this);
        videoFullscreen.setOnClickListener(this);
        videoExit.setOnClickListener(this);
        videoReplayIcon.setOnClickListener(this);
        videoDownload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                successPublic(moduleDownloadContext);
            }
        });
        videoCollection.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                successPublic(moduleCollectionContext);
            }
        });
        videoQingxidu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                successPublic(moduleQingxiduContext);
            }
        });
        videoXuanji.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                successPublic(moduleXuanjiContext);
            }
        });

        videoFilename.setText(videoTitle);

        // The background image fills the replay overlay. Remote images are fetched on a separate
        // thread and set on the view's own thread; any exception there is ignored.
        if (!TextUtils.isEmpty(mBackgroundPath)) {
            // Asset and other local paths are decoded on the calling thread; nothing is set when
            // no bitmap comes back.
            if (mBackgroundPath.startsWith("file:///android_asset/")) {
                Bitmap bitMap = UZUtility.getLocalImage(mBackgroundPath);
                if (bitMap != null) {
                    Drawable drawable = new BitmapDrawable(context().getResources(), bitMap);
                    videoReplay.setBackground(drawable);
                }

            } else if (mBackgroundPath.startsWith("http://")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            byte[] data = UtilsZhaoFei.getImage(mBackgroundPath);
                            int length = data.length;
                            Bitmap bitMap = BitmapFactory.decodeByteArray(data, 0, length);
                            final Drawable drawable = new BitmapDrawable(context().getResources(), bitMap);
                            // The view is changed through post because this code runs on the
                            // download thread.
                            videoReplay.post(new Runnable() {
                                @Override
                                public void run() {
                                    videoReplay.setBackground(drawable);
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                }).start();

            } else {
                Bitmap bitMap = UZUtility.getLocalImage(mBackgroundPath);
                if (bitMap != null) {
                    Drawable drawable = new BitmapDrawable(context().getResources(), bitMap);
                    videoReplay.setBackground(drawable);
                }
            }
        }

        // The logo bar is made visible only once a bitmap has been set, through the same three
        // path kinds as the background.
        if (!TextUtils.isEmpty(logoimage)) {
            if (logoimage.startsWith("file:///android_asset/")) {
                Bitmap bitMap = UZUtility.getLocalImage(logoimage);
                if (bitMap != null) {
                    videoLogoImage.setImageBitmap(bitMap);
                    videoLogoImageBar.setVisibility(View.VISIBLE);
                }

            } else if (logoimage.startsWith("http://")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            byte[] data = UtilsZhaoFei.getImage(logoimage);
                            int length = data.length;
                            final Bitmap bitMap = BitmapFactory.decodeByteArray(data, 0, length);
                            videoLogoImage.post(new Runnable() {
                                @Override
                                public void run() {
                                    videoLogoImage.setImageBitmap(bitMap);
                                    videoLogoImageBar.setVisibility(View.VISIBLE);
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                }).start();

            } else {
                Bitmap bitMap = UZUtility.getLocalImage(logoimage);
                if (bitMap != null) {
                    videoLogoImage.setImageBitmap(bitMap);
                    videoLogoImageBar.setVisibility(View.VISIBLE);
                }
            }
        }

        // With enableFull the view fills the window from the start: landscape mode rotates the
        // activity, while PORTRAIT mode sets isPortraitFull so the toolbar gets status-bar padding
        // and the full-screen button later ends the session.
        if (enableFull == true) {
            if ("PORTRAIT".equals(mFullscreenMode)) {
                isPortraitFull = true;
            } else {
                activity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params1.leftMargin = 0;
            params1.topMargin = 0;
            insertViewToCurWindow(mVideoView, params1);
        } else {
            // Inline placement uses the rectangle read from this call; unfull, exit and replay
            // later rebuild it from RectUtils.getRlpByCache.
            if (mFixed) {
                insertViewToCurWindow(mVideoView, rlp, mFixedOn, mFixed);
            } else {
                insertViewToCurWindow(mVideoView, rlp, mFixedOn, mFixed, true);
            }
        }

        // Holds a screen wake lock for the session; stop, onClean and leaving an enableFull
        // session release it.
        keepScreenOn(context(), true);
        successPublic(moduleContext);
    }

    /**
     * State 3 is what this method reports as already paused; any other state is paused. The
     * overlays are refreshed on the UI thread with errors ignored, and success is reported without
     * waiting for that refresh.
     */
    @UzJavascriptMethod
    public void jsmethod_pause(UZModuleContext moduleContext) {
        if (mVideoView == null || mVV == null) {
            errorPulbic(moduleContext, -1, "play接口未执行");
            return;
        }

        if (mVV.getState() == 3) {
            errorPulbic(moduleContext, -1, "已暂停");
            return;
        } else {
            mVV.pause();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        statusChange();
                    } catch (Exception e) {
                    }
                }
            });
            successPublic(moduleContext);
        }
    }

    /**
     * Mirror of pause: state 4 is reported as already playing, and any other state is sent play.
     */
    @UzJavascriptMethod
    public void jsmethod_start(UZModuleContext moduleContext) {
        if (mVideoView == null || mVV == null) {
            errorPulbic(moduleContext, -1, "play接口未执行");
            return;
        }

        if (mVV.getState() == 4) {
            errorPulbic(moduleContext, -1, "已播放");
            return;
        } else {
            mVV.play();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        statusChange();
                    } catch (Exception e) {
                    }
                }
            });
            successPublic(moduleContext);
        }
    }

    /**
     * process goes to the player unscaled, in the unit getDuration reports. A value past the end
     * or below zero becomes 0, so on media 60000 long a process of 99999 seeks to the start.
     */
    @UzJavascriptMethod
    public void jsmethod_seekTo(UZModuleContext moduleContext) {
        if (mVideoView == null || mVV == null) {
            errorPulbic(moduleContext, -1, "play接口未执行");
            return;
        }

        int process = moduleContext.optInt("process", 0);
        if (process > mVV.getDuration()) {
            process = 0;
        }
        if (process <= 0) {
            process = 0;
        }
        mVV.setPosition(process);
        successPublic(moduleContext);
    }

    /**
     * Live streams report -1 instead of the player's value.
     */
    @UzJavascriptMethod
    public void jsmethod_getDuration(UZModuleContext moduleContext) {
        if (mVideoView == null || mVV == null) {
            errorPulbic(moduleContext, -1, "play接口未执行");
            return;
        }

        int duration = mVV.getDuration();
        if (isLive == true) {
            duration = -1;
        }
        successPublic(moduleContext, "duration", duration);
    }

    /**
     * Returns the player's position unscaled, in the same unit as getDuration.
     */
    @UzJavascriptMethod
    public void jsmethod_getCurrentPosition(UZModuleContext moduleContext) {
        if (mVideoView == null || mVV == null) {
            errorPulbic(moduleContext, -1, "play接口未执行");
            return;
        }
        successPublic(moduleContext, "currentPosition", mVV.getPosition());
    }

    /**
     * Only SCREEN_ORIENTATION_LANDSCAPE counts as already full. Otherwise the activity is asked to
     * rotate, the bars hide and the view is re-inserted filling the window; the caller and the
     * full listener are told 300 ms later.
     */
    @UzJavascriptMethod
    public void jsmethod_full(final UZModuleContext moduleContext) {
        if (mVideoView == null || mVV == null) {
            errorPulbic(moduleContext, -1, "play接口未执行");
            return;
        }

        if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            errorPulbic(moduleContext, -1, "已经进入全屏");
            return;
        }


        activity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        hide(false);

        removeViewFromCurWindow(mVideoView);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = 0;
        params.topMargin = 0;
        insertViewToCurWindow(mVideoView, params);

        runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                successPublic(moduleContext);
                successPublic(moduleFullContext);
            }
        }, 300);
    }

    /**
     * Clearing every handler message first keeps a queued progress poll or slide seek from
     * reaching the player after it is destroyed and nulled. The wake lock is released and
     * enableFull cleared so the next play starts from a clean state.
     */
    @UzJavascriptMethod
    public void jsmethod_stop(final UZModuleContext moduleContext) {
        if (mVideoView == null || mVV == null) {
            errorPulbic(moduleContext, -1, "play接口未执行");
            return;
        }

        handler.removeCallbacksAndMessages(null);
        mVV.close();
        mVV.destroy();
        removeViewFromCurWindow(mVideoView);
        mVV = null;
        mVideoView = null;
        enableFull = false;
        keepScreenOn(context(), false);
        runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                successPublic(moduleContext);
            }
        }, 300);
    }

    /**
     * Reports orientation, not view size: only SCREEN_ORIENTATION_LANDSCAPE returns true, so
     * reverse landscape or a PORTRAIT-mode full window reports false.
     */
    @UzJavascriptMethod
    public void jsmethod_isFullScreen(UZModuleContext moduleContext) {
        if (mVideoView == null || mVV == null) {
            errorPulbic(moduleContext, -1, "play接口未执行");
            return;
        }

        boolean flag = false;
        if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            flag = true;
        } else {
            flag = false;
        }
        successPublic(moduleContext, flag);
    }

    /**
     * Only SCREEN_ORIENTATION_PORTRAIT counts as already inline. The caller and the unfull
     * listener are told 300 ms later in both branches below.
     */
    @UzJavascriptMethod
    public void jsmethod_unfull(final UZModuleContext moduleContext) {
        if (mVideoView == null || mVV == null) {
            errorPulbic(moduleContext, -1, "play接口未执行");
            return;
        }

        if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            errorPulbic(moduleContext, -1, "已经退出全屏");
            return;
        }

        activity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        hide(false);
        // An enableFull session ends rather than shrinking: the player is closed, the view
        // dropped, the wake lock released and the end listener told; otherwise the view returns to
        // the cached inline rectangle.
        if (enableFull == true) {
            mVV.close();
            removeViewFromCurWindow(mVideoView);
            mVideoView = null;
            enableFull = false;
            keepScreenOn(context(), false);
            runOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    successPublic(moduleEndPlayContext);
                }
            }, 300);
        } else {
            removeViewFromCurWindow(mVideoView);
            RelativeLayout.LayoutParams params = RectUtils.getRlpByCache();
            if (mFixed) {
                insertViewToCurWindow(mVideoView, params, mFixedOn, mFixed);
            } else {
                insertViewToCurWindow(mVideoView, params, mFixedOn, mFixed, true);
            }
        }

        runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                successPublic(moduleContext);
                successPublic(moduleUnfullContext);
            }
        }, 300);
    }

    /**
     * volume is a percentage clamped to 0..100 and scaled to a stream index with integer division;
     * with a maximum of 15, 50 gives 15 * 50 / 100 = 7. The flags argument is 0, so no system
     * volume panel appears.
     */
    @UzJavascriptMethod
    public void jsmethod_setVolume(UZModuleContext moduleContext) {
        if (mVideoView == null || mVV == null) {
            errorPulbic(moduleContext, -1, "play接口未执行");
            return;
        }

        int volume = moduleContext.optInt("volume", 0);
        if (volume > 100) {
            volume = 100;
        }
        if (volume <= 0) {
            volume = 0;
        }

        int newVolume = mMaxVolume * volume / 100;
        if (newVolume > mMaxVolume) {
            newVolume = mMaxVolume;
        } else if (newVolume < 0) {
            newVolume = 0;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        successPublic(moduleContext);
    }

    /**
     * Used by the play button, the replay icon and a double tap. State 0, which statusChange
     * treats as finished for non-live media, reopens mVideoPath from the start and re-inserts the
     * view; state 3 resumes, state 4 pauses and tells the pause listener, and any other state
     * plays. Every path except pause tells the play listener, and the play icon is refreshed at
     * the end.
     */
    private void doPauseResume() {
        statusChange();
        if (mVV.getState() == 0) {
            videoReplay.setVisibility(View.GONE);

            mVV.open(mVideoPath);
            mVV.play();

            // The view is removed and re-inserted with full-window parameters in landscape, or the
            // cached inline rectangle otherwise.
            removeViewFromCurWindow(mVideoView);
            if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.leftMargin = 0;
                params.topMargin = 0;
                insertViewToCurWindow(mVideoView, params);
            } else {
                RelativeLayout.LayoutParams params = RectUtils.getRlpByCache();
                if (mFixed) {
                    insertViewToCurWindow(mVideoView, params, mFixedOn, mFixed);
                } else {
                    insertViewToCurWindow(mVideoView, params, mFixedOn, mFixed, true);
                }
            }

            successPublic(modulePlayPlayContext);
        } else if (mVV.getState() == 3) {
            mVV.play();
            successPublic(modulePlayPlayContext);
        } else if (mVV.getState() == 4) {
            mVV.pause();
            successPublic(modulePausePlayContext);
        } else {
            mVV.play();
            successPublic(modulePlayPlayContext);
        }
        updatePausePlay();
    }

    /**
     * The icon follows the display orientation as read at that moment; onClick calls this after
     * its rotation requests.
     */
    private void updateFullScreenButton() {
        if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoFullscreen.setImageResource(UZResourcesIDFinder.getResDrawableID("mo_aplayer_nemediacontroller_scale02"));
        } else {
            videoFullscreen.setImageResource(UZResourcesIDFinder.getResDrawableID("mo_aplayer_nemediacontroller_scale01"));
        }
    }

    /**
     * Sets the overlays from the player state. Each recognised state first clears the spinner,
     * replay overlay and bars; then finished non-live media shows the replay overlay when enabled,
     * and buffering shows the spinner. Any other state leaves the overlays as they are.
     */
    private void statusChange() {
        if (mVV != null) {
            if ((isLive == false) && (mVV.getState() == 0)) {
                // 播放完成
                hideAll();
                if (xjReplayBtn) {
                    videoReplay.setVisibility(View.VISIBLE);
                }
            } else if (mVV.getState() == 7) {
                hideAll();
            } else if (mVV.getState() == 1) {
                // 正在缓冲
                hideAll();
                videoLoading.setVisibility(View.VISIBLE);
            } else if (mVV.getState() == 4) {
                // 正在播放
                hideAll();
            }
        }
    }

    /**
     * Clears every overlay and the control bars before statusChange shows the single overlay a
     * state needs; the full-screen button is made INVISIBLE here rather than GONE.
     */
    private void hideAll() {
        videoReplay.setVisibility(View.GONE);
        videoLoading.setVisibility(View.GONE);
        videoFullscreen.setVisibility(View.INVISIBLE);
        showBottomControl(false);
    }

    /**
     * force hides even when isShowing is false, which the volume slide uses. isShowing flips at
     * once while the view change is posted to the UI thread.
     */
    public void hide(boolean force) {
        if (force || isShowing) {
            handler.removeMessages(MESSAGE_SHOW_PROGRESS);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showBottomControl(false);
                }
            });
            isShowing = false;
        }
    }

    /**
     * From play's isTopView; when false the top toolbar is kept GONE.
     */
    private boolean isTopView = true;

    /**
     * Shows the bars if hidden, refreshes the play icon, queues an immediate progress poll and
     * restarts the fade timer. timeout 0 leaves the bars up until hidden by hand; 3600000, one
     * hour, keeps them up while dragging or after completion.
     */
    public void show(int timeout) {
        if (isHavingBtn) {
            if (!isShowing) {
                showBottomControl(true);
                isShowing = true;
            }
            updatePausePlay();
            handler.sendEmptyMessage(MESSAGE_SHOW_PROGRESS);
            // The new fade message is obtained before older ones are removed; it is not yet
            // queued, so removeMessages drops only the stale timers.
            Message msg = handler.obtainMessage(MESSAGE_FADE_OUT);
            handler.removeMessages(MESSAGE_FADE_OUT);
            if (timeout != 0) {
                handler.sendMessageDelayed(msg, timeout);
            }
        }
    }

    /**
     * 1 is the plain layout with a full-screen button only. Any other value shows download,
     * collection, qingxidu and xuanji buttons in landscape and only the full-screen button in
     * portrait.
     */
    private int fullBtnPlan = 1;
    /**
     * When true the exit button shows with the toolbar in any orientation; otherwise only in
     * landscape.
     */
    private boolean isBackBtn = false;
    /**
     * From init, forced false below Lollipop; when true the toolbar is padded by the status bar
     * height in full-screen layouts.
     */
    private boolean isImmerse = true;

    /**
     * 隐藏显示四角按钮
     *
     * @param show false为不显示
     */
    private void showBottomControl(boolean show) {
        // The toolbar's visibility stands for the bars' current state, so a request matching it
        // returns early and no animation replays.
        if ((videoToolbar.getVisibility() == View.GONE && !show) || (videoToolbar.getVisibility() == View.VISIBLE && show)) {
            return;
        }

        // In immersive mode the status bar height is added when the view fills the screen: while
        // isPortraitFull in PORTRAIT mode, otherwise while the display is landscape. For example
        // 105 px for 35 dp plus a 72 px status bar gives a 177 px toolbar.
        int statusBarHeigh = 0;
        if (isImmerse) {
            if ("PORTRAIT".equals(mFullscreenMode)) {
                if (isPortraitFull) {
                    int resourceId = context().getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        statusBarHeigh += context().getResources().getDimensionPixelSize(resourceId);
                    }
                }
            } else {
                if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    int resourceId = context().getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        statusBarHeigh += context().getResources().getDimensionPixelSize(resourceId);
                    }
                }
            }
        }

        // The cast requires the toolbar's parent in the inflated layout to be a LinearLayout.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) videoToolbar.getLayoutParams();
        linearParams.height = UZUtility.dipToPix(35) + statusBarHeigh;
        videoToolbar.setLayoutParams(linearParams);

        if (isTopView) {
            if (show) {
                Animation animation = AnimationUtils.loadAnimation(context(), UZResourcesIDFinder.getResAnimID("mo_aplayer_btns_top_from_in"));
                videoToolbar.startAnimation(animation);
                videoToolbar.setVisibility(View.VISIBLE);
            } else {
                Animation animation = AnimationUtils.loadAnimation(context(), UZResourcesIDFinder.getResAnimID("mo_aplayer_btns_top_from_out"));
                videoToolbar.startAnimation(animation);
                videoToolbar.setVisibility(View.GONE);
            }

            if (isBackBtn) {
                videoExit.setVisibility(show ? View.VISIBLE : View.GONE);
            } else {
                if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    videoExit.setVisibility(show ? View.VISIBLE : View.GONE);
                } else {
                    videoExit.setVisibility(View.GONE);
                }
            }

            videoFilename.setVisibility(show ? View.VISIBLE : View.GONE);
            if (fullBtnPlan == 1) {
                videoDownload.setVisibility(View.GONE);
                videoCollection.setVisibility(View.GONE);
            } else {
                if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    videoDownload.setVisibility(show ? View.VISIBLE : View.GONE);
                    videoCollection.setVisibility(show ? View.VISIBLE : View.GONE);
                } else {
                    videoDownload.setVisibility(View.GONE);
                    videoCollection.setVisibility(View.GONE);
                }
            }
        } else {
            videoToolbar.setVisibility(View.GONE);
        }

        if (show) {
            Animation animation = AnimationUtils.loadAnimation(context(), UZResourcesIDFinder.getResAnimID("mo_aplayer_btns_bottom_from_in"));
            videoBottomBox.startAnimation(animation);
            videoBottomBox.setVisibility(View.VISIBLE);
        } else {
            Animation animation = AnimationUtils.loadAnimation(context(), UZResourcesIDFinder.getResAnimID("mo_aplayer_btns_bottom_from_out"));
            videoBottomBox.startAnimation(animation);
            videoBottomBox.setVisibility(View.GONE);
        }

        videoPlay.setVisibility(show ? View.VISIBLE : View.GONE);
        if (isShowTimeLable) {
            videoEndTime.setVisibility(show ? View.VISIBLE : View.GONE);
        } else {
            videoEndTime.setVisibility(View.GONE);
        }
        // Live streams never show the seek bar, whatever isShowProcessView says.
        if (isLive == true) {
            seekBar.setVisibility(View.GONE);
        } else {
            if (isShowProcessView) {
                seekBar.setVisibility(show ? View.VISIBLE : View.GONE);
            } else {
                seekBar.setVisibility(View.GONE);
            }
        }

        if (fullBtnPlan == 1) {
            videoQingxidu.setVisibility(View.GONE);
            videoXuanji.setVisibility(View.GONE);
            if (isFullBtn == true) {
                videoFullscreen.setVisibility(show ? View.VISIBLE : View.GONE);
            } else {
                videoFullscreen.setVisibility(View.GONE);
            }
        } else {
            if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                videoQingxidu.setVisibility(show ? View.VISIBLE : View.GONE);
                videoXuanji.setVisibility(show ? View.VISIBLE : View.GONE);
                videoFullscreen.setVisibility(View.GONE);
            } else {
                videoQingxidu.setVisibility(View.GONE);
                videoXuanji.setVisibility(View.GONE);
                videoFullscreen.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * percent is the vertical drag since the gesture began, as a fraction of the touch area
     * height, upward positive. It is scaled to stream steps, truncated, and added to the index
     * read at the gesture's start. hide(true) clears the bars so only the volume box shows.
     */
    private void onVolumeSlide(float percent) {
        if (volume == -1) {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (volume < 0)
                volume = 0;
        }

        hide(true);
        Log.d("volume>>>>>>>>", volume + "");

        // With a maximum of 15, a start of 6 and percent 0.2, the index is 3 + 6 = 9, shown as
        // 60%; 0% shows the muted icon and an empty label.
        int index = (int) (percent * mMaxVolume) + volume;
        if (index > mMaxVolume)
            index = mMaxVolume;
        else if (index < 0)
            index = 0;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        int volumePercent = (int) ((index * 1.0 / mMaxVolume) * 100);
        String volumeText = volumePercent + "%";
        if (volumePercent == 0) {
            volumeText = "";
        }

        videoVolumeIcon.setImageResource(volumePercent == 0 ? UZResourcesIDFinder.getResDrawableID("mo_aplayer_volume_off_white_36dp")
                : UZResourcesIDFinder.getResDrawableID("mo_aplayer_volume_up_white_36dp"));
        videoBrightnessBox.setVisibility(View.GONE);
        videoVolumeBox.setVisibility(View.VISIBLE);
        videoVolume.setText(volumeText);
        videoVolume.setVisibility(View.VISIBLE);
        videoToolbar.clearAnimation();
        videoToolbar.invalidate();
        videoBottomBox.clearAnimation();
        videoBottomBox.invalidate();
    }

    /**
     * Changes the window's brightness, not the system setting. The start value is read once per
     * gesture; at or below 0, which includes the window default of -1, it starts from 0.5. Results
     * are clamped to 0.01..1.0.
     */
    private void onBrightnessSlide(float percent) {
        if (brightness < 0) {
            brightness = activity().getWindow().getAttributes().screenBrightness;
            if (brightness <= 0.00f)
                brightness = 0.50f;
            if (brightness < 0.01f)
                brightness = 0.01f;

        }

        videoBrightnessBox.setVisibility(View.VISIBLE);
        WindowManager.LayoutParams lpa = activity().getWindow().getAttributes();
        // With a start of 0.5 and percent 0.3 the window gets 0.8 and the label reads 80%.
        lpa.screenBrightness = brightness + percent;
        if (lpa.screenBrightness > 1.0f)
            lpa.screenBrightness = 1.0f;
        else if (lpa.screenBrightness < 0.01f)
            lpa.screenBrightness = 0.01f;
        videoBrightness.setText(((int) (lpa.screenBrightness * 100)) + "%");
        activity().getWindow().setAttributes(lpa);

        videoToolbar.clearAnimation();
        videoToolbar.invalidate();
        videoBottomBox.clearAnimation();
        videoBottomBox.invalidate();
    }

    /**
     * Converts the player's position and duration to whole seconds, sets the seek bar to a
     * percentage and writes "current/total" to the time label. At 90 s of 600 s the bar is at 90 *
     * 100 / 600 = 15 and the label reads "01:30/10:00". A zero duration leaves the bar untouched;
     * while dragging nothing changes and 0 is returned.
     */
    private int setProgress() {
        int pos = 0;
        if (isDragging) {
            return 0;
        }
        pos = mVV.getPosition();
        pos = pos / 1000;
        int duration = mVV.getDuration();
        duration = duration / 1000;
        if (seekBar != null) {
            if (duration > 0) {
                seekBar.setProgress((pos * 100) / duration);
            }
        }
        String currentTime = generateTime(pos);
        String string = generateTime(duration);
        videoEndTime.setText(currentTime + "/" + string);
        return pos;
    }

    /**
     * ms holds whole seconds here. Hours appear only when nonzero: 3725 gives "01:02:05" and 125
     * gives "02:05".
     */
    @SuppressLint("DefaultLocale")
    private String generateTime(int ms) {
        int totalSeconds = ms;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }

    /**
     * Progress is a percentage of the cached duration in seconds: at 25 of 600 s the target is 150
     * s, sent to the player as 150000.
     */
    private final OnSeekBarChangeListener mSeekListener = new OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // Dragging keeps the bars up for an hour and stops polling so the thumb is not moved
            // under the finger.
            isDragging = true;
            show(3600000);
            handler.removeMessages(MESSAGE_SHOW_PROGRESS);
            if (instantSeeking) {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            }
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            // Only user drags update the label; setProgress's own updates arrive with fromuser
            // false and are ignored.
            if (!fromuser) {
                return;
            }

            int position = (int) (duration * progress * 1.0 / 100);
            String current = generateTime(position);

            String string = generateTime(duration);

            if (instantSeeking) {
                mVV.setPosition(position * 1000);
            }

            videoEndTime.setText(current + "/" + string);
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Without instant seeking, the single seek happens here from the final thumb position.
            if (!instantSeeking) {
                int pos = (int) (duration * bar.getProgress() * 1.0 / 100);
                mVV.setPosition(pos * 1000);
            }
            // show queues an immediate poll; that poll is removed and one poll is queued a second
            // later, after isDragging clears, so polling resumes from a single message. Music is
            // unmuted whether or not it was muted.
            show(defaultTimeout);

            handler.removeMessages(MESSAGE_SHOW_PROGRESS);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            isDragging = false;
            handler.sendEmptyMessageDelayed(MESSAGE_SHOW_PROGRESS, 1000);
        }
    };

    /**
     * percent is the horizontal drag since the gesture began, as a fraction of the touch area
     * width, rightward positive. The seek itself waits for endGesture; this only sets newPosition
     * and the overlay text.
     */
    private void onProgressSlide(float percent) {
        int position = mVV.getPosition();
        position = position / 1000;
        int duration = mVV.getDuration();
        duration = duration / 1000;
        int width = 200;

        // Reach is the smaller of 200 s and the time left, scaled by percent. At 30 s of 600 s,
        // 0.1 targets 50 s and shows "+20s", "00:50/" and "10:00"; -0.5 gives -100, clamped to 0
        // and shown as "-30s". At 590 s of 600 s the reach is 10 s in either direction.
        int delta = Math.min(width, duration - position);
        delta = (int) (delta * percent);

        newPosition = delta + position;
        if (newPosition > duration) {
            newPosition = duration;
        } else if (newPosition <= 0) {
            newPosition = 0;
            delta = -position;
        }

        int showDelta = delta;
        if (showDelta != 0) {
            String text = showDelta > 0 ? ("+" + showDelta) : "" + showDelta;
            videoFastForwardBox.setVisibility(View.VISIBLE);
            videoFastForward.setText(text + "s");
            String current = generateTime(newPosition);
            String string = generateTime(duration);
            videoFastForwardTarget.setText(current + "/");
            videoFastForwardAll.setText(string);
        }
    }

    /**
     * State 4 shows the pause icon; every other state, buffering included, shows play.
     */
    private void updatePausePlay() {
        if (mVV.getState() == 4) {
            videoPlay.setImageResource(UZResourcesIDFinder.getResDrawableID("mo_aplayer_nemediacontroller_pause"));
        } else {
            videoPlay.setImageResource(UZResourcesIDFinder.getResDrawableID("mo_aplayer_nemediacontroller_play"));
        }
    }

    /**
     * Runs on finger up. Clears the slide baselines so the next slide reads fresh values, commits
     * a pending seek now in place of any queued one, and hides the centre overlays 500 ms later,
     * restarting that delay if already scheduled.
     */
    private void endGesture() {
        volume = -1;
        brightness = -1f;
        if (newPosition >= 0) {
            handler.removeMessages(MESSAGE_SEEK_NEW_POSITION);
            handler.sendEmptyMessage(MESSAGE_SEEK_NEW_POSITION);
        }
        handler.removeMessages(MESSAGE_HIDE_CENTER_BOX);
        handler.sendEmptyMessageDelayed(MESSAGE_HIDE_CENTER_BOX, 500);
    }

    /**
     * Combines rotation with display size so devices whose natural orientation is landscape also
     * map correctly. Rotation 0 or 180 with a tall display, or 90 or 270 with a wide one, means
     * natural portrait and maps directly; otherwise the mapping shifts a quarter turn, so a wide
     * display at rotation 0 is LANDSCAPE and at 90 is PORTRAIT.
     */
    private int getScreenOrientation() {
        int rotation = activity().getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        activity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;

        if (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) &&
                height > width) ||
                ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) &&
                        width > height)) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        } else {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }

        return orientation;
    }

    /**
     * Module cleanup hook: releases the wake lock with errors ignored, clears handler messages
     * before destroying the player, removes the view and resets gesture state and references.
     */
    @Override
    protected void onClean() {
        super.onClean();

        try {
            keepScreenOn(context(), false);
        } catch (Exception e) {
        }

        handler.removeCallbacksAndMessages(null);
        if (mVV != null) {
            mVV.close();
            mVV.destroy();
        }
        if (mVideoView != null) {
            removeViewFromCurWindow(mVideoView);
        }

        mVideoView = null;
        mVV = null;
        enableFull = false;
        isShowing = false;
        brightness = -1;
        volume = -1;
        newPosition = -1;
        isLive = false;
        audioManager = null;
        seekBar = null;
        mRoot = null;
        mVideoView = null;
        videoBottomBox = null;
        videoToolbar = null;
        videoExit = null;
        videoFilename = null;
        videoDownload = null;
        videoCollection = null;
        videoEndTime = null;
        videoPlay = null;
        videoFullscreen = null;
        videoReplay = null;
        videoReplayIcon = null;
        videoLoading = null;
        videoVolumeIcon = null;
        videoBrightnessBox = null;
        videoVolumeBox = null;
        videoVolume = null;
        videoBrightness = null;
        videoLogoImageBar = null;
        videoLogoImage = null;
        videoFastForwardBox = null;
        videoFastForward = null;
        videoFastForwardTarget = null;
        videoFastForwardAll = null;
        videoQingxidu = null;
        videoXuanji = null;
        mFixedOn = null;

        moduleEndPlayContext = null;
        modulePlayPlayContext = null;
        modulePausePlayContext = null;
        moduleBackBtnContext = null;
        moduleDownloadContext = null;
        moduleCollectionContext = null;
        moduleQingxiduContext = null;
        moduleXuanjiContext = null;
    }

    /**
     * Any exception while checking, such as a SecurityException, counts as missing.
     */
    public boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Runs when the player has opened the media. Caches the length in seconds, attaches gesture
     * handling to the touch area so taps and slides work only from now on, starts playback,
     * refreshes the overlays on the UI thread and tells the play listener.
     */
    @Override
    public void onOpenSuccess() {
        if (mVV != null) {
            duration = mVV.getDuration();
            duration = duration / 1000;
            final GestureDetector gestureDetector = new GestureDetector(context(), new PlayerGestureListener());
            // A clickable area keeps receiving move and up events even though its touch listener
            // returns false; an up that the detector does not consume reaches endGesture, which
            // commits a slide seek.
            mRoot.setClickable(true);
            mRoot.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (isHavingBtn) {
                        if (gestureDetector.onTouchEvent(event)) {
                            return true;
                        }
                        // 处理手势结束
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_UP:
                                endGesture();
                                break;
                        }
                    }

                    return false;
                }
            });

            mVV.play();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        statusChange();
                    } catch (Exception e) {
                    }
                }
            });

            successPublic(modulePlayPlayContext);
        }
    }

    /**
     * "0x0": with the replay overlay enabled the overlays are refreshed, otherwise the bars are
     * shown for an hour; the end listener is told either way. "0x1": overlays are refreshed and
     * the end listener is told only outside an enableFull session. Any other value only refreshes
     * the overlays.
     */
    @Override
    public void onPlayComplete(final String playRet) {
        if ("0x0".equals(playRet)) {
            if (xjReplayBtn) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            statusChange();
                        } catch (Exception e) {
                        }
                    }
                });
            } else {
                // Clearing isShowing forces show to run showBottomControl(true) even if it
                // considered the bars already up.
                isShowing = false;
                show(3600000);
            }
            successPublic(moduleEndPlayContext);
        } else if ("0x1".equals(playRet)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        statusChange();
                    } catch (Exception e) {
                    }
                }
            });
            if (enableFull == false) {
                successPublic(moduleEndPlayContext);
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        statusChange();
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * percent also marks the buffered part as the seek bar's secondary progress; the spinner shows
     * for any value below 100.
     */
    @Override
    public void onBuffer(int percent) {
        seekBar.setSecondaryProgress(percent);
        if (percent < 100) {
            videoLoading.setVisibility(View.VISIBLE);
        } else {
            videoLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Turns taps and slides on the touch area into player actions. A slide's direction and side
     * are fixed by its first scroll event, so a drag that starts horizontal stays a seek even if
     * it turns vertical.
     */
    public class PlayerGestureListener extends SimpleOnGestureListener {
        private boolean firstTouch;
        private boolean toSeek;
        private boolean brightnessControl;

        @Override
        public boolean onDown(MotionEvent e) {
            if (isHavingBtn) {
                if (mVV.getState() == 0) {
                    return super.onDown(e);
                }

                // Arms the one-time direction check in onScroll; it is not armed in state 0, where
                // onScroll ignores slides anyway.
                firstTouch = true;
                return super.onDown(e);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (isHavingBtn) {
                // A double tap does nothing in state 0; the play button and replay icon still
                // restart from there.
                if (mVV.getState() != 0) {
                    doPauseResume();
                }
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A single tap toggles the bars, except in state 0 where it does nothing.
            if (isHavingBtn) {
                if (mVV.getState() == 0) {
                    return true;
                }
                if (isShowing) {
                    hide(false);
                } else {
                    show(defaultTimeout);
                }
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!isHavingBtn) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            if (!isOpenGesture) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            if (mVV.getState() == 0) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            // Distances run from the gesture's first point, not the previous event, so percent is
            // cumulative and applies to baselines read at the gesture's start. On a 1080 px wide
            // screen a slide starting at x 700 lies right of 540 and changes brightness; left of
            // it changes volume.
            int screenWidthPx = context().getResources().getDisplayMetrics().widthPixels;

            float mOldX = e1.getX();
            float mOldY = e1.getY();
            float y = e2.getY();
            float x = e2.getX();
            float ryDistance = mOldY - y;
            float rxDistance = mOldX - x;
            if (firstTouch) {
                // Horizontal wins ties, so a first move at exactly 45 degrees seeks.
                toSeek = Math.abs(distanceX) >= Math.abs(distanceY);
                brightnessControl = mOldX > screenWidthPx * 0.5f;
                firstTouch = false;
            }
            if (toSeek) {
                if (!isLive) {
                    onProgressSlide(-rxDistance / mRoot.getWidth());
                }
            } else {
                // Dragging up 200 px on an 800 px tall area gives 0.25; dragging down gives a
                // negative fraction.
                float percent = ryDistance / mRoot.getHeight();
                if (brightnessControl) {
                    onBrightnessSlide(percent);
                } else {
                    onVolumeSlide(percent);
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * true releases any held lock, then creates and acquires a new bright-screen wake lock;
     * ON_AFTER_RELEASE keeps the screen on briefly after release. false releases and clears the
     * held lock, and does nothing when none is held.
     */
    @SuppressLint("Wakelock")
    public void keepScreenOn(Context context, boolean keepOn) {
        if (keepOn) {
            keepScreenOn(context, false);
            wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                    .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                            "==KeepScreenOn==");
            wakeLock.acquire();
        } else {
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
        }
    }

    public boolean checkIsLive(String currentUrl) {
        if (!TextUtils.isEmpty(currentUrl) && currentUrl != null) {
            if (currentUrl.startsWith("rtmp://") || currentUrl.startsWith("rtsp://")) {
                return true;
            } else if (currentUrl.startsWith("http://") && currentUrl.endsWith(".m3u8")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ids come from resource-name lookups at run time, so they are compared with if chains rather
     * than a switch.
     */
    @Override
    public void onClick(View v) {
        int app_video_fullscreen = UZResourcesIDFinder.getResIdID("app_video_fullscreen");
        int app_video_play = UZResourcesIDFinder.getResIdID("app_video_play");
        int app_video_exit = UZResourcesIDFinder.getResIdID("app_video_exit");
        int app_video_replay_icon = UZResourcesIDFinder.getResIdID("app_video_replay_icon");
        // In PORTRAIT mode the button toggles isPortraitFull by re-inserting the view full-window
        // or at the cached inline rectangle, without rotating. Otherwise the orientation decides:
        // landscape requests portrait and shrinks the view, anything else requests landscape and
        // fills the window. An enableFull session ends instead of shrinking, telling the end
        // listener at once; full and unfull listeners are told 300 ms later.
        if (v.getId() == app_video_fullscreen) {
            hide(false);
            if ("PORTRAIT".equals(mFullscreenMode)) {
                if (isPortraitFull) {
                    if (enableFull == true) {
                        mVV.close();
                        removeViewFromCurWindow(mVideoView);
                        mVideoView = null;
                        enableFull = false;
                        isPortraitFull = false;
                        keepScreenOn(context(), false);
                        successPublic(moduleEndPlayContext);
                    } else {
                        removeViewFromCurWindow(mVideoView);
                        RelativeLayout.LayoutParams params = RectUtils.getRlpByCache();
                        if (mFixed) {
                            insertViewToCurWindow(mVideoView, params, mFixedOn, mFixed);
                        } else {
                            insertViewToCurWindow(mVideoView, params, mFixedOn, mFixed, true);
                        }

                        isPortraitFull = false;
                        // 退出全屏
                        runOnUiThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                successPublic(moduleUnfullContext);
                            }
                        }, 300);
                    }
                } else {
                    removeViewFromCurWindow(mVideoView);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    params.leftMargin = 0;
                    params.topMargin = 0;
                    insertViewToCurWindow(mVideoView, params);

                    isPortraitFull = true;
                    runOnUiThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            successPublic(moduleFullContext);
                        }
                    }, 300);
                }
            } else {
                if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    activity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if (enableFull == true) {
                        mVV.close();
                        removeViewFromCurWindow(mVideoView);
                        mVideoView = null;
                        enableFull = false;
                        keepScreenOn(context(), false);
                        successPublic(moduleEndPlayContext);
                    } else {
                        removeViewFromCurWindow(mVideoView);
                        RelativeLayout.LayoutParams params = RectUtils.getRlpByCache();
                        if (mFixed) {
                            insertViewToCurWindow(mVideoView, params, mFixedOn, mFixed);
                        } else {
                            insertViewToCurWindow(mVideoView, params, mFixedOn, mFixed, true);
                        }

                        // 退出全屏
                        runOnUiThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                successPublic(moduleUnfullContext);
                            }
                        }, 300);
                    }
                } else {
                    activity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    removeViewFromCurWindow(mVideoView);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    params.leftMargin = 0;
                    params.topMargin = 0;
                    insertViewToCurWindow(mVideoView, params);
                    runOnUiThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            successPublic(moduleFullContext);
                        }
                    }, 300);
                }
            }
            updateFullScreenButton();
        } else if (v.getId() == app_video_play) {
            doPauseResume();
            show(defaultTimeout);
        } else if (v.getId() == app_video_exit) {
            hide(false);
            if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (enableFull == true) {
                    mVV.close();
                    removeViewFromCurWindow(mVideoView);
                    mVideoView = null;
                    enableFull = false;
                    keepScreenOn(context(), false);
                    successPublic(moduleEndPlayContext);
                } else {
                    removeViewFromCurWindow(mVideoView);
                    RelativeLayout.LayoutParams params = RectUtils.getRlpByCache();
                    if (mFixed) {
                        insertViewToCurWindow(mVideoView, params, mFixedOn, mFixed);
                    } else {
                        insertViewToCurWindow(mVideoView, params, mFixedOn, mFixed, true);
                    }

                    // 退出全屏
                    runOnUiThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            successPublic(moduleUnfullContext);
                        }
                    }, 300);
                }
            } else {
                successPublic(moduleBackBtnContext);
            }
            updateFullScreenButton();
        } else if (v.getId() == app_video_replay_icon) {
            doPauseResume();
        }
    }

    /**
     * The success helpers put a status field in the result and do nothing for a null context,
     * which is how events without a listener are dropped. Most pass true as the second argument of
     * success; the evenType form with jsflag passes its own value.
     */
    public void successPublic(UZModuleContext moduleContext) {
        successPublic(moduleContext, true);
    }

    public void successPublic(UZModuleContext moduleContext, boolean status) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (moduleContext != null) {
            moduleContext.success(ret, true);
        }
    }

    public void successPublic(UZModuleContext moduleContext, String key1, Object value1) {
        successPublic(moduleContext, key1, value1, null, null);
    }

    /**
     * An empty or null key name is skipped, so the three-argument form adds a single key.
     */
    public void successPublic(UZModuleContext moduleContext, String key1, Object value1, String key2, Object value2) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
            if (!TextUtils.isEmpty(key1)) {
                ret.put(key1, value1);
            }
            if (!TextUtils.isEmpty(key2)) {
                ret.put(key2, value2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (moduleContext != null) {
            moduleContext.success(ret, true);
        }
    }

    public void successPublic(UZModuleContext moduleContext, String evenType) {
        successPublic(moduleContext, evenType, null, null);
    }

    public void successPublic(UZModuleContext moduleContext, String evenType, String key1, Object value1) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
            ret.put("evenType", evenType);
            if (!TextUtils.isEmpty(key1)) {
                ret.put(key1, value1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (moduleContext != null) {
            moduleContext.success(ret, true);
        }
    }

    public void successPublic(UZModuleContext moduleContext, String evenType, boolean jsflag) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
            ret.put("evenType", evenType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (moduleContext != null) {
            moduleContext.success(ret, jsflag);
        }
    }

    /**
     * Same shape as the coded form below, without a code field.
     */
    public void errorPulbic(UZModuleContext moduleContext, String msg) {
        JSONObject ret = new JSONObject();
        JSONObject err = new JSONObject();
        try {
            ret.put("status", false);
            err.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (moduleContext != null) {
            moduleContext.error(ret, err, true);
        }
    }

    /**
     * Errors send status false in the result and code and msg in a separate error object; a null
     * context drops the error. Each check in this class uses code -1.
     */
    public void errorPulbic(UZModuleContext moduleContext, int code, String msg) {
        JSONObject ret = new JSONObject();
        JSONObject err = new JSONObject();
        try {
            ret.put("status", false);
            err.put("code", code);
            err.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (moduleContext != null) {
            moduleContext.error(ret, err, true);
        }
    }

    /**
     * A JSONException, for example from a NaN or infinite double, is printed and the key is left
     * unset.
     */
    public void setJSONObject(JSONObject obj, String key, Object value) {
        try {
            obj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
