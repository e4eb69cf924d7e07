/* Stand-in for libbeauty-v7a.so, the ARMv7 build of the same library: see beauty.c. */
#include "beauty.c"
