package com.netease.readwap;

/**
 * What the reading page asks of the app through ReadWebView.
 */
public interface IReadWapCallback {
    void doLogin(ISetSDKAuthListener listener, String from);

    void saveSDKAuth(String sdkAuth);

    void doPay(String rechargeUuid, int amount, int payMethod, IPayResultListener listener);

    void notifyThemeChanged(boolean isNightMode);

    void notifyCurrentBookProgress(String bookId, String bookName, double progress);
}
