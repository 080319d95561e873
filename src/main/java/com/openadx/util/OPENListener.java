package com.openadx.util;

/**
 * What an ad of the SDK reports: shown, refused or failed (with a code and message), clicked,
 * closed.
 */
public interface OPENListener {
    void onSuccess();

    void onNo(int code, String message);

    void onClick();

    void onClose();
}
