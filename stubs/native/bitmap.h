/* A Bitmap's pixels through its Java methods (getWidth, getHeight, getPixels, setPixels), shared by
   the beauty, gpuimage-library and compress-library stand-ins. Pixels are ARGB ints, as Java has them. */
#include <jni.h>
#include <stdlib.h>
static jint bitmap_size(JNIEnv *env, jobject bitmap, const char *name)
{
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    return (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, name, "()I"));
}
/* The w x h pixels at (x, y), row by row, in memory the caller frees; NULL (with the Java
   exception pending, if any) when they can't be read. */
static jint *bitmap_read(JNIEnv *env, jobject bitmap, int x, int y, int w, int h)
{
    jintArray array = (*env)->NewIntArray(env, w * h);
    if (array == NULL) {
        return NULL;
    }
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V"),
            array, 0, w, x, y, w, h);
    jint *pixels = NULL;
    if (!(*env)->ExceptionCheck(env) && (pixels = malloc(sizeof(jint) * w * h)) != NULL) {
        (*env)->GetIntArrayRegion(env, array, 0, w * h, pixels);
    }
    (*env)->DeleteLocalRef(env, array);
    return pixels;
}
/* Writes the w x h pixels at (x, y); 1 on success. */
static int bitmap_write(JNIEnv *env, jobject bitmap, const jint *pixels, int x, int y, int w, int h)
{
    jintArray array = (*env)->NewIntArray(env, w * h);
    if (array == NULL) {
        return 0;
    }
    (*env)->SetIntArrayRegion(env, array, 0, w * h, pixels);
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, cls, "setPixels", "([IIIIIII)V"),
            array, 0, w, x, y, w, h);
    (*env)->DeleteLocalRef(env, array);
    return !(*env)->ExceptionCheck(env);
}
static int red(jint p) { return (p >> 16) & 0xff; }
static int green(jint p) { return (p >> 8) & 0xff; }
static int blue(jint p) { return p & 0xff; }
/* Luma (BT.601), 0..255. */
static int luma(jint p)
{
    return (299 * red(p) + 587 * green(p) + 114 * blue(p)) / 1000;
}
