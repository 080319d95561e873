/* Replacement for the JS bridge library (com.netease.jsbridge), which can't be had here. */
package com.netease.jsbridge;

/** Answers one page message. */
public interface JsResponder {
    void respond(String data);
}
