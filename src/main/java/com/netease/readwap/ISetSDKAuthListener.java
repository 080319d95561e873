/*
 * Passed to IReadWapCallback.doLogin; receives the SDK auth string to set.
 */
package com.netease.readwap;

public interface ISetSDKAuthListener {
    void setSDKAuth(String sdkAuth);
}
