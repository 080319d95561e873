/*
 * Drives MwAdvertisement through Host against StubServer, with a fresh Host per test. Each test
 * sends calls with JSON arguments and blocks until a given text appears in Host's printed output.
 * It then asserts on that accumulated output, including the stub server's request log lines and
 * event JSON, using indexOf to check order. The appId passed to initialize picks the stub server's
 * answer: m1001 fills the ad, m1002 to m1006 exercise failures and the redirect, and m9999 is
 * unknown.
 */
package com.welrilix.feimaad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.callarex.ad.download.FileUtil;
import com.callarex.ad.listener.IRewardVideoAdListener;
import com.callarex.ad.loader.VideoCache;
import com.uzmap.pkg.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MwAdvertisementTest {
    private static final String M = "com.welrilix.feimaad.MwAdvertisement";
    /**
     * The media address the stub answers point to; the tests look for its fetch in the log and
     * check its path in VideoCache.
     */
    private static final String VIDEO = "http://ads.video.example/media/clip.mp4";
    private Host host;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        host = new Host();
    }

    @After
    public void tearDown() {
        // Closing the host after each test keeps one test's calls and output from reaching the
        // next.
        host.close();
    }

    /** Initializes with appId and waits for the answer that ends the load, its times-th in the run. */
    private Host initialize(String appId, String answer, int times) throws Exception {
        // The appId and secret are spliced into the JSON text, so an appId containing a quote
        // would break it; times counts occurrences over the whole accumulated output, not just
        // since this call.
        return host.call(M, "initialize", "{\"appId\": \"" + appId + "\", \"secretKey\": \"feima-secret\"}")
                .waitUntil(answer, times);
    }

    @Test
    public void aDownloadedAdPlaysToItsReward() throws Exception {
        host.call(M, "initialize", "{\"appId\": \"m1001\", \"secretKey\": \"feima-secret\"}").call(M, "start", "{}")
                .waitUntil("\"event\":\"AdSuccess\"");
        String out = host.printed();
        assertTrue(out.contains("MwAdvertisement.start success {\"status\":true,\"event\":\"start\",\"message\":\"\"}"));
        assertTrue(out.contains("stub-server: GET /media/clip.mp4"));
        // The request for the clip must be logged before AdSuccess, so the ad is announced only
        // after its video was fetched.
        assertTrue(out.indexOf("stub-server: GET /media/clip.mp4") < out.indexOf("\"event\":\"AdSuccess\""));

        // The 4100 ms wait outlasts the 4000 position reported at close, so the video has ended
        // and its reward is printed before Close is clicked.
        host.call(M, "start", "{}").step("{\"wait\": 4100}").step("{\"click\": \"Close\"}");
        out = host.printed();
        assertTrue(out.contains("\"event\":\"playStart\""));
        assertTrue(out.indexOf("\"event\":\"playStart\"") < out.indexOf("\"event\":\"playComplete\""));
        assertTrue(out.contains("\"event\":\"onReward\",\"message\":\"{amount=10, name=coins}\""));
        assertTrue(out.contains("\"event\":\"playClose\",\"message\":\"\",\"currentPosition\":4000"));
    }

    @Test
    public void aClickOpensTheLandingPageUntilItCloses() throws Exception {
        initialize("m1001", "\"event\":\"AdSuccess\"", 1).call(M, "start", "{}").step("{\"wait\": 500}")
                .step("{\"click\": \"video\"}");
        assertTrue(host.printed().contains("\"event\":\"clickAd\""));
        assertTrue(host.printed().contains("\"event\":\"pageOpen\""));
        host.step("{\"click\": \"Back\"}");
        assertTrue(host.printed().contains("\"event\":\"pageClose\""));
    }

    @Test
    public void aVideoAlreadyCachedIsNotDownloadedAgain() throws Exception {
        initialize("m1001", "\"event\":\"AdSuccess\"", 1).call(M, "preAd", "{}")
                .waitUntil("\"event\":\"AdSuccess\"", 2);
        // Two AdSuccess events but one GET show the second load (preAd) was served from the cache.
        assertEquals(1, host.count("stub-server: GET /media/clip.mp4"));
        assertEquals(2, host.count("\"event\":\"AdSuccess\""));
        String path = VideoCache.getInstance().getPath(VIDEO);
        assertTrue(path.endsWith(FileUtil.md5(VIDEO) + ".mp4"));

        // Overwriting the cached file with text makes the next start fail with playError instead
        // of playing.
        Files.write(new File(path).toPath(), "not a video".getBytes());
        host.call(M, "start", "{}");
        assertTrue(host.printed().contains("\"event\":\"playError\""));
    }

    @Test
    public void refusalsBadAnswersAndFailedDownloadsFailTheAd() throws Exception {
        String failed = "\"event\":\"onAdFailed\"";
        // Printed output piles up over this test, so each initialize waits for the 1st, 2nd, 3rd
        // and 4th onAdFailed in turn.
        initialize("m9999", failed, 1);
        assertTrue(host.printed().contains("{\"status\":true,\"event\":\"onAdFailed\",\"message\":\"unknown media m9999\"}"));
        initialize("m1002", failed, 2);
        assertTrue(host.printed().contains("\"event\":\"onAdFailed\",\"message\":\"广告数据解析失败"));
        initialize("m1003", failed, 3);
        assertTrue(host.printed().contains("\"event\":\"onAdFailed\",\"message\":\"保存文件失败"));
        initialize("m1006", failed, 4);
        // The failed download of the cut address leaves no cache entry behind.
        assertNull(VideoCache.getInstance().getPath("http://ads.video.example/cut/clip.mp4"));
        assertEquals(0, host.count("\"event\":\"AdSuccess\""));

        List<Boolean> onMainThread = new ArrayList<>();
        // The proxy answers every listener method by recording whether it runs on the main looper
        // and returning null.
        VideoCache.getInstance().load("m1005", "", "feima-secret", (IRewardVideoAdListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IRewardVideoAdListener.class}, (proxy, method, args) -> {
                    onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
                    return null;
                }));
        host.waitUntil(() -> !onMainThread.isEmpty());
        // "[true]" means exactly one listener call arrived, and it ran on the main looper.
        assertEquals("[true]", onMainThread.toString());
    }

    @Test
    public void aRedirectedVideoIsFetchedFromItsNewAddress() throws Exception {
        initialize("m1004", "\"event\":\"AdSuccess\"", 1);
        assertEquals(1, host.count("stub-server: GET /redirect"));
        assertTrue(host.printed().contains("stub-server: GET /media/clip.mp4"));
        assertEquals(0, host.count("\"event\":\"onAdFailed\""));
    }

    @Test
    public void md5IsLowerCaseHex() {
        assertEquals("", FileUtil.md5(""));
        // Empty input gives an empty string here, not the digest of zero bytes; "abc" gives its
        // standard MD5 in lower-case hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", FileUtil.md5("abc"));
    }
}
