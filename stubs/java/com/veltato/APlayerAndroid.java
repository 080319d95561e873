/* Stand-in for the native player engine (APlayer), which can't be had here. It plays nothing on
 * screen: it keeps the state, position and duration of the media it opens (the duration read from
 * the file's MP4 header: a local path, an app asset or an http URL), advances the position with the
 * main looper's clock while playing, and calls its listeners on the main looper as a player would.
 * States: 1 opening, 3 paused, 4 playing, 0 closed or finished. */
package com.veltato;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import stubserver.Mp4;

public class APlayerAndroid {
    public static final String END_OF_MEDIA = "0x0";
    public static final String OPEN_FAILED = "0x80000001";
    private static final String ASSET = "file:///android_asset/";

    public interface OnOpenSuccessListener {
        void onOpenSuccess();
    }

    public interface OnPlayCompleteListener {
        void onPlayComplete(String playRet);
    }

    public interface OnBufferListener {
        void onBuffer(int percent);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            position = duration;
            state = 0;
            if (completeListener != null) {
                completeListener.onPlayComplete(END_OF_MEDIA);
            }
        }
    };
    private OnOpenSuccessListener openListener;
    private OnPlayCompleteListener completeListener;
    private OnBufferListener bufferListener;
    private View view;
    private volatile int state = 0;
    private int duration;
    private int position;
    private long playingSince;
    private int openCount;

    public void setOnOpenSuccessListener(OnOpenSuccessListener l) {
        openListener = l;
    }

    public void setOnPlayCompleteListener(OnPlayCompleteListener l) {
        completeListener = l;
    }

    public void setOnBufferListener(OnBufferListener l) {
        bufferListener = l;
    }

    public int setView(View v) {
        view = v;
        return 0;
    }

    public int setConfig(int key, String value) {
        return 0;
    }

    /** Reads the media's header in the background; the listeners hear the outcome on the main looper. */
    public int open(final String path) {
        handler.removeCallbacks(end);
        state = 1;
        position = 0;
        final int opening = ++openCount;
        handler.post(new Runnable() {
            @Override
            public void run() {
                buffer(0);
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int read = readDuration(path);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (opening != openCount || state != 1) {
                            return;
                        }
                        if (read < 0) {
                            state = 0;
                            if (completeListener != null) {
                                completeListener.onPlayComplete(OPEN_FAILED);
                            }
                            return;
                        }
                        duration = read;
                        state = 3;
                        buffer(100);
                        if (openListener != null) {
                            openListener.onOpenSuccess();
                        }
                    }
                });
            }
        }).start();
        return 0;
    }

    private void buffer(int percent) {
        if (bufferListener != null) {
            bufferListener.onBuffer(percent);
        }
    }

    public int play() {
        if (state == 3) {
            state = 4;
            playingSince = SystemClock.uptimeMillis();
            handler.postDelayed(end, duration - position);
        }
        return 0;
    }

    public int pause() {
        if (state == 4) {
            position = getPosition();
            handler.removeCallbacks(end);
            state = 3;
        }
        return 0;
    }

    public int close() {
        handler.removeCallbacks(end);
        openCount++;
        state = 0;
        position = 0;
        return 0;
    }

    public void destroy() {
        close();
        openListener = null;
        completeListener = null;
        bufferListener = null;
    }

    public int getState() {
        return state;
    }

    public int getDuration() {
        return duration;
    }

    public int getPosition() {
        if (state == 4) {
            return (int) Math.min(duration, position + SystemClock.uptimeMillis() - playingSince);
        }
        return position;
    }

    public int setPosition(int ms) {
        boolean playing = state == 4;
        pause();
        position = Math.max(0, duration > 0 ? Math.min(ms, duration) : ms);
        if (playing) {
            play();
        }
        return 0;
    }

    /** The duration in ms from the media's MP4 header, or -1 when the media can't be read. */
    private int readDuration(String path) {
        try (InputStream in = openStream(path)) {
            return Mp4.durationMs(in);
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    private InputStream openStream(String path) throws IOException {
        if (path.startsWith(ASSET)) {
            return view.getContext().getAssets().open(path.substring(ASSET.length()));
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return new URL(path).openStream();
        }
        return new FileInputStream(path.startsWith("file://") ? path.substring(7) : path);
    }
}
