/* Stand-in for the player's native muxer library (aplayer_android_1.2.2.318), which can't be had
 * here: XLMutilSegmentMuxer's native side. It appends the segment files' bytes, in order, to the
 * output file, reporting progress 0..100 and then completion through postEventFromNative. That
 * joins segments that can be concatenated as they are (MPEG-TS), not MP4 files. */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MSG_WHAT_PROGRESS 0x801
#define MSG_WHAT_COMPLETE 0x802

typedef struct {
    char **segments;
    int count;
    char *out_path;
    volatile int cancelled;
} Muxer;

static jfieldID context_field;
static jmethodID post_event;

static char *copy_string(JNIEnv *env, jstring s) {
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

static Muxer *get_muxer(JNIEnv *env, jobject thiz) {
    return (Muxer *) (intptr_t) (*env)->GetLongField(env, thiz, context_field);
}

static void post(JNIEnv *env, jobject thiz, int what, int arg1, int arg2) {
    jclass cls = (*env)->GetObjectClass(env, thiz);
    (*env)->CallStaticVoidMethod(env, cls, post_event, thiz, what, arg1, arg2);
}

JNIEXPORT void JNICALL Java_com_veltato_XLMutilSegmentMuxer__1init(JNIEnv *env, jclass cls) {
    context_field = (*env)->GetFieldID(env, cls, "mNativeContext", "J");
    post_event = (*env)->GetStaticMethodID(env, cls, "postEventFromNative", "(Ljava/lang/Object;III)V");
}

JNIEXPORT void JNICALL Java_com_veltato_XLMutilSegmentMuxer__1setup(JNIEnv *env, jobject thiz,
        jobject segments, jstring out_path) {
    jclass list = (*env)->GetObjectClass(env, segments);
    jmethodID size = (*env)->GetMethodID(env, list, "size", "()I");
    jmethodID get = (*env)->GetMethodID(env, list, "get", "(I)Ljava/lang/Object;");
    Muxer *m = calloc(1, sizeof(Muxer));
    m->count = (*env)->CallIntMethod(env, segments, size);
    m->segments = calloc(m->count, sizeof(char *));
    for (int i = 0; i < m->count; i++) {
        jstring s = (jstring) (*env)->CallObjectMethod(env, segments, get, i);
        m->segments[i] = copy_string(env, s);
        (*env)->DeleteLocalRef(env, s);
    }
    m->out_path = copy_string(env, out_path);
    (*env)->SetLongField(env, thiz, context_field, (jlong) (intptr_t) m);
}

/* Appends one file to out; 0 when all of it was read and written. */
static int append(FILE *out, const char *path) {
    FILE *in = fopen(path, "rb");
    if (in == NULL) {
        return -1;
    }
    char buf[65536];
    size_t n;
    int result = 0;
    while ((n = fread(buf, 1, sizeof buf, in)) > 0) {
        if (fwrite(buf, 1, n, out) != n) {
            result = -1;
            break;
        }
    }
    if (ferror(in)) {
        result = -1;
    }
    fclose(in);
    return result;
}

JNIEXPORT jint JNICALL Java_com_veltato_XLMutilSegmentMuxer__1start(JNIEnv *env, jobject thiz) {
    Muxer *m = get_muxer(env, thiz);
    int result = -1;
    FILE *out = m == NULL ? NULL : fopen(m->out_path, "wb");
    if (out != NULL) {
        result = 0;
        post(env, thiz, MSG_WHAT_PROGRESS, 0, 0);
        for (int i = 0; i < m->count && result == 0; i++) {
            if (m->cancelled || append(out, m->segments[i]) != 0) {
                result = -1;
            } else {
                int progress = (i + 1) * 100 / m->count;
                post(env, thiz, MSG_WHAT_PROGRESS, progress, progress);
            }
        }
        if (fclose(out) != 0) {
            result = -1;
        }
    }
    post(env, thiz, MSG_WHAT_COMPLETE, result, result == 0);
    return result;
}

JNIEXPORT void JNICALL Java_com_veltato_XLMutilSegmentMuxer__1cancel(JNIEnv *env, jobject thiz) {
    Muxer *m = get_muxer(env, thiz);
    if (m != NULL) {
        m->cancelled = 1;
    }
}

JNIEXPORT void JNICALL Java_com_veltato_XLMutilSegmentMuxer__1release(JNIEnv *env, jobject thiz) {
    Muxer *m = get_muxer(env, thiz);
    if (m == NULL) {
        return;
    }
    for (int i = 0; i < m->count; i++) {
        free(m->segments[i]);
    }
    free(m->segments);
    free(m->out_path);
    free(m);
    (*env)->SetLongField(env, thiz, context_field, 0);
}
