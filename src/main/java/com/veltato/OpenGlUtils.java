/*
 * Helpers for OpenGL ES 3.0. One drains the GL error queue into the log. The other turns vertex
 * and fragment shader source into a linked program id, where 0 means failure. loadProgram compiles
 * both shaders through loadShader, links them, and frees every shader and failed program it has
 * created.
 */
package com.veltato;

import static android.opengl.GLES30.*;

public class OpenGlUtils {
    private static final String TAG = "OpenGlUtils";

    /**
     * Logs every pending GL error, naming the operation that was checked.
     */
    public static void checkGlError(String op) {
        int error;
        // glGetError returns one flag per call, so the loop keeps reading until GL_NO_ERROR to
        // report and clear every pending flag.
        while ((error = glGetError()) != GL_NO_ERROR) {
            Log.e(TAG, op + ": glError 0x" + Integer.toHexString(error));
        }
    }

    /**
     * Compiles both shaders and links them; 0 when either fails to compile or the link fails.
     */
    public static int loadProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GL_VERTEX_SHADER, vertexSource);
        if (vertex == 0) {
            return 0;
        }
        int fragment = loadShader(GL_FRAGMENT_SHADER, fragmentSource);
        // The vertex shader already exists at this point, so it is deleted before giving up.
        if (fragment == 0) {
            glDeleteShader(vertex);
            return 0;
        }
        int program = glCreateProgram();
        glAttachShader(program, vertex);
        glAttachShader(program, fragment);
        glLinkProgram(program);
        int[] linked = new int[1];
        glGetProgramiv(program, GL_LINK_STATUS, linked, 0);
        // Shaders may be deleted once they are attached; GL frees them together with the program,
        // so neither of them leaks whether the link succeeds or not.
        glDeleteShader(vertex);
        glDeleteShader(fragment);
        if (linked[0] == 0) {
            // The info log is read before glDeleteProgram, because the program id is no longer
            // valid afterwards.
            Log.e(TAG, "link failed: " + glGetProgramInfoLog(program));
            glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = glCreateShader(type);
        glShaderSource(shader, source);
        glCompileShader(shader);
        int[] compiled = new int[1];
        glGetShaderiv(shader, GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            // The log is read before the shader is deleted; the caller sees only the 0.
            Log.e(TAG, "compile failed: " + glGetShaderInfoLog(shader));
            glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
