package com.galvetor.moduleadfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kc.openset.util.CommonUtil;
import com.uzmap.pkg.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MwADSviewTest {
    private static final String M = "com.galvetor.moduleadfm.mwADSview";
    private Host host;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        host = new Host();
        host.call(M, "initSDK", "{\"publicId\": \"adfm-demo\"}").step("{\"wait\": 1500}");
    }

    @After
    public void tearDown() {
        host.close();
    }

    private Host show(String method, String advertId, long wait) throws Exception {
        return host.call(M, method, "{\"advertId\": \"" + advertId + "\"}").step("{\"wait\": " + wait + "}");
    }

    @Test
    public void initKeepsEachSourcesAppKey() {
        assertTrue(host.printed().contains("stub-server: GET /app/init/adfm-demo"));
        assertEquals("gdt-app-1", CommonUtil.getPrefString(host.activity(), "guangdiantong_appkey"));
        assertEquals("m1001", CommonUtil.getPrefString(host.activity(), "feima_appkey"));
        assertEquals("", CommonUtil.getPrefString(host.activity(), "unknownnet_appkey"));
    }

    @Test
    public void aBannerShowsAndAnEmptyListSaysSo() throws Exception {
        show("showBanner", "banner-gdt", 800);
        assertTrue(host.printed().contains("mwADSview.showBanner success {\"code\":\"1\"}"));
        assertTrue(host.find("gdt ad 7000001").isShown());
        show("showBanner", "banner-none", 800);
        assertTrue(host.printed().contains("mwADSview.showBanner success {\"code\":\"0\",\"msg\":\"未能匹配到合适的广告\"}"));
    }

    @Test
    public void aSplashShowsThenCloses() throws Exception {
        show("showSplash", "splash-gdt", 4000);
        String out = host.printed();
        assertTrue(out.indexOf("showSplash success {\"code\":\"1\"}") < out.indexOf("showSplash success {\"eventType\":\"didClose\"}"));
    }

    @Test
    public void anInterstitialShowsUntilClosed() throws Exception {
        show("showInterstitial", "insert-gdt", 800).step("{\"click\": \"Close\"}");
        String out = host.printed();
        assertTrue(out.indexOf("showInterstitial success {\"code\":\"1\"}") < out.indexOf("\"eventType\":\"didClose\""));
    }

    @Test
    public void rewardAndFullScreenVideosPlayToTheirClose() throws Exception {
        show("showReward", "reward-sigmob", 4000);
        show("showFullScreeen", "full-csj", 4000);
        assertEquals(1, host.count("showReward success {\"eventType\":\"didClose\"}"));
        assertEquals(1, host.count("showFullScreeen success {\"code\":\"1\"}"));
        assertEquals(1, host.count("showFullScreeen success {\"eventType\":\"didClose\"}"));
    }

    @Test
    public void adMyselfStopsAtItsHiddenColour() throws Exception {
        show("ADMyself", "info-gdt", 300);
        assertTrue(host.printed().contains("host: mwADSview.ADMyself threw java.lang.StringIndexOutOfBoundsException"));
    }
}
