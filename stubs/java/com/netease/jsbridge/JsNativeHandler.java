/* Replacement for the JS bridge library (com.netease.jsbridge), which can't be had here. */
package com.netease.jsbridge;

/** Handles one kind of page message; the responder answers the page. */
public interface JsNativeHandler {
    void handle(String data, JsResponder responder);
}
