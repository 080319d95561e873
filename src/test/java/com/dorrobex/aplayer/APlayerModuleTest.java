package com.dorrobex.aplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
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

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class APlayerModuleTest {
    private static final String M = "com.dorrobex.aplayer.APlayerModule";
    private static final String CLIP = "{\"url\": \"widget://res/clip.mp4\", \"rect\": {\"w\": \"320px\", \"h\": \"200px\"}";
    private Host host;

    @After
    public void tearDown() {
        if (host != null) {
            host.close();
        }
    }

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


    @Test
    public void playsTheMediaToItsEndThroughTheHost() throws Exception {
        player(CLIP + "}");
        ViewGroup content = host.activity().findViewById(android.R.id.content);
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof SurfaceView);
        host.call(M, "getDuration", "{}");
        assertTrue(host.printed().contains("APlayerModule.play success {\"status\":true}"));
        assertTrue(host.printed().contains("APlayerModule.getDuration success {\"status\":true,\"duration\":4000}"));
        assertEquals(1, host.count("APlayerModule.addEventListener success"));

        host.step("{\"click\": \"app_video_touch_area\"}").step("{\"wait\": 1500}");
        assertEquals(View.VISIBLE, view("app_video_bottom_box").getVisibility());
        assertEquals("00:01/00:04", ((TextView) view("app_video_endTime")).getText().toString());

        host.step("{\"wait\": 3000}");
        assertEquals(2, host.count("APlayerModule.addEventListener success"));
        host.call(M, "getCurrentPosition", "{}");
        assertTrue(host.printed().contains("\"currentPosition\":4000"));
    }

    @Test
    public void everyCallBeforePlayAndABadUrlAnswerTheirErrors() throws Exception {
        host = new Host();
        for (String method : new String[]{"pause", "start", "seekTo", "getDuration", "full", "setVolume", "stop"}) {
            host.call(M, method, "{}");
            assertTrue(method, host.printed().contains("APlayerModule." + method + " error {\"status\":false} {\"code\":-1,\"msg\":\"play接口未执行\"}"));
        }
        host.call(M, "play", "{\"url\": \"\"}").call(M, "play", "{\"url\": \"widget://res/none.mp4\"}");
        assertTrue(host.printed().contains("\"msg\":\"视频地址不能为空\""));
        assertTrue(host.printed().contains("\"msg\":\"播放文件不存在\""));
    }

    @Test
    public void pauseAndStartCheckThePlayerState() throws Exception {
        player(CLIP + "}");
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
        host.call(M, "setVolume", "{\"volume\": 150}");
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        host.call(M, "setVolume", "{\"volume\": 50}");
        assertEquals(max * 50 / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        host.call(M, "setVolume", "{\"volume\": -5}");
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void liveUrlsReportNoDuration() throws Exception {
        StubServer.start();
        String[][] cases = {{"rtmp://media.example/live", "-1"}, {"rtsp://media.example/live", "-1"},
                {"http://media.example/media/live.m3u8", "-1"}, {"http://media.example/media/clip.mp4", "4000"}};
        host = new Host();
        for (String[] c : cases) {
            host.call(M, "play", "{\"url\": \"" + c[0] + "\"}").step("{\"wait\": 600}").call(M, "getDuration", "{}");
            assertTrue(c[0], host.printed().endsWith("{\"status\":true,\"duration\":" + c[1] + "}\n"));
        }
    }

    @Test
    public void theEndShowsTheControlsOrTheReplayView() throws Exception {
        player(CLIP + "}");
        host.step("{\"wait\": 4000}");
        assertEquals(View.VISIBLE, view("app_video_bottom_box").getVisibility());
        assertEquals(View.GONE, view("app_video_replay").getVisibility());
        assertEquals(2, host.count("APlayerModule.addEventListener success"));
        host.close();

        player(CLIP + ", \"isReplayView\": true}");
        host.step("{\"wait\": 4000}");
        assertEquals(View.VISIBLE, view("app_video_replay").getVisibility());
        assertEquals(View.GONE, view("app_video_bottom_box").getVisibility());
        assertEquals(2, host.count("APlayerModule.addEventListener success"));
    }

    @Test
    public void fullAndUnfullFollowTheOrientation() throws Exception {
        player(CLIP + "}");
        host.call(M, "unfull", "{}").call(M, "full", "{}").step("{\"wait\": 400}")
                .call(M, "isFullScreen", "{}").call(M, "full", "{}").call(M, "unfull", "{}").step("{\"wait\": 400}");
        String out = host.printed();
        assertTrue(out.contains("APlayerModule.unfull error {\"status\":false} {\"code\":-1,\"msg\":\"已经退出全屏\"}"));
        assertTrue(out.contains("APlayerModule.isFullScreen success {\"status\":true}"));
        assertTrue(out.contains("APlayerModule.full error {\"status\":false} {\"code\":-1,\"msg\":\"已经进入全屏\"}"));
        assertTrue(out.contains("APlayerModule.unfull success"));
        assertEquals(320, ((View) view("app_video_view").getParent()).getLayoutParams().width);
        host.close();

        player(CLIP + ", \"enableFull\": true}");
        host.call(M, "unfull", "{}").step("{\"wait\": 400}");
        assertNull(view("app_video_view"));
        assertEquals(2, host.count("APlayerModule.addEventListener success"));
    }

    @Test
    public void rectParsesPixelsMarginsAndAuto() throws Exception {
        UZModuleContext ctx = new UZModuleContext("t", new JSONObject(
                "{\"rect\": {\"x\": \"10px\", \"y\": \"7\", \"marginLeft\": \"5px\", \"w\": \"12.7\", \"h\": \"auto\", \"marginBottom\": \"3px\"}}"), null);
        RelativeLayout.LayoutParams rlp = RectUtils.getRlpByContext(ctx);
        assertEquals(15, rlp.leftMargin);
        assertEquals(7, rlp.topMargin);
        assertEquals(12, rlp.width);
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, rlp.height);
        assertEquals(3, rlp.bottomMargin);
        assertEquals(12, RectUtils.getRlpByCache().width);

        rlp = RectUtils.getRlpByContext(new UZModuleContext("t", new JSONObject(), null));
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, rlp.width);
        assertEquals(0, rlp.leftMargin);
    }
}
