/*
 * Adds appId, bidId and advertId as query parameters to the log URL it is given and sends the
 * request asynchronously on the shared OpenAdx client. Impressions and clicks take the same path;
 * they differ only by the URL the caller passes.
 */
package app.openadx.common;

import com.openadx.OpenAdx;

import java.io.IOException;

import app.sdk.common.LogUtil;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the impression and click logs of an advert to the log URL given.
 */
public class ReportClient {
    private static ReportClient instance;

    /**
     * Created lazily under the class lock, so simultaneous first calls still share one instance.
     */
    public static synchronized ReportClient getInstance() {
        if (instance == null) {
            instance = new ReportClient();
        }
        return instance;
    }

    public void reportImpression(String url, String bidId, String advertId) {
        report(url, bidId, advertId);
    }

    public void reportClick(String url, String bidId, String advertId) {
        report(url, bidId, advertId);
    }

    private void report(String url, String bidId, String advertId) {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL, and nothing here
        // catches it.
        HttpUrl logUrl = HttpUrl.get(url).newBuilder()
                .addQueryParameter("appId", OpenAdx.appId)
                .addQueryParameter("bidId", bidId)
                .addQueryParameter("advertId", advertId)
                .build();
        OpenAdx.client.newCall(new Request.Builder().url(logUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The callback runs on OkHttp's threads; a failure is only logged and is not
                // retried.
                LogUtil.log("上报失败--", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is never read, but closing the response releases its connection.
                response.close();
            }
        });
    }
}
