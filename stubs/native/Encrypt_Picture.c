/*
 * Stand-in for libEncrypt_Picture.so (GPUImageNativeLibrary.DecryptFile). The assets and raw
 * files here are plain, so the bytes pass through unchanged; nothing is decoded.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_meltavex_filter_gpuimage_GPUImageNativeLibrary_DecryptFile(
        JNIEnv *env, jclass cls, jbyteArray buf, jint len)
{
    return len;
}
