/*
 * compress-library: stand-in for the native "intelligent" JPEG quality pick that
 * com.meltavex.library.intellcompress.NativeCompress loads. The pick needs the bitmaps' pixels and
 * the library's own measure, which the host does not have: it picks no quality and answers -1,
 * so the caller (MediaIdLookup) keeps its default quality.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_meltavex_library_intellcompress_NativeCompress_IntelligentCompress(JNIEnv *env,
		jclass cls, jobject source, jobject target, jobject mask, jint strength, jint maskscale) {
	return -1;
}
