/*
 * Stand-in for libFaceAligment.so, the face landmark tracker (GPUImageNativeLibrary.faInit,
 * faRelease, processMultiFaces, faGetShape2). There is no tracker model here: init hands out a
 * handle, and tracking and detection find no face (face count 0).
 */
#include <jni.h>

JNIEXPORT jlong JNICALL Java_com_meltavex_filter_gpuimage_GPUImageNativeLibrary_faInit(
        JNIEnv *env, jclass cls, jstring config, jstring cascade, jstring model)
{
    return 1;
}

JNIEXPORT void JNICALL Java_com_meltavex_filter_gpuimage_GPUImageNativeLibrary_faRelease(
        JNIEnv *env, jclass cls, jlong handle)
{
}

static void no_face(JNIEnv *env, jintArray count)
{
    if (count != NULL && (*env)->GetArrayLength(env, count) > 0) {
        jint zero = 0;
        (*env)->SetIntArrayRegion(env, count, 0, 1, &zero);
    }
}

JNIEXPORT jintArray JNICALL Java_com_meltavex_filter_gpuimage_GPUImageNativeLibrary_processMultiFaces(
        JNIEnv *env, jclass cls, jlong handle, jintArray pixels, jint width, jint height,
        jint orientation, jintArray rects, jintArray points, jintArray count, jint rotation,
        jfloatArray pose)
{
    no_face(env, count);
    return rects;
}

JNIEXPORT void JNICALL Java_com_meltavex_filter_gpuimage_GPUImageNativeLibrary_faGetShape2(
        JNIEnv *env, jclass cls, jlong handle, jobject bitmap, jintArray rects, jintArray points,
        jintArray count, jfloatArray pose)
{
    no_face(env, count);
}
