/*
 * Reports a payment's outcome: a success flag and its transaction id.
 */
package com.netease.readwap;

public interface IPayResultListener {
    void onPayResult(boolean isPaySuccess, String transactionId);
}
