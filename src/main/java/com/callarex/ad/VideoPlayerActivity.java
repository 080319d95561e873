/*
 * Plays a cached ad video full screen and turns MediaPlayer and view events into calls on the
 * listener of RewardVideoAd.showing, which is read once in onCreate. Playback has to wait for the
 * surface: surfaceCreated sets the display and the data source and prepares asynchronously, and
 * onPrepared starts the video. Completion reports the end and then the reward read from the ad
 * JSON in the intent. A click on the video reports the position and opens LandingPageActivity, and
 * Close reports the position before finishing.
 */
package com.callarex.ad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.callarex.ad.listener.IRewardVideoAdListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The ad's full-screen player: it plays the cached video once its surface exists, reports start,
 * end, reward, error and close, and a click on the video opens the ad's landing page.
 */
public class VideoPlayerActivity extends Activity {
    /**
     * Both keys are filled by RewardVideoAd.showAd: the local file path and the ad's JSON text.
     */
    static final String EXTRA_PATH = "path";
    static final String EXTRA_AD = "ad";

    /**
     * One player for the activity's whole life, released in onDestroy.
     */
    private final MediaPlayer player = new MediaPlayer();
    private IRewardVideoAdListener listener;
    private JSONObject ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured at creation, so a later change to showing does not redirect this screen's
        // reports.
        listener = RewardVideoAd.showing.listener;
        try {
            ad = new JSONObject(getIntent().getStringExtra(EXTRA_AD));
        } catch (JSONException e) {
            // Ad text that does not parse gives an empty object, so reward() returns an empty map
            // and the later lookups find no keys.
            ad = new JSONObject();
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        SurfaceView video = new SurfaceView(this);
        video.setContentDescription("video");
        root.addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        TextView close = new TextView(this);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setPadding(24, 12, 24, 12);
        // Placed at the top right over the video, since FrameLayout draws later children on top.
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        setContentView(root);

        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Start is reported only after preparation succeeds, so onVideoPlayStart means the
                // video is really playing.
                mp.start();
                listener.onVideoPlayStart();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The reward follows only natural completion; closing early reports
                // onVideoPlayClose and no reward.
                listener.onVideoPlayComplete();
                listener.onReward(reward());
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                listener.onVideoPlayError("视频播放失败: " + what + "," + extra);
                // Returning true marks the error as handled, so MediaPlayer does not also call
                // onCompletion and no reward follows a failed play.
                return true;
            }
        });
        video.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    player.setDisplay(holder);
                    // setDataSource has to come before prepareAsync; a bad path throws here and is
                    // reported instead of crashing the screen.
                    player.setDataSource(getIntent().getStringExtra(EXTRA_PATH));
                    player.prepareAsync();
                } catch (IOException | RuntimeException e) {
                    listener.onVideoPlayError("视频播放失败: " + e.getMessage());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The playback position in milliseconds at the moment of the click is reported
                // before the landing page opens.
                listener.onAdClick(player.getCurrentPosition());
                Intent intent = new Intent(VideoPlayerActivity.this, LandingPageActivity.class);
                intent.putExtra(LandingPageActivity.EXTRA_URL, ad.optString("landing"));
                startActivity(intent);
                // Reported as soon as startActivity returns; the matching close comes from
                // LandingPageActivity.onDestroy.
                listener.onLandingPageOpen();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position tells how far the video played before the close; finish then leads
                // to onDestroy, which releases the player.
                listener.onVideoPlayClose(player.getCurrentPosition());
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The player must not be used after release.
        player.release();
        super.onDestroy();
    }

    /** What the ad's data says the reward is. */
    private HashMap<String, String> reward() {
        // Copies every key of the ad's reward object into a flat map, with each value turned into
        // a string by optString; for example {"reward":{"coins":10}} gives coins mapped to "10",
        // and an ad with no reward object gives an empty map.
        HashMap<String, String> params = new HashMap<>();
        JSONObject reward = ad.optJSONObject("reward");
        if (reward != null) {
            Iterator<String> keys = reward.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, reward.optString(key));
            }
        }
        return params;
    }
}
