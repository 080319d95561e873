/*
 * Runs an advert's network work off the main thread and hands the results back to it. loadImage
 * and the download branch of openOrInstallApp each start their own thread, read through open, and
 * post their result to the main-looper handler, so the image view and the listener are only
 * touched on the main thread. openOrInstallApp first looks for the installed app's launch intent
 * and downloads only when there is none. animateSkipText does only local view work.
 */
package app.openadx.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.openadx.util.DownloadListener;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.sdk.common.LogUtil;

/**
 * The SDK's helpers for an advert's image, its "ad" label and its app.
 */
public class DownloadUtil {
    /**
     * Bound to the main looper, so runnables posted from the worker threads run on the UI thread.
     */
    private static final Handler main = new Handler(Looper.getMainLooper());

    /** Fetches the image over http in the background and shows it. */
    public static void loadImage(Context context, final ImageView imageView, final String url) {
        // open blocks on the network, so the whole read runs on a thread of its own.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = open(url)) {
                    // Decoding happens on the worker thread; only the finished bitmap crosses to
                    // the main thread.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    // A status other than 200 or a network failure ends here, and the image view
                    // keeps whatever it showed before.
                    LogUtil.log("图片加载失败--", e.getMessage());
                }
            }
        }).start();
    }

    /** The small "ad" label, moving up through its scroll view again and again. */
    public static void animateSkipText(ScrollView scrollView, TextView textView) {
        textView.setText("广告");
        // X stays put while Y goes from one parent height (1 with RELATIVE_TO_PARENT) down to 0,
        // so the label enters from below the scroll view and rises to its laid-out place.
        TranslateAnimation move = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
        move.setDuration(1500);
        // With the 1500 ms duration, the label rises once every 1.5 s and starts again from the
        // bottom until its animation is cleared.
        move.setRepeatCount(Animation.INFINITE);
        textView.startAnimation(move);
    }

    /**
     * The advertised app ("packageName") is opened when it is installed; otherwise its package
     * ("downloadUrl") is downloaded and the install intent handed to the listener.
     */
    public static void openOrInstallApp(final Context context, JSONObject advert, final DownloadListener listener) {
        // getLaunchIntentForPackage returns null when no launchable app with that package is
        // installed, and that sends control to the download branch.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(advert.optString("packageName"));
        if (launch != null) {
            // The app is already installed: the launch intent goes to the listener at once, on the
            // caller's thread, and nothing is downloaded.
            listener.starIntent(launch);
            return;
        }
        final String url = advert.optString("downloadUrl");
        // The file is named after the package, so a second download of the same package writes
        // over the first one.
        final File apk = new File(context.getExternalCacheDir(), advert.optString("packageName") + ".apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = open(url); OutputStream out = new FileOutputStream(apk)) {
                    // Copies in chunks of up to 8192 bytes; read returns -1 only at the end of the
                    // stream, and a short read writes just its n bytes.
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } catch (IOException e) {
                    LogUtil.log("下载失败--", e.getMessage());
                    // A failed download returns before the install intent is built, so the
                    // listener is not called in that case.
                    return;
                }
                final Intent install = new Intent(Intent.ACTION_VIEW);
                // The package-archive MIME type is what lets the system installer answer this VIEW
                // intent.
                install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Posted back so that the listener's starIntent runs on the main thread.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.starIntent(install);
                    }
                });
            }
        }).start();
    }

    /**
     * Both downloads use this: 5 s connect and read timeouts, and any status other than 200, for
     * example 404, becomes an IOException carrying the code and the URL, so callers handle HTTP
     * and network errors in the same catch.
     */
    private static InputStream open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
        }
        return conn.getInputStream();
    }
}
