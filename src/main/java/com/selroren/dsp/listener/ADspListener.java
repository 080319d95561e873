package com.selroren.dsp.listener;

/**
 * What every ad of the DSP reports when it fails: on its last platform, or without a config.
 */
public interface ADspListener {
    void onAdFailed(String msg);
}
