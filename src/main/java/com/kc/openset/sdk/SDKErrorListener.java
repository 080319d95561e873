package com.kc.openset.sdk;

/**
 * Told when a source's ad fails, so that the next source is tried.
 */
public interface SDKErrorListener {
    void onerror();
}
