/*
 * Handed to onHandle; the handler passes its answer string here.
 */
package com.netease.readwap;

public interface IHandlerCallback {
    void onCallback(String callbackData);
}
