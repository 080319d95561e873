/*
 * Handles a tap on the splash skip text by cancelling the controller's pending countdown step and
 * closing the splash through the app listener.
 */
package com.kc.openset.ad;

import android.view.View;

import com.kc.openset.OSETListener;

public class SkipClickListener implements View.OnClickListener {
    public final SplashController controller;
    public final OSETListener listener;

    public SkipClickListener(SplashController controller, OSETListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // 点击 SkipText 时停止倒计时并关闭广告
        controller.handler.removeCallbacks(controller.countdownTask);
        // Because the callback is removed first, the countdown cannot later call onClose a second
        // time on reaching zero.
        listener.onClose();
    }
}
