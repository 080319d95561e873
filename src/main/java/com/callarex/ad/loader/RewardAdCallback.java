/*
 * Handles the OkHttp response for an ad-list request. It parses the JSON body on the OkHttp thread
 * and hands the outcome to the VideoCache handler, so listener code runs on that handler's thread.
 * A network failure, a server-reported error and malformed JSON each post a failure-type runnable.
 * A good response replaces manager.adList and posts a success runnable.
 */
package com.callarex.ad.loader;

import android.util.Log;

import com.callarex.ad.listener.IRewardVideoAdListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RewardAdCallback implements Callback {
    final IRewardVideoAdListener listener;
    final VideoCache manager;

    RewardAdCallback(VideoCache manager, IRewardVideoAdListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.i("onFailure", String.valueOf(e.getMessage()));
        manager.handler.post(new FailureRunnable(this, "loadAd 请求失败"));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // string() reads the whole body into memory; an OkHttp body can be consumed only once.
        String result = response.body().string();
        Log.i("result", result);
        try {
            // The list is cleared before parsing, so an error result or a parse failure leaves it
            // empty.
            manager.adList.clear();
            JSONObject jObj = new JSONObject(result);
            // A missing "result" key throws JSONException and is reported as a parse error rather
            // than a request failure.
            if (jObj.getString("result").equals("error")) {

                //错误结果
                final String errorMsg = jObj.getString("error");
                manager.handler.post(new FailureRunnable(this, errorMsg));

            } else {

                // The "list" value is read as a string and parsed again as an array.
                JSONArray list = new JSONArray(jObj.getString("list"));
                manager.adList = VideoCache.parseAdList(manager, list);
                //成功结果
                manager.handler.post(new SuccessRunnable(this));
            }
        } catch (JSONException e) {
            //解析异常
            e.printStackTrace();
            manager.handler.post(new ParseErrorRunnable(this, e));
        }
    }
}
