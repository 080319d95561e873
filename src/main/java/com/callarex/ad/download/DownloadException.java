/*
 * A checked download failure, built from a message, a cause, or both.
 */
package com.callarex.ad.download;

public class DownloadException extends Exception {

    public DownloadException(String message) {
        super(message);
    }

    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Takes the cause's message as its own.
     */
    public DownloadException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
