/*
 * Merges the files listed in segments into one output file through native methods, and reports
 * progress and completion to Java listeners through a static callback that native code invokes.
 * The constructor hands the list and output path to native setup. MuxTask treats the return of
 * start as the end of processing, then calls release. Release must run before the object is
 * collected, or finalize throws. MuxTask runs the whole sequence on its own thread and lets
 * another thread cancel it.
 */
package com.veltato;

import android.support.annotation.Keep;

import java.util.ArrayList;

public class XLMutilSegmentMuxer {
    private static final String TAG = "meeeXLMutilSegmentMuxer";
    private static final int MSG_WHAT_PROGRESS = 0x801;
    private static final int MSG_WHAT_COMPLETE = 0x802;

    @Keep
    private long mNativeContext; // accessed by native methods
    /**
     * Set only by release and checked in finalize.
     */
    private boolean isReleased = false;
    private OnProgressListener mOnProgressListener;
    private OnCompleteListener mOnCompleteListener;
    private ArrayList<String> mSegments = new ArrayList<>();
    private String mOutPath;

    static {
        try {
            System.loadLibrary("aplayer_android_1.2.2.318");
        } catch (Exception e) {
            Log.e(TAG, "loadLibrary fail" + e.toString());
        }
        // Native class-level setup runs once, when the class loads, after the library load
        // attempt.
        _init();
    }

    private static native void _init();

    private native void _setup(ArrayList<String> mSegments, String mOutPath);


    private native int _start();

    private native void _cancel();

    private native void _release();

    public static class MuxTask {

        private ArrayList<String> mSegments;
        private String mOutPath;
        private OnProgressListener mOnProgressListener;
        private OnCompleteListener mOnCompleteListener;
        private volatile boolean mProcessEnd;
        private XLMutilSegmentMuxer muxer;

        public MuxTask(ArrayList<String> mSegments,
                       String mOutPath,
                       OnProgressListener mOnProgressListener,
                       OnCompleteListener mOnCompleteListener){
            this.mSegments = mSegments;
            this.mOutPath = mOutPath;
            this.mOnProgressListener = mOnProgressListener;
            this.mOnCompleteListener = mOnCompleteListener;

            // If the list is null or empty, or the path is null, no thread starts and neither
            // listener is ever called.
            if (mSegments != null && mOutPath != null && !mSegments.isEmpty()){
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // The muxer is created on the worker thread, so cancel does nothing until
                        // this assignment has happened.
                        muxer =  new XLMutilSegmentMuxer(mSegments, mOutPath);
                        muxer.setOnProgressListener(mOnProgressListener);
                        muxer.setOnCompleteListener(mOnCompleteListener);

                        mProcessEnd = false;
                        muxer.start();

                        // Marked ended before release, so a later cancel call no longer reaches
                        // the native object once start has returned.
                        mProcessEnd = true;
                        muxer.release();
                    }
                }).start();
            }
        }

        public void cancel(){
            if (muxer != null && !mProcessEnd) {
                muxer.cancel();
            }
        }
    }

    public XLMutilSegmentMuxer(ArrayList<String> segments, String outPath) {
        mSegments = segments;
        mOutPath = outPath;
        // Native state is prepared here, so start, cancel and release rely on it already existing.
        _setup(mSegments, mOutPath);
    }

    public void setOnProgressListener(OnProgressListener lsr) {
        mOnProgressListener = lsr;
    }

    public void setOnCompleteListener(OnCompleteListener lsr){
        mOnCompleteListener = lsr;
    }

    public int start(){
        return _start();
    }

    public void cancel(){
        _cancel();
    }

    public void release(){
        _release();
        // The flag is set after native release returns.
        isReleased = true;
    }
     
    public interface OnProgressListener {
        void onProgress(int progress);
    }

    public interface OnCompleteListener {
        void onComplete(boolean isSuccess);
    }

    // Called from native code.
    @Keep
    @SuppressWarnings("unused")
    private static void postEventFromNative(Object weakThiz, int what,
                                            int arg1, int arg2) {
        XLMutilSegmentMuxer muxer = (XLMutilSegmentMuxer) weakThiz;
        // For progress, the listener receives arg2 while the log prints arg1.
        if (what == MSG_WHAT_PROGRESS) {
            if (muxer.mOnProgressListener != null) {
                muxer.mOnProgressListener.onProgress(arg2);
            }

            Log.e(TAG, "java progress = " + arg1);
        } else if (what == MSG_WHAT_COMPLETE) {
            if (muxer.mOnCompleteListener != null){
                // Any nonzero arg2 counts as success, for example 1 gives true and 0 gives false.
                muxer.mOnCompleteListener.onComplete( arg2 != 0 );
            }

            Log.e(TAG, "java complete =" + arg1);
        }

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // An unreleased instance makes finalization throw, so every constructed muxer needs a
        // matching release call.
        if (!isReleased) {
            throw new Exception("XLMutilSegmentMuxer not released!");
        }
    }
}
