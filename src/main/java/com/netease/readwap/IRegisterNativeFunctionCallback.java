/*
 * Handles a named call with its data, and answers through the callback.
 */
package com.netease.readwap;

public interface IRegisterNativeFunctionCallback {
    void onHandle(String name, String data, IHandlerCallback callback);
}
