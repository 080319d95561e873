/*
 * Robolectric tests of the player module, driven through a Host. The Host calls module methods
 * with JSON arguments, steps time with waits, clicks views by id name and keeps every printed
 * result line for later checks. Most tests first build a player with play and playEnd listeners
 * and a 320x200 clip, then check the printed answers, view visibility, the audio stream, the
 * screen brightness or the wake lock. A stub server supplies remote images for one test. Each test
 * leaves its host in the field so that tearDown closes it; tests that build a second host close
 * the first one themselves.
 */
package com.dorrobex.aplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uzmap.pkg.Host;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPowerManager;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class APlayerModuleTest {
    /**
     * The module's class name, passed as the first argument of every host call.
     */
    private static final String M = "com.dorrobex.aplayer.APlayerModule";
    /**
     * Left without its closing brace so that tests can append options, e.g. CLIP + ",
     * \"isReplayView\": true}", or close it with CLIP + "}".
     */
    private static final String CLIP = "{\"url\": \"widget://res/clip.mp4\", \"rect\": {\"w\": \"320px\", \"h\": \"200px\"}";
    /**
     * Counting these printed lines with host.count gives how many play and playEnd answers the
     * listeners received.
     */
    private static final String PLAY = "APlayerModule.addEventListener {\"name\":\"play\"} success";
    private static final String END = "APlayerModule.addEventListener {\"name\":\"playEnd\"} success";
    private Host host;

    @After
    public void tearDown() {
        if (host != null) {
            host.close();
        }
    }

    /**
     * Registers both listeners before play so the first events are caught, then waits 300 ms for
     * playback to start.
     */
    private Host player(String playArgs) throws Exception {
        host = new Host("com.dorrobex.aplayer.APlayerDelegate");
        host.call(M, "addEventListener", "{\"name\": \"play\"}")
                .call(M, "addEventListener", "{\"name\": \"playEnd\"}")
                .call(M, "play", playArgs).step("{\"wait\": 300}");
        return host;
    }

    private View view(String name) {
        return host.find(name);
    }

    /** A finger's drag on the view from (x1, y1) to (x2, y2), in ten moves. */
    private void drag(View view, float x1, float y1, float x2, float y2) throws Exception {
        // Ten moves 20 ms apart, then the up at 400 ms; e.g. from x 40 to 200, each move adds 16
        // and the tenth reaches 200.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, x2, y2, 0));
        // Waits 100 ms so that the gesture's handling runs before the test reads any state.
        host.step("{\"wait\": 100}");
    }


    @Test
    public void playsTheMediaToItsEndThroughTheHost() throws Exception {
        player(CLIP + "}");
        ViewGroup content = host.activity().findViewById(android.R.id.content);
        // The player's SurfaceView is expected to be the last child of the content view, i.e.
        // drawn on top.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof SurfaceView);
        host.call(M, "getDuration", "{}");
        // The play call's answer echoes the rect and ends in status true; the clip's duration is
        // expected to be 4000 ms.
        assertTrue(host.printed().contains("\"h\":\"200px\"}} success {\"status\":true}"));
        assertTrue(host.printed().contains("APlayerModule.getDuration success {\"status\":true,\"duration\":4000}"));
        assertEquals(1, host.count(PLAY));
        assertEquals(0, host.count(END));

        // Clicking the touch area brings up the controls; 1.5 s later, 1.8 s after play, the label
        // reads 00:01 of 00:04.
        host.step("{\"click\": \"app_video_touch_area\"}").step("{\"wait\": 1500}");
        assertEquals(View.VISIBLE, view("app_video_bottom_box").getVisibility());
        assertEquals("00:01/00:04", ((TextView) view("app_video_endTime")).getText().toString());

        // Three more seconds put the clock at 4.8 s, past the 4 s clip, so playEnd is expected
        // once and the position stays at 4000.
        host.step("{\"wait\": 3000}");
        assertEquals(1, host.count(END));
        host.call(M, "getCurrentPosition", "{}");
        assertTrue(host.printed().contains("\"currentPosition\":4000"));
    }

    @Test
    public void remoteImagesShowAndAReplayReleasesTheFormerWakeLock() throws Exception {
        StubServer.start();
        host = new Host("com.dorrobex.aplayer.APlayerDelegate");
        String image = "http://media.example/media/logo.png";
        // Remote logo and background images come from the stub server; the test waits until the
        // logo bar is visible and the replay view's background has become a bitmap.
        host.call(M, "init", "{\"logo\": \"" + image + "\", \"background\": \"" + image + "\"}").call(M, "play", CLIP + "}")
                .waitUntil(() -> view("app_video_logoimagebar").getVisibility() == View.VISIBLE);
        host.waitUntil(() -> view("app_video_replay").getBackground() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, view("app_video_logoimagebar").getVisibility());
        assertTrue(view("app_video_replay").getBackground() instanceof BitmapDrawable);
        // The wake lock taken by the first play must be released by the second play, which holds a
        // new one.
        PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
        host.call(M, "play", CLIP + "}").step("{\"wait\": 300}");
        assertFalse(first.isHeld());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void dragsSeekAndSetTheVolumeAndTheBrightnessAndTheBarSeeks() throws Exception {
        player(CLIP + "}");
        // Paused so that drags change only the position, and volume 0 so that the later volume
        // drag can be seen to raise it.
        host.call(M, "pause", "{}").call(M, "setVolume", "{\"volume\": 0}");
        View area = view("app_video_touch_area");
        // A horizontal drag of 160 px across the touch area is expected to seek to 2000 ms.
        drag(area, 40, 100, 200, 100);
        host.call(M, "getCurrentPosition", "{}");
        assertTrue(host.printed().endsWith("\"currentPosition\":2000}\n"));

        AudioManager audio = (AudioManager) host.activity().getSystemService(Context.AUDIO_SERVICE);
        // Upward drags are expected to raise the volume at x 80 and to set full brightness at x
        // 240.
        drag(area, 80, 150, 80, 50);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);
        drag(area, 240, 150, 240, 50);
        assertEquals(1.0f, host.activity().getWindow().getAttributes().screenBrightness, 0.001f);

        // A click shows the controls so the seek bar can be dragged; a drag from 20% to 90% of its
        // width is expected to land at 3000 ms.
        host.step("{\"click\": \"app_video_touch_area\"}");
        View bar = view("app_video_seekBar");
        drag(bar, bar.getWidth() * 0.2f, bar.getHeight() / 2f, bar.getWidth() * 0.9f, bar.getHeight() / 2f);
        host.call(M, "getCurrentPosition", "{}");
        assertTrue(host.printed().endsWith("\"currentPosition\":3000}\n"));
    }

    @Test
    public void theFullscreenAndBackButtonsTurnThePlayer() throws Exception {
        player(CLIP + "}");
        // Registers full and unfull listeners, shows the controls, taps the fullscreen button and
        // waits 400 ms for the turn before asking isFullScreen.
        host.call(M, "addEventListener", "{\"name\": \"full\"}").call(M, "addEventListener", "{\"name\": \"unfull\"}")
                .step("{\"click\": \"app_video_touch_area\"}").step("{\"click\": \"app_video_fullscreen\"}")
                .step("{\"wait\": 400}").call(M, "isFullScreen", "{}");
        assertEquals(1, host.count("APlayerModule.addEventListener {\"name\":\"full\"} success"));
        assertTrue(host.printed().endsWith("APlayerModule.isFullScreen success {\"status\":true}\n"));

        // The exit button, reached again through the controls, is expected to leave fullscreen and
        // fire unfull once.
        host.step("{\"click\": \"app_video_touch_area\"}").step("{\"click\": \"app_video_exit\"}")
                .step("{\"wait\": 400}").call(M, "isFullScreen", "{}");
        assertEquals(1, host.count("APlayerModule.addEventListener {\"name\":\"unfull\"} success"));
        assertTrue(host.printed().endsWith("APlayerModule.isFullScreen success {\"status\":false}\n"));
    }

    @Test
    public void everyCallBeforePlayAndABadUrlAnswerTheirErrors() throws Exception {
        // No play has run on this host, so each control call in the loop must answer code -1 and
        // status false with its own message.
        host = new Host();
        for (String method : new String[]{"pause", "start", "seekTo", "getDuration", "full", "setVolume", "stop"}) {
            host.call(M, method, "{}");
            assertTrue(method, host.printed().contains("APlayerModule." + method + " error {\"status\":false} {\"code\":-1,\"msg\":\"play接口未执行\"}"));
        }
        // An empty url and a file that does not exist each give their own error message.
        host.call(M, "play", "{\"url\": \"\"}").call(M, "play", "{\"url\": \"widget://res/none.mp4\"}");
        assertTrue(host.printed().contains("\"msg\":\"视频地址不能为空\""));
        assertTrue(host.printed().contains("\"msg\":\"播放文件不存在\""));
    }

    @Test
    public void pauseAndStartCheckThePlayerState() throws Exception {
        player(CLIP + "}");
        // start while already playing and a second pause are refused with status false; the first
        // pause and the final start succeed.
        host.call(M, "start", "{}").call(M, "pause", "{}").call(M, "pause", "{}").call(M, "start", "{}");
        String out = host.printed();
        assertTrue(out.contains("APlayerModule.start error {\"status\":false} {\"code\":-1,\"msg\":\"已播放\"}"));
        assertTrue(out.contains("APlayerModule.pause success"));
        assertTrue(out.contains("APlayerModule.pause error {\"status\":false} {\"code\":-1,\"msg\":\"已暂停\"}"));
        assertTrue(out.contains("APlayerModule.start success"));
    }

    @Test
    public void seekToPastTheEndStartsFromZero() throws Exception {
        player(CLIP + "}");
        // Paused so that the target reads back exactly; 2500 lies inside the 4000 ms clip, while
        // 9000 lies past its end and lands on 0.
        host.call(M, "pause", "{}").call(M, "seekTo", "{\"process\": 2500}").call(M, "getCurrentPosition", "{}");
        assertTrue(host.printed().contains("\"currentPosition\":2500"));
        host.call(M, "seekTo", "{\"process\": 9000}").call(M, "getCurrentPosition", "{}");
        assertTrue(host.printed().contains("\"currentPosition\":0"));
    }

    @Test
    public void setVolumeKeepsWithinTheStream() throws Exception {
        player(CLIP + "}");
        AudioManager audio = (AudioManager) host.activity().getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 150 and -5 are clamped to the stream's maximum and to 0; 50 is a percentage, e.g. a
        // maximum of 15 gives 15 * 50 / 100 = 7.
        host.call(M, "setVolume", "{\"volume\": 150}");
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        host.call(M, "setVolume", "{\"volume\": 50}");
        assertEquals(max * 50 / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        host.call(M, "setVolume", "{\"volume\": -5}");
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void aLiveUrlReportsNoDuration() throws Exception {
        host = new Host();
        // A live rtmp url has no length, so getDuration is expected to report -1.
        host.call(M, "play", "{\"url\": \"rtmp://media.example/live\"}").step("{\"wait\": 300}").call(M, "getDuration", "{}");
        assertTrue(host.printed().endsWith("APlayerModule.getDuration success {\"status\":true,\"duration\":-1}\n"));
    }

    @Test
    public void theEndShowsTheControlsOrTheReplayView() throws Exception {
        player(CLIP + "}");
        // Four seconds after the 300 ms start the clip has ended; by default the controls show,
        // while with isReplayView the replay view shows instead.
        host.step("{\"wait\": 4000}");
        assertEquals(View.VISIBLE, view("app_video_bottom_box").getVisibility());
        assertEquals(View.GONE, view("app_video_replay").getVisibility());
        assertEquals(1, host.count(END));
        host.close();

        player(CLIP + ", \"isReplayView\": true}");
        host.step("{\"wait\": 4000}");
        assertEquals(View.VISIBLE, view("app_video_replay").getVisibility());
        assertEquals(View.GONE, view("app_video_bottom_box").getVisibility());
        assertEquals(1, host.count(END));
    }

    @Test
    public void fullAndUnfullFollowTheOrientation() throws Exception {
        player(CLIP + "}");
        // unfull while not in fullscreen and full while already in fullscreen are refused; after
        // the final unfull, the view's parent is back at the rect's 320 px width.
        host.call(M, "unfull", "{}").call(M, "full", "{}").step("{\"wait\": 400}")
                .call(M, "isFullScreen", "{}").call(M, "full", "{}").call(M, "unfull", "{}").step("{\"wait\": 400}");
        String out = host.printed();
        assertTrue(out.contains("APlayerModule.unfull error {\"status\":false} {\"code\":-1,\"msg\":\"已经退出全屏\"}"));
        assertTrue(out.contains("APlayerModule.isFullScreen success {\"status\":true}"));
        assertTrue(out.contains("APlayerModule.full error {\"status\":false} {\"code\":-1,\"msg\":\"已经进入全屏\"}"));
        assertTrue(out.contains("APlayerModule.unfull success"));
        assertEquals(320, ((View) view("app_video_view").getParent()).getLayoutParams().width);
        host.close();

        // With enableFull, unfull is expected to remove the player view and end the play, so
        // playEnd fires once.
        player(CLIP + ", \"enableFull\": true}");
        host.call(M, "unfull", "{}").step("{\"wait\": 400}");
        assertNull(view("app_video_view"));
        assertEquals(1, host.count(END));
    }

    @Test
    public void rectParsesPixelsMarginsAndAuto() throws Exception {
        // Both "px" and bare numbers parse: x 10 plus marginLeft 5 gives a leftMargin of 15, w
        // 12.7 truncates to 12, and h "auto" becomes MATCH_PARENT.
        UZModuleContext ctx = new UZModuleContext("t", new JSONObject(
                "{\"rect\": {\"x\": \"10px\", \"y\": \"7\", \"marginLeft\": \"5px\", \"w\": \"12.7\", \"h\": \"auto\", \"marginBottom\": \"3px\"}}"), null);
        RelativeLayout.LayoutParams rlp = RectUtils.getRlpByContext(ctx);
        assertEquals(15, rlp.leftMargin);
        assertEquals(7, rlp.topMargin);
        assertEquals(12, rlp.width);
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, rlp.height);
        assertEquals(3, rlp.bottomMargin);
        // getRlpByCache returns the params from the last parse, so its width is 12 here too.
        assertEquals(12, RectUtils.getRlpByCache().width);

        // An empty object gives full width and no left margin.
        rlp = RectUtils.getRlpByContext(new UZModuleContext("t", new JSONObject(), null));
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, rlp.width);
        assertEquals(0, rlp.leftMargin);
    }
}
