/*
 * Sends the SDK's HTTP GET requests to the ad server. The two asynchronous HttpGet overloads fetch
 * configuration from config_path plus the slot id on a new thread. They pass the joined response
 * text, or an error, to an HttpCallBackListener on that same background thread. reportEvent builds
 * an event URL from an AdDspConfig's ids and device identifiers and sends it through the blocking
 * HttpGet(String), which discards the response. Each call makes its own thread and connection;
 * calls share nothing except the static URLs in AdDspConfig.
 */
package com.selroren.dsp.utils;

import android.content.Context;

import com.selroren.dsp.model.AdDspConfig;
import com.selroren.madsdk.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class DspUtils {


    /**
     * Adds the package name, IMEI and ANDROID_ID as query parameters exactly as returned, so a
     * null identifier is sent as the text "null".
     */
    public static void HttpGet(final Context context,final String sid, final HttpCallBackListener httpCallBackListener) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                String imei = DeviceUtil.getImei(context);
                String android_id = DeviceUtil.getAndroidId(context);
                DeviceUtil.deviceMac(context);


                StringBuilder sb_req_url = new StringBuilder();
                sb_req_url.append("?pkg=" + context.getPackageName())
                        .append("&imei=" + imei)
                        .append("&androidId=" + android_id);
                // trim removes only the whitespace at both ends of the assembled URL.
                String reqUrl = (AdDspConfig.config_path + sid + sb_req_url.toString()).trim();

                Log.d("http get", "run " + reqUrl);
                HttpURLConnection connection = null;
                StringBuilder res = new StringBuilder();
                try {
                    URL url = new URL(reqUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("Charset", "UTF-8");
                    // Only status 200 counts as success; any other status sends a plain Exception
                    // with no message to onError.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = connection.getInputStream();
                        // The reader decodes with the platform default charset; the Charset
                        // request header has no effect on how the body is decoded.
                        BufferedReader bufr = new BufferedReader(new InputStreamReader(is));
                        String inputString = "";
                        // readLine strips line breaks, so a body spread over several lines is
                        // joined with no separator.
                        while ((inputString = bufr.readLine()) != null) {
                            res.append(inputString);
                        }
                        if (bufr != null) {
                            bufr.close();
                        }

                        if (httpCallBackListener != null) {
                            httpCallBackListener.onFinish(res.toString());
                        }
                    } else {
                        if (httpCallBackListener != null) {
                            httpCallBackListener.onError(new Exception());
                        }
                    }

                } catch (IOException e) {
                    Log.e(e.getCause());
                    if (httpCallBackListener != null) {
                        httpCallBackListener.onError(e);
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

            }
        }).start();
    }







    /**
     * Works like the overload above but sends no device parameters, and the URL is config_path
     * followed directly by sid, without trimming.
     */
    public static void HttpGet(final String sid, final HttpCallBackListener httpCallBackListener) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                String reqUrl = AdDspConfig.config_path + sid;

                Log.d("http get", "run " + reqUrl);
                HttpURLConnection connection = null;
                StringBuilder res = new StringBuilder();
                try {
                    URL url = new URL(reqUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("Charset", "UTF-8");
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = connection.getInputStream();
                        BufferedReader bufr = new BufferedReader(new InputStreamReader(is));
                        String inputString = "";
                        while ((inputString = bufr.readLine()) != null) {
                            res.append(inputString);
                        }
                        if (bufr != null) {
                            bufr.close();
                        }

                        if (httpCallBackListener != null) {
                            httpCallBackListener.onFinish(res.toString());
                        }
                    } else {
                        if (httpCallBackListener != null) {
                            httpCallBackListener.onError(new Exception());
                        }
                    }

                } catch (IOException e) {
                    Log.e(e.getCause());
                    if (httpCallBackListener != null) {
                        httpCallBackListener.onError(e);
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

            }
        }).start();
    }


    /**
     * Blocks the caller's thread until the status line arrives, and the argument is a full URL
     * rather than a slot id. The body is never read, and failures are only logged.
     */
    public static void HttpGet(final String sid) {

        String reqUrl = sid.trim();
        HttpURLConnection connection = null;
        try {
            URL url = new URL(reqUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.connect();
            connection.getResponseCode();

        } catch (IOException e) {
            Log.e(e.getCause());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }


    /**
     * Returns at once for a null config. Otherwise a new thread builds
     * base_url/event/<eventType>/<sid>/<requestId>? and adds the device ids, the config's app and
     * slot ids, the current time in milliseconds, a literal msg=null, the platform code and
     * adSpaceConfigId. Every exception, including one from a null adPlatForm, is caught and
     * logged, so the caller never learns whether the report was sent.
     */
    public static void reportEvent(final Context context, final String eventType, final AdDspConfig adDspConfig) {
        if (adDspConfig == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String imei = DeviceUtil.getImei(context);
                    String android_id = DeviceUtil.getAndroidId(context);
                    String mac = DeviceUtil.deviceMac(context);

                    String URL = AdDspConfig.base_url + "event/" + eventType + "/" + adDspConfig.sid + "/" + adDspConfig.requestId + "?";

                    StringBuilder sb_req_url = new StringBuilder();
                    sb_req_url.append("imei=" + imei)
                            .append("&androidId=" + android_id)
                            .append("&mac=" + mac)
                            .append("&appId=" + adDspConfig.app_id)
                            .append("&adPlatformAdSpaceId=" + adDspConfig.adslot_id)
                            .append("&requestTime=" + System.currentTimeMillis())
                            .append("&msg=" + "null")
                            .append("&adPlatformSdkType=" + adDspConfig.adPlatForm.getValue())
                            .append("&adSpaceConfigId=" + adDspConfig.adSpaceConfigId);
                    Log.d("report", " " + URL + sb_req_url.toString());
                    // The blocking overload runs on this worker thread, and the response status is
                    // not examined.
                    HttpGet(URL + sb_req_url.toString());
                } catch (Exception e) {
                    Log.e(e.getCause());
                }
            }
        }).start();
    }


    /**
     * Both methods are called on the request's background thread, so any UI work has to be posted
     * elsewhere.
     */
    public interface HttpCallBackListener {
        void onFinish(String response);

        void onError(Exception e);
    }

}
