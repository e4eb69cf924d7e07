/* Stand-in for libEncrypt_Picture-v7a.so, the ARMv7 build of the same library: see Encrypt_Picture.c. */
#include "Encrypt_Picture.c"
