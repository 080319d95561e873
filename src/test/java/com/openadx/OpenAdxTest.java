/*
 * Drives the OpenAdx banner, dialog and splash adverts end to end. Each test shows an advert in
 * the host activity, lets time pass with Host.waitUntil and step, and compares the listener's
 * callbacks, recorded as strings in events, with what the StubServer printed. Host captures
 * System.out, so printed() holds the server's request lines and the "host: opens another app"
 * lines that Start.settle writes for intents aimed at other packages. Each test gets a new server
 * and host from setUp and closes the host in tearDown.
 */
package com.openadx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.openadx.banner.OPENBannerView;
import com.openadx.banner.WebViewActivity;
import com.openadx.dialog.OPENDialogView;
import com.openadx.splash.OPENSplash;
import com.openadx.util.OPENListener;
import com.uzmap.pkg.Host;
import com.uzmap.pkg.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OpenAdxTest {
    private Host host;
    private FrameLayout container;
    private final List<String> events = new ArrayList<>();
    /**
     * Each callback becomes one string, with onNo's code and message, so a whole sequence is
     * checked by comparing the list's text.
     */
    private final OPENListener listener = new OPENListener() {
        @Override
        public void onSuccess() {
            events.add("success");
        }

        @Override
        public void onNo(int code, String message) {
            events.add("no " + code + " " + message);
        }

        @Override
        public void onClick() {
            events.add("click");
        }

        @Override
        public void onClose() {
            events.add("close");
        }
    };

    @Before
    public void setUp() throws Exception {
        // The server starts before the host, so the first advert request finds it running.
        StubServer.start();
        host = new Host();
        // A 320 by 400 container under the content's first child gives the banner a known width
        // for the size checks.
        container = new FrameLayout(host.activity());
        ((ViewGroup) host.activity().<ViewGroup>findViewById(android.R.id.content).getChildAt(0))
                .addView(container, new ViewGroup.LayoutParams(320, 400));
        // oa-app is the app id the requests carry, as the posted body checked below shows.
        OpenAdx.init(host.activity(), "oa-app");
    }

    @After
    public void tearDown() {
        // close finishes every activity and puts System.out back, so output does not leak into the
        // next test.
        host.close();
    }

    /**
     * Returns once the first callback arrives; callers clear events between calls so the wait
     * applies to the new advert.
     */
    private void banner(String key) throws Exception {
        OPENBannerView.getInstance().showBanner(host.activity(), container, key, listener);
        host.waitUntil(() -> !events.isEmpty());
    }

    @Test
    public void aBannerShowsAtTheAdvertsRatioAndReportsOnce() throws Exception {
        banner("oa-banner");
        assertEquals("[success]", events.toString());
        View area = container.findViewById(R.id.rl_area_one);
        // The area takes the container's full 320 px width and a height of 50, a 6.4 to 1 ratio
        // that follows the advert rather than the 400 px container.
        assertEquals(320, area.getLayoutParams().width);
        assertEquals(50, area.getLayoutParams().height);
        ImageView image = area.findViewById(R.id.iv_one);
        // The image is filled after success is reported, so its drawable is awaited separately.
        host.waitUntil(() -> image.getDrawable() != null);
        assertTrue(image.getDrawable() != null);
        host.step("{\"click\": \"iv_one\"}");
        // Start.settle launches activities the app starts in its own package on top, so the page
        // opened by the click is the top activity.
        assertEquals(WebViewActivity.class, Start.top().getClass());
        // Back closes that page and a second click gives a second click callback; the 300 ms wait
        // lets any further report arrive before counting.
        host.step("{\"click\": \"Back\"}").step("{\"click\": \"iv_one\"}").step("{\"wait\": 300}");
        assertEquals("[success, click, click]", events.toString());
        host.waitUntil("stub-server: GET /sdk_imp_log").waitUntil("stub-server: GET /sdk_click_log");
        String out = host.printed();
        assertTrue(out.contains("stub-server: POST /sdk_ad {\"appId\":\"oa-app\",\"adId\":\"oa-banner\",\"type\":1"));
        // Two clicks, yet one impression log and one click log: each is reported once per shown
        // banner.
        assertEquals(1, host.count("stub-server: GET /sdk_imp_log"));
        assertEquals(1, host.count("stub-server: GET /sdk_click_log"));
    }

    @Test
    public void linkWayOneOpensTheInstalledAppOrItsInstall() throws Exception {
        // The oa-app advert links to an app; while it is not installed, the click downloads the
        // APK and hands it on as an install intent, recognised here by its MIME type.
        banner("oa-app");
        host.step("{\"click\": \"iv_one\"}").waitUntil("type=application/vnd.android.package-archive");
        assertTrue(host.printed().contains("stub-server: GET /media/demo.apk"));
        assertTrue(host.printed().contains("type=application/vnd.android.package-archive"));

        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.demogame";
        // Installing the package and resolving its launcher intent makes the second click open the
        // app instead, through a MAIN intent with the launcher's component.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.demogame");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launch,
                resolve("com.example.demogame", "com.example.demogame.Main"));
        host.step("{\"click\": \"iv_one\"}");
        assertTrue(host.printed().contains("host: opens another app: #Intent;action=android.intent.action.MAIN;"));
        assertTrue(host.printed().contains("component=com.example.demogame/.Main"));
    }

    /**
     * A ResolveInfo naming only the package and activity class, which is enough for the package
     * manager to resolve the launch intent.
     */
    private static ResolveInfo resolve(String packageName, String activity) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = activity;
        return info;
    }

    @Test
    public void aRefusalAndANetworkFailureSayNo() throws Exception {
        banner("oa-none");
        // No fill gives code 40004 with a message naming the key.
        assertEquals("[no 40004 no ad for oa-none]", events.toString());
        events.clear();
        banner("oa-drop");
        // A dropped connection and an unreadable reply both give 70001; only the prefix is checked
        // because the message varies.
        assertTrue(events.toString(), events.get(0).startsWith("no 70001 "));
        events.clear();
        banner("oa-garbled");
        assertTrue(events.toString(), events.get(0).startsWith("no 70001 "));
        events.clear();
        // The dialog reports an unreadable reply with the same code.
        OPENDialogView.getInstance().showDialog(host.activity(), "oa-garbled", listener);
        host.waitUntil(() -> !events.isEmpty());
        assertTrue(events.toString(), events.get(0).startsWith("no 70001 "));
    }

    @Test
    public void theDialogShowsUntilClosed() throws Exception {
        OPENDialogView.getInstance().showDialog(host.activity(), "oa-dialog", listener);
        // The dialog counts as shown once its impression has been logged.
        host.waitUntil("stub-server: GET /sdk_imp_log");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, host.count("stub-server: GET /sdk_imp_log"));
        // iv_back closes the dialog with a single close callback.
        host.step("{\"click\": \"iv_back\"}");
        assertEquals("[close]", events.toString());

        OPENDialogView.getInstance().showDialog(host.activity(), "oa-dialog", listener);
        // The second show is awaited by a second impression; clicking the advert reports a click
        // and then closes the dialog.
        host.waitUntil(() -> host.count("stub-server: GET /sdk_imp_log") == 2).step("{\"click\": \"iv_one\"}");
        assertEquals("[close, click, close]", events.toString());
    }

    @Test
    public void theSplashClosesByItselfOrWhenItsPageCloses() throws Exception {
        OPENSplash.getInstance().showSplash(host.activity(), container, "oa-splash", listener);
        host.waitUntil(() -> !events.isEmpty());
        // The splash request carries type 2, where the banner's carried type 1.
        assertTrue(host.printed().contains("\"type\":2"));
        assertEquals("[success]", events.toString());
        // After 5 s the splash closes by itself and removes its view from the container.
        host.step("{\"wait\": 5000}");
        assertEquals("[success, close]", events.toString());
        assertEquals(0, container.getChildCount());

        events.clear();
        OPENSplash.getInstance().showSplash(host.activity(), container, "oa-splash", listener);
        // A click opens the advert's page, and 6 s later still no close has been reported while
        // that page stays open.
        host.waitUntil(() -> !events.isEmpty()).step("{\"click\": \"iv_one\"}").step("{\"wait\": 6000}");
        assertEquals("[success, click]", events.toString());
        // Going back from the page closes the splash, and the singleton drops its listener.
        host.step("{\"click\": \"Back\"}");
        assertEquals("[success, click, close]", events.toString());
        assertNull(OPENSplash.getInstance().listener);
    }

    @Test
    public void aDownloadSplashHandsOnTheInstallAndClosesInItsTime() throws Exception {
        OPENSplash.getInstance().showSplash(host.activity(), container, "oa-splash-app", listener);
        // Clicking a download advert starts the APK download and the install intent.
        host.waitUntil(() -> !events.isEmpty()).step("{\"click\": \"iv_one\"}")
                .waitUntil("type=application/vnd.android.package-archive");
        assertTrue(host.printed().contains("stub-server: GET /media/demo.apk"));
        // The download does not keep the splash open: it still closes after 5 s and empties the
        // container.
        host.step("{\"wait\": 5000}");
        assertEquals("[success, click, close]", events.toString());
        assertEquals(0, container.getChildCount());
    }
}
