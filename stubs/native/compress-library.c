/*
 * compress-library: stand-in for the native "intelligent" JPEG quality pick that
 * com.meltavex.library.intellcompress.NativeCompress loads. Its caller (ImageCompressor) hands it the
 * picture and the picture saved at quality 95 and at quality 30, decoded again. It measures how far
 * each copy's pixels are from the picture's (mean difference per channel) and answers the quality,
 * between 30 and 95 and taking the loss as linear between the two, at which the loss reaches
 * TOLERANCE: a picture that loses little at 30 is saved small, a detailed one near 95. Without
 * three readable bitmaps it answers -1, and the caller keeps its default quality.
 */
#include <jni.h>
#include "bitmap.h"
#define TOLERANCE 2.0
static double difference(const jint *a, const jint *b, int count)
{
	double sum = 0;
	for (int i = 0; i < count; i++) {
		sum += abs(red(a[i]) - red(b[i])) + abs(green(a[i]) - green(b[i])) + abs(blue(a[i]) - blue(b[i]));
	}
	return sum / (3.0 * count);
}
JNIEXPORT jint JNICALL Java_com_meltavex_library_intellcompress_NativeCompress_IntelligentCompress(JNIEnv *env,
		jclass cls, jobject source, jobject at95, jobject at30, jint width, jint height) {
	jobject bitmaps[] = {source, at95, at30};
	jint *pixels[3] = {NULL, NULL, NULL};
	for (int i = 0; i < 3; i++) {
		if (bitmaps[i] == NULL) {
			return -1;
		}
		int w = bitmap_size(env, bitmaps[i], "getWidth"), h = bitmap_size(env, bitmaps[i], "getHeight");
		width = w < width ? w : width;
		height = h < height ? h : height;
	}
	int read = 0;
	while (read < 3 && width > 0 && height > 0
			&& (pixels[read] = bitmap_read(env, bitmaps[read], 0, 0, width, height)) != NULL) {
		read++;
	}
	if (read < 3) {
		free(pixels[0]);
		free(pixels[1]);
		return -1;
	}
	double loss95 = difference(pixels[0], pixels[1], width * height);
	double loss30 = difference(pixels[0], pixels[2], width * height);
	free(pixels[0]);
	free(pixels[1]);
	free(pixels[2]);
	if (loss30 <= TOLERANCE) {
		return 30;
	}
	if (loss95 >= TOLERANCE) {
		return 95;
	}
	return (jint) (95 - (TOLERANCE - loss95) * (95 - 30) / (loss30 - loss95) + 0.5);
}
