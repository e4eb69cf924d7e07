/*
 * Stand-in for libbeauty.so (GPUImageNativeLibrary.EraserBrush and GetFaceColorAndLight). Both
 * work on a bitmap's pixels, which are not read here: the brush reports success and leaves the
 * result bitmap as it is, and the face colour and light report success and leave their arrays as
 * given.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_meltavex_filter_gpuimage_GPUImageNativeLibrary_EraserBrush(
        JNIEnv *env, jclass cls, jobject origin, jobject dst, jint x1, jint y1, jint x2, jint y2,
        jfloat size, jint mode)
{
    return 1;
}

JNIEXPORT jint JNICALL Java_com_meltavex_filter_gpuimage_GPUImageNativeLibrary_GetFaceColorAndLight(
        JNIEnv *env, jclass cls, jobject bitmap, jint x, jint y, jint width, jint height,
        jintArray color, jintArray light)
{
    return 1;
}
