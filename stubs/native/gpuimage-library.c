/*
 * Stand-in for libgpuimage-library.so, the filters' native image helpers
 * (com.meltavex.filter.gpuimage.GPUImageNativeLibrary). YUVtoRBGA works on its arrays;
 * GetHist and GetAvgBrightness need a bitmap's pixels, which are not read here: GetHist reports
 * success and leaves the histogram as given, GetAvgBrightness answers mid grey (128).
 */
#include <jni.h>
#include "yuv.h"

JNIEXPORT void JNICALL Java_com_meltavex_filter_gpuimage_GPUImageNativeLibrary_YUVtoRBGA(
        JNIEnv *env, jclass cls, jbyteArray yuv, jint width, jint height, jintArray out)
{
    yuv_to_rgba(env, yuv, width, height, out);
}

JNIEXPORT jint JNICALL Java_com_meltavex_filter_gpuimage_GPUImageNativeLibrary_GetHist(
        JNIEnv *env, jclass cls, jobject bitmap, jint bins, jfloat threshold, jfloatArray out)
{
    return 1;
}

JNIEXPORT jfloat JNICALL Java_com_meltavex_filter_gpuimage_GPUImageNativeLibrary_GetAvgBrightness(
        JNIEnv *env, jclass cls, jobject bitmap)
{
    return 128.0f;
}
