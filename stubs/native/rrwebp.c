/*
 * rrwebp: the WebP decoder that com.meltavex.library.webp.RenrenWebpJNI loads.
 * It hands the decoding to the system's libwebp (Debian's libwebp7), opened at run time;
 * cropping and scaling of the advanced decode are done here on the decoded RGB.
 */
#include <jni.h>
#include <dlfcn.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

typedef int (*get_info_fn)(const uint8_t *, size_t, int *, int *);
typedef uint8_t *(*decode_fn)(const uint8_t *, size_t, int *, int *);
typedef void (*free_fn)(void *);

static void *webp;

static void *sym(const char *name) {
	if (webp == NULL) {
		webp = dlopen("libwebp.so.7", RTLD_NOW);
		if (webp == NULL) {
			webp = dlopen("libwebp.so", RTLD_NOW);
		}
		if (webp == NULL) {
			return NULL;
		}
	}
	return dlsym(webp, name);
}

static void webp_free(void *p) {
	free_fn f = (free_fn) sym("WebPFree");
	if (f != NULL) {
		f(p);
	} else {
		free(p);
	}
}

static void set_size(JNIEnv *env, jintArray width, jintArray height, int w, int h) {
	if (width != NULL && (*env)->GetArrayLength(env, width) > 0) {
		(*env)->SetIntArrayRegion(env, width, 0, 1, &w);
	}
	if (height != NULL && (*env)->GetArrayLength(env, height) > 0) {
		(*env)->SetIntArrayRegion(env, height, 0, 1, &h);
	}
}

/* Decodes inbuf with libwebp's function `name`; returns its pixels, or NULL. */
static uint8_t *decode(JNIEnv *env, const char *name, jbyteArray inbuf, jlong length, int *w, int *h) {
	decode_fn f = (decode_fn) sym(name);
	if (f == NULL || inbuf == NULL || length <= 0 || length > (*env)->GetArrayLength(env, inbuf)) {
		return NULL;
	}
	jbyte *data = (*env)->GetByteArrayElements(env, inbuf, NULL);
	uint8_t *out = f((const uint8_t *) data, (size_t) length, w, h);
	(*env)->ReleaseByteArrayElements(env, inbuf, data, JNI_ABORT);
	return out;
}

static jbyteArray to_java(JNIEnv *env, const uint8_t *pixels, size_t size) {
	jbyteArray result = (*env)->NewByteArray(env, (jsize) size);
	if (result != NULL) {
		(*env)->SetByteArrayRegion(env, result, 0, (jsize) size, (const jbyte *) pixels);
	}
	return result;
}

static jbyteArray decode_to_java(JNIEnv *env, const char *name, int channels, jbyteArray inbuf, jlong length,
		jintArray width, jintArray height) {
	int w = 0, h = 0;
	uint8_t *pixels = decode(env, name, inbuf, length, &w, &h);
	if (pixels == NULL) {
		return NULL;
	}
	set_size(env, width, height, w, h);
	jbyteArray result = to_java(env, pixels, (size_t) w * h * channels);
	webp_free(pixels);
	return result;
}

JNIEXPORT jint JNICALL Java_com_meltavex_library_webp_RenrenWebpJNI_WebPGetInfo(JNIEnv *env, jclass cls,
		jbyteArray inbuf, jlong length, jintArray width, jintArray height) {
	get_info_fn f = (get_info_fn) sym("WebPGetInfo");
	if (f == NULL || inbuf == NULL || length <= 0 || length > (*env)->GetArrayLength(env, inbuf)) {
		return 0;
	}
	int w = 0, h = 0;
	jbyte *data = (*env)->GetByteArrayElements(env, inbuf, NULL);
	int ok = f((const uint8_t *) data, (size_t) length, &w, &h);
	(*env)->ReleaseByteArrayElements(env, inbuf, data, JNI_ABORT);
	if (ok) {
		set_size(env, width, height, w, h);
	}
	return ok;
}

JNIEXPORT jbyteArray JNICALL Java_com_meltavex_library_webp_RenrenWebpJNI_WebPDecodeRGBA(JNIEnv *env, jclass cls,
		jbyteArray inbuf, jlong length, jintArray width, jintArray height) {
	return decode_to_java(env, "WebPDecodeRGBA", 4, inbuf, length, width, height);
}

JNIEXPORT jbyteArray JNICALL Java_com_meltavex_library_webp_RenrenWebpJNI_WebPDecodeRGB(JNIEnv *env, jclass cls,
		jbyteArray inbuf, jlong length, jintArray width, jintArray height) {
	return decode_to_java(env, "WebPDecodeRGB", 3, inbuf, length, width, height);
}

/* Decodes to RGB, then crops to the given rectangle and scales (nearest pixel) to the given size. */
JNIEXPORT jbyteArray JNICALL Java_com_meltavex_library_webp_RenrenWebpJNI_WebPAdvancedDecodeRGB(JNIEnv *env,
		jclass cls, jbyteArray inbuf, jlong length, jintArray width, jintArray height, jboolean useCropping,
		jint cropLeft, jint cropTop, jint cropWidth, jint cropHeight, jboolean useScaling, jint scaledWidth,
		jint scaledHeight) {
	int w = 0, h = 0;
	uint8_t *pixels = decode(env, "WebPDecodeRGB", inbuf, length, &w, &h);
	if (pixels == NULL) {
		return NULL;
	}
	int left = 0, top = 0, cw = w, ch = h;
	if (useCropping) {
		if (cropLeft < 0 || cropTop < 0 || cropWidth <= 0 || cropHeight <= 0
				|| cropLeft + cropWidth > w || cropTop + cropHeight > h) {
			webp_free(pixels);
			return NULL;
		}
		left = cropLeft;
		top = cropTop;
		cw = cropWidth;
		ch = cropHeight;
	}
	int ow = cw, oh = ch;
	if (useScaling) {
		if (scaledWidth <= 0 || scaledHeight <= 0) {
			webp_free(pixels);
			return NULL;
		}
		ow = scaledWidth;
		oh = scaledHeight;
	}
	uint8_t *out = malloc((size_t) ow * oh * 3);
	if (out == NULL) {
		webp_free(pixels);
		return NULL;
	}
	for (int y = 0; y < oh; y++) {
		int sy = top + (int) ((long long) y * ch / oh);
		for (int x = 0; x < ow; x++) {
			int sx = left + (int) ((long long) x * cw / ow);
			memcpy(out + ((size_t) y * ow + x) * 3, pixels + ((size_t) sy * w + sx) * 3, 3);
		}
	}
	webp_free(pixels);
	set_size(env, width, height, ow, oh);
	jbyteArray result = to_java(env, out, (size_t) ow * oh * 3);
	free(out);
	return result;
}
