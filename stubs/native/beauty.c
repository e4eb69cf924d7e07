/*
 * Stand-in for libbeauty.so (GPUImageNativeLibrary.EraserBrush and GetFaceColorAndLight), on the
 * bitmaps' pixels. EraserBrush paints `dst` along the segment (x1,y1)-(x2,y2) inside a round brush
 * of diameter `size`: mode 1 (eraser) with the origin's pixels, 2 (oil paint pen) with the colour
 * under the segment's start, carried along, 3 and 4 (gingham) with the texture handed as origin,
 * tiled, 5 (splash ink) with the origin's pixels in ink greys (their luma), 6 (mosaic) with blocks of
 * `size` pixels, each the mean colour of the origin's block. GetFaceColorAndLight gives the mean
 * brightest channel (the colour the skin mask compares) and the mean luma of the face rectangle.
 */
#include <jni.h>
#include "bitmap.h"
static int clamp(int v, int low, int high)
{
    return v < low ? low : (v > high ? high : v);
}
/* Whether (px, py) is within r of the segment (x1, y1)-(x2, y2). */
static int in_brush(float px, float py, float x1, float y1, float x2, float y2, float r)
{
    float dx = x2 - x1, dy = y2 - y1, length2 = dx * dx + dy * dy;
    float t = length2 > 0 ? ((px - x1) * dx + (py - y1) * dy) / length2 : 0;
    t = t < 0 ? 0 : (t > 1 ? 1 : t);
    float ex = x1 + t * dx - px, ey = y1 + t * dy - py;
    return ex * ex + ey * ey <= r * r;
}
/* The mean colour of each block x block square of the w x h pixels, the squares row by row. */
static jint *block_means(const jint *pixels, int w, int h, int block)
{
    int columns = (w + block - 1) / block, rows = (h + block - 1) / block;
    long *sums = calloc((size_t) columns * rows * 5, sizeof(long));
    jint *means = malloc(sizeof(jint) * columns * rows);
    if (sums == NULL || means == NULL) {
        free(sums);
        free(means);
        return NULL;
    }
    for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
            jint p = pixels[y * w + x];
            long *s = sums + ((y / block) * columns + x / block) * 5;
            s[0] += (p >> 24) & 0xff;
            s[1] += red(p);
            s[2] += green(p);
            s[3] += blue(p);
            s[4]++;
        }
    }
    for (int i = 0; i < columns * rows; i++) {
        long *s = sums + i * 5;
        means[i] = (jint) ((s[0] / s[4]) << 24 | (s[1] / s[4]) << 16 | (s[2] / s[4]) << 8 | (s[3] / s[4]));
    }
    free(sums);
    return means;
}
JNIEXPORT jint JNICALL Java_com_meltavex_filter_gpuimage_GPUImageNativeLibrary_EraserBrush(
        JNIEnv *env, jclass cls, jobject origin, jobject dst, jint x1, jint y1, jint x2, jint y2,
        jfloat size, jint mode)
{
    if (mode < 1 || mode > 6) {
        return 0;
    }
    int width = bitmap_size(env, dst, "getWidth"), height = bitmap_size(env, dst, "getHeight");
    float r = size / 2;
    int block = size < 1 ? 1 : (int) size;
    int left = (int) ((x1 < x2 ? x1 : x2) - r), top = (int) ((y1 < y2 ? y1 : y2) - r);
    int right = (int) ((x1 > x2 ? x1 : x2) + r) + 1, bottom = (int) ((y1 > y2 ? y1 : y2) + r) + 1;
    if (mode == 6) {
        /* whole blocks of the picture's grid, so that every stroke shows the same blocks */
        left = clamp(left, 0, width) / block * block;
        top = clamp(top, 0, height) / block * block;
        right = (right + block - 1) / block * block;
        bottom = (bottom + block - 1) / block * block;
    }
    left = clamp(left, 0, width);
    top = clamp(top, 0, height);
    right = clamp(right, 0, width);
    bottom = clamp(bottom, 0, height);
    if (left >= right || top >= bottom) {
        return 1;
    }
    int w = right - left, h = bottom - top;
    /* the origin's pixels under the box, or the whole texture that the gingham brushes tile */
    int tiled = mode == 3 || mode == 4;
    int ow = tiled ? bitmap_size(env, origin, "getWidth") : w;
    int oh = tiled ? bitmap_size(env, origin, "getHeight") : h;
    jint *in = bitmap_read(env, origin, tiled ? 0 : left, tiled ? 0 : top, ow, oh);
    jint *out = in == NULL ? NULL : bitmap_read(env, dst, left, top, w, h);
    jint *means = out == NULL || mode != 6 ? NULL : block_means(in, w, h, block);
    if (out == NULL || (mode == 6 && means == NULL)) {
        free(in);
        free(out);
        return 0;
    }
    jint carried = out[(clamp(y1, top, bottom - 1) - top) * w + clamp(x1, left, right - 1) - left];
    for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
            if (!in_brush(left + x, top + y, x1, y1, x2, y2, r)) {
                continue;
            }
            jint p = tiled ? in[((top + y) % oh) * ow + (left + x) % ow] : in[y * w + x];
            switch (mode) {
            case 2:
                p = carried;
                break;
            case 5:
                p = (p & 0xff000000) | luma(p) * 0x010101;
                break;
            case 6:
                p = means[(y / block) * ((w + block - 1) / block) + x / block];
                break;
            }
            out[y * w + x] = p;
        }
    }
    int done = bitmap_write(env, dst, out, left, top, w, h);
    free(in);
    free(out);
    free(means);
    return done;
}
JNIEXPORT jint JNICALL Java_com_meltavex_filter_gpuimage_GPUImageNativeLibrary_GetFaceColorAndLight(
        JNIEnv *env, jclass cls, jobject bitmap, jint x, jint y, jint width, jint height,
        jintArray color, jintArray light)
{
    int bw = bitmap_size(env, bitmap, "getWidth"), bh = bitmap_size(env, bitmap, "getHeight");
    int left = clamp(x, 0, bw), top = clamp(y, 0, bh);
    int w = clamp(x + width, 0, bw) - left, h = clamp(y + height, 0, bh) - top;
    jint *pixels = w <= 0 || h <= 0 ? NULL : bitmap_read(env, bitmap, left, top, w, h);
    if (pixels == NULL) {
        return 0;
    }
    long brightest = 0, lumas = 0;
    for (int i = 0; i < w * h; i++) {
        int r = red(pixels[i]), g = green(pixels[i]), b = blue(pixels[i]);
        brightest += r > g ? (r > b ? r : b) : (g > b ? g : b);
        lumas += luma(pixels[i]);
    }
    free(pixels);
    jint mean = (jint) (brightest / (w * h)), meanLuma = (jint) (lumas / (w * h));
    (*env)->SetIntArrayRegion(env, color, 0, 1, &mean);
    (*env)->SetIntArrayRegion(env, light, 0, 1, &meanLuma);
    return 1;
}
