/*
 * Stand-in for libgpuimage-library.so, the filters' native image helpers
 * (com.meltavex.filter.gpuimage.GPUImageNativeLibrary). YUVtoRBGA converts the camera's NV21 frame;
 * GetAvgBrightness answers the bitmap's mean luma (0..255); GetHist writes the bitmap's luma
 * histogram in `bins` equal ranges, each the share of the pixels in it, a share under `threshold`
 * counting as none.
 */
#include <jni.h>
#include "yuv.h"
#include "bitmap.h"
JNIEXPORT void JNICALL Java_com_meltavex_filter_gpuimage_GPUImageNativeLibrary_YUVtoRBGA(
        JNIEnv *env, jclass cls, jbyteArray yuv, jint width, jint height, jintArray out)
{
    yuv_to_rgba(env, yuv, width, height, out);
}
/* The whole bitmap's pixels and their count, or NULL. */
static jint *all_pixels(JNIEnv *env, jobject bitmap, int *count)
{
    int w = bitmap_size(env, bitmap, "getWidth"), h = bitmap_size(env, bitmap, "getHeight");
    *count = w * h;
    return *count <= 0 ? NULL : bitmap_read(env, bitmap, 0, 0, w, h);
}
JNIEXPORT jint JNICALL Java_com_meltavex_filter_gpuimage_GPUImageNativeLibrary_GetHist(
        JNIEnv *env, jclass cls, jobject bitmap, jint bins, jfloat threshold, jfloatArray out)
{
    int count;
    jint *pixels = bins <= 0 || bins > 256 ? NULL : all_pixels(env, bitmap, &count);
    if (pixels == NULL || (*env)->GetArrayLength(env, out) < bins) {
        free(pixels);
        return 0;
    }
    jfloat histogram[256] = {0};
    for (int i = 0; i < count; i++) {
        histogram[luma(pixels[i]) * bins / 256] += 1.0f / count;
    }
    free(pixels);
    for (int i = 0; i < bins; i++) {
        if (histogram[i] < threshold) {
            histogram[i] = 0;
        }
    }
    (*env)->SetFloatArrayRegion(env, out, 0, bins, histogram);
    return 1;
}
JNIEXPORT jfloat JNICALL Java_com_meltavex_filter_gpuimage_GPUImageNativeLibrary_GetAvgBrightness(
        JNIEnv *env, jclass cls, jobject bitmap)
{
    int count;
    jint *pixels = all_pixels(env, bitmap, &count);
    if (pixels == NULL) {
        return 0;
    }
    double sum = 0;
    for (int i = 0; i < count; i++) {
        sum += luma(pixels[i]);
    }
    free(pixels);
    return (jfloat) (sum / count);
}
