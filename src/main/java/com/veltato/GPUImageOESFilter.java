/*
 * Shows frames that a producer writes into a SurfaceTexture, drawing them unchanged through a
 * passthrough shader pair that samples an external OES texture. Init runs on a thread with a
 * current GL context: it creates the texture, creates the SurfaceTexture or reattaches the kept
 * one, installs a frame listener and builds the program. The listener and draw share one flag
 * under a lock; draw latches a frame and renders only when a frame has arrived since the last
 * draw. detachFromGLContext and attachToGLContext move the texture and program to another context,
 * and destroy releases them.
 */
package com.veltato;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.opengl.GLES30;
import android.os.Build;
import android.support.annotation.RequiresApi;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.LinkedList;

import static android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
import static android.opengl.GLES30.*;

public class GPUImageOESFilter {
    /**
     * Passes the vertex position through unchanged and forwards the xy of the texture coordinate
     * to the fragment stage.
     */
    public static final String NO_FILTER_VERTEX_SHADER = ""
            + "attribute vec4 position;                                                               \n"
            + "attribute vec4 inputTextureCoordinate;                                                 \n"
            + "varying vec2 textureCoordinate;                                                        \n"
            + "                                                                                       \n"
            + "void main()                                                                            \n"
            + "{                                                                                      \n"
            + "    gl_Position = position;                                                            \n"
            + "    textureCoordinate = inputTextureCoordinate.xy;                                     \n"
            + "}";
    /**
     * The extension directive is needed for samplerExternalOES, and the uniform name must match
     * the lookup in buildProgram.
     */
    public static final String NO_FILTER_FRAGMENT_SHADER = ""
            + "#extension GL_OES_EGL_image_external : require                                     \n"
            + "varying highp vec2 textureCoordinate;                                              \n"
            + "uniform samplerExternalOES inputImageTexture1;                                      \n"
            + "void main()                                                                        \n"
            + "{                                                                                  \n"
            + "     gl_FragColor = texture2D(inputImageTexture1, textureCoordinate);               \n"
            + "}";
    private String TAG = GPUImageOESFilter.class.getSimpleName();
    protected int mGLProgId;
    protected int mGLAttribPosition;
    protected int mGLUniformTexture1;
    protected int mGLAttribTextureCoordinate;
    protected int mTextureTarget;
    private final LinkedList<Runnable> mRunOnDraw = null;
    private boolean mIsInitialized;

    /**
     * One-element array because glGenTextures writes names into an array; a value of 0 after
     * destroy means no texture is held.
     */
    private int[] mOESTextures;

    private SurfaceTexture mSurfaceTexture1 = null;
    /**
     * Set by the frame listener and cleared by draw, always under lock; true means a frame is
     * waiting to be latched.
     */
    private boolean mFrameAvailable1 = false;
    private Object lock = new Object();

    private String mVertexShader,mFragmentShader;

    private InputSurface mInputSurface;

    public GPUImageOESFilter(String vertexShader,String fragmentShader) {
        mVertexShader = vertexShader;
        mFragmentShader = fragmentShader;
        mTextureTarget = GL_TEXTURE_EXTERNAL_OES;
        mOESTextures=new int[1];
    }

    public GPUImageOESFilter(InputSurface inputSurface) {
        this(NO_FILTER_VERTEX_SHADER,NO_FILTER_FRAGMENT_SHADER);
        mInputSurface=inputSurface;

    }


    /**
     * A reused SurfaceTexture is marked as having a frame, so the first draw after reattaching
     * latches whatever image is pending; if attaching fails the error is logged and the flag stays
     * unchanged.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void Init() {

        OpenGlUtils.checkGlError("init start");
        glGenTextures(1, mOESTextures, 0);
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_EXTERNAL_OES, mOESTextures[0]);
        // Clamping both axes stops coordinates outside 0 to 1 from wrapping to the opposite edge.
        glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
        glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        if(mSurfaceTexture1==null) {
            mSurfaceTexture1 = new SurfaceTexture(mOESTextures[0]);
        }else {
            try {
                mSurfaceTexture1.attachToGLContext(mOESTextures[0]);
                mFrameAvailable1 = true;
            }catch (RuntimeException e){
                android.util.Log.e(TAG,"attachToGLContext failed:" + e.getMessage());
            }
        }
        // The callback can arrive on another thread, so the flag is written only under the shared
        // lock.
        mSurfaceTexture1.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                Log.d(TAG,"filter mFrameAvailable1 = true");
                synchronized (lock) {
                    mFrameAvailable1 = true;
                }
            }
        });

        buildProgram();
        mIsInitialized = true;
        OpenGlUtils.checkGlError("init end");
    }

    /** Compiles the shaders into a program and looks up the names that draw uses. */
    private void buildProgram() {
        mGLProgId = OpenGlUtils.loadProgram(mVertexShader, mFragmentShader);
        mGLAttribPosition = glGetAttribLocation(mGLProgId, "position");
        mGLUniformTexture1 = glGetUniformLocation(mGLProgId, "inputImageTexture1");
        mGLAttribTextureCoordinate = glGetAttribLocation(mGLProgId, "inputTextureCoordinate");
    }

    /**
     * Keeps the texture name in mOESTextures; attachToGLContext must run on the new context's
     * thread before draw is used again.
     */
    public void detachFromGLContext(){
        glDeleteProgram(mGLProgId);
        mSurfaceTexture1.setOnFrameAvailableListener(null);
        mSurfaceTexture1.detachFromGLContext();
    }
    /**
     * Replaces the stored SurfaceTexture with the one given and binds it to the kept texture name
     * in the current context.
     */
    public void attachToGLContext(SurfaceTexture surfaceTexture){
        mSurfaceTexture1=surfaceTexture;
        mSurfaceTexture1.attachToGLContext(mOESTextures[0]);
        // detachFromGLContext deleted the program, so it is built again for this context.
        buildProgram();
        mSurfaceTexture1.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                Log.i(TAG, "filter mFrameAvailable1 = true");
                synchronized (lock) {
                    mFrameAvailable1 = true;
                }
            }
        });
    }

    public SurfaceTexture getSurfaceTexture1() {
        return mSurfaceTexture1;
    }

    public boolean isFrameAvliable(){
        boolean ret;
        synchronized (lock) {
            ret = mFrameAvailable1;
        }
        return ret;
    }

    /**
     * Returns false when Init has not run, there is no SurfaceTexture or no new frame has arrived;
     * otherwise draws and returns true. Each vertex takes 3 floats from cubeBuffer and 2 from
     * textureBuffer, and six vertices are read.
     */
    public boolean draw(final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {

        boolean ret=false;
        glUseProgram(mGLProgId);
        if (!mIsInitialized) {
            return ret;
        }
        if(mSurfaceTexture1==null){
            return ret;
        }

        synchronized (lock) {
            // Latching and clearing happen under the lock, so a frame that arrives later sets the
            // flag again and is not lost. If updateTexImage throws, the flag is still cleared and
            // the previous texture contents are drawn.
            if (mFrameAvailable1) {
                try {
                    mSurfaceTexture1.updateTexImage();
                }
                catch(Exception ex) {
                    ex.printStackTrace();
                }
                mFrameAvailable1 = false;
            }
            else{
                return ret;
            }
        }



        ((Buffer) cubeBuffer).position(0);
        // Both buffers are rewound first because GL reads from each buffer's current position.
        glVertexAttribPointer(mGLAttribPosition, 3, GL_FLOAT, false, 0, cubeBuffer);
        glEnableVertexAttribArray(mGLAttribPosition);
        ((Buffer) textureBuffer).position(0);
        glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GL_FLOAT, false, 0,
                textureBuffer);
        glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(mTextureTarget, mOESTextures[0]);
        // Points the sampler at unit 0, the unit made active just above.
        glUniform1i(mGLUniformTexture1, 0);
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 6);
        // Disabling the arrays and unbinding the texture leaves no filter state behind for later
        // GL calls.
        glDisableVertexAttribArray(mGLAttribPosition);
        glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        glBindTexture(mTextureTarget,0);
        glFlush();
        ret=true;
        return ret;
    }

    /**
     * Clears mIsInitialized first so draw returns false from then on. Any pending frame is latched
     * before detaching, and each step catches its own exception so cleanup goes on. The
     * SurfaceTexture is kept, so a later Init takes the reattach branch.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void destroy() {
        mIsInitialized = false;
        glDeleteProgram(mGLProgId);

        if (mSurfaceTexture1 != null) {
            mSurfaceTexture1.setOnFrameAvailableListener(null);
            try {
                mSurfaceTexture1.updateTexImage();
            }catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mSurfaceTexture1.detachFromGLContext();
            }catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Zeroing the name after deleting it makes a second destroy skip the delete.
        if(mOESTextures[0]!=0) {
            glDeleteTextures(1, mOESTextures, 0);
            mOESTextures[0] = 0;
        }

    }
}
