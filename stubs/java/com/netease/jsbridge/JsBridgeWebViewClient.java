/* Replacement for the JS bridge library (com.netease.jsbridge), which can't be had here. */
package com.netease.jsbridge;

import android.webkit.WebViewClient;

/** The client that a bridge web view loads its pages with. */
public class JsBridgeWebViewClient extends WebViewClient {
}
