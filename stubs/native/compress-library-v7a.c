/* compress-library-v7a: the same stand-in as compress-library, under the name loaded on armeabi-v7a. */
#include "compress-library.c"
