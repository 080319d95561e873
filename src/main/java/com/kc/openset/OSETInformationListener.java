package com.kc.openset;

import android.view.View;

import java.util.List;

/**
 * What the feed ads of the SDK report, each with its view.
 */
public interface OSETInformationListener {
    void loadSuccess(List<View> views);

    void onShow(View view);

    void onError(String code, String msg);

    void onClick(View view);

    void onClose(View view);

    void onRenderSuccess(View view);

    void onRenderFail(View view);

    void onVideoPlayError(View view, String code, String msg);
}
