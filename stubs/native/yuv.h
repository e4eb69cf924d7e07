/* NV21 to RGBA conversion shared by the gpuimage-library and filter-library stand-ins. */
#include <jni.h>

/* NV21 preview frame (Y plane, then interleaved V/U at half resolution) to RGBA pixels, one int
   each with red in the low byte, as GL reads them. */
static void yuv_to_rgba(JNIEnv *env, jbyteArray yuv, jint width, jint height, jintArray out)
{
    jbyte *in = (*env)->GetByteArrayElements(env, yuv, NULL);
    jint *rgba = (*env)->GetIntArrayElements(env, out, NULL);
    jsize inLength = (*env)->GetArrayLength(env, yuv);
    jsize outLength = (*env)->GetArrayLength(env, out);
    int frame = width * height;
    for (int j = 0; j < height; j++) {
        for (int i = 0; i < width; i++) {
            int index = j * width + i;
            int uvIndex = frame + (j >> 1) * width + (i & ~1);
            if (index >= outLength || uvIndex + 1 >= inLength) {
                continue;
            }
            int y = (0xff & in[index]) - 16;
            int v = (0xff & in[uvIndex]) - 128;
            int u = (0xff & in[uvIndex + 1]) - 128;
            if (y < 0) y = 0;
            int y1192 = 1192 * y;
            int r = y1192 + 1634 * v;
            int g = y1192 - 833 * v - 400 * u;
            int b = y1192 + 2066 * u;
            r = r < 0 ? 0 : (r > 262143 ? 262143 : r);
            g = g < 0 ? 0 : (g > 262143 ? 262143 : g);
            b = b < 0 ? 0 : (b > 262143 ? 262143 : b);
            rgba[index] = (jint) (0xff000000u | ((b >> 10) & 0xff) << 16 | ((g >> 10) & 0xff) << 8 | ((r >> 10) & 0xff));
        }
    }
    (*env)->ReleaseIntArrayElements(env, out, rgba, 0);
    (*env)->ReleaseByteArrayElements(env, yuv, in, JNI_ABORT);
}
