/*
 * Stand-in for libstate, the native half of the app-protection shell that WelcomeActivity loads
 * after handing its context to Wc. It registers no methods: loading it only has to succeed.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) vm;
    (void) reserved;
    return JNI_VERSION_1_6;
}
