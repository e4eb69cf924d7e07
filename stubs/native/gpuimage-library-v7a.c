/* Stand-in for libgpuimage-library-v7a.so, the ARMv7 build of the same library: see gpuimage-library.c. */
#include "gpuimage-library.c"
