/* Replacement for the JS bridge library (com.netease.jsbridge), which can't be had here: a
 * WebView whose page and app exchange named messages. A page message reaches the handler
 * registered under its name with a responder that answers the page; the app's own calls to the
 * page go to its bridge script. No script runs here, so the page's side is played by whoever calls
 * handlePageMessage (the start and the tests). */
package com.netease.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class JsBridgeWebView extends WebView {
    private final Map<String, JsNativeHandler> handlers = new HashMap<>();

    public JsBridgeWebView(Context context) {
        super(context);
    }

    public JsBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JsBridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void registerHandler(String name, JsNativeHandler handler) {
        handlers.put(name, handler);
    }

    public void setBridgeClient(JsBridgeWebViewClient client) {
        setWebViewClient(client);
    }

    /** A message from the app to the page's handler of that name. */
    public void callHandler(String name, String data) {
        evaluateJavascript("window.JsBridge && JsBridge.handleNativeMessage("
                + JSONObject.quote(name) + ", " + JSONObject.quote(data) + ")", null);
    }

    /** The page's entry: its message under a handler name, with the page's callback for the answer.
     * Returns false when no handler has that name. */
    public boolean handlePageMessage(String name, String data, final ValueCallback<String> pageCallback) {
        JsNativeHandler handler = handlers.get(name);
        if (handler == null) {
            return false;
        }
        handler.handle(data, new JsResponder() {
            @Override
            public void respond(String answer) {
                pageCallback.onReceiveValue(answer);
            }
        });
        return true;
    }
}
