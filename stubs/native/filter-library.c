/*
 * Stand-in for libfilter-library.so: the short-video filters' YUVtoRBGA
 * (com.meltavex.mobile.android.shortvideo.filter.base.GPUImageNativeLibrary), the same NV21 to
 * RGBA conversion as gpuimage-library.
 */
#include <jni.h>
#include "yuv.h"

JNIEXPORT void JNICALL Java_com_meltavex_mobile_android_shortvideo_filter_base_GPUImageNativeLibrary_YUVtoRBGA(
        JNIEnv *env, jclass cls, jbyteArray yuv, jint width, jint height, jintArray out)
{
    yuv_to_rgba(env, yuv, width, height, out);
}
