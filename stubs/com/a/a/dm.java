// Stand-in: part of the protobuf runtime under its obfuscated name (com.a.a); the wire work is protobuf-java's.
package com.a.a;

/** Internal.EnumLiteMap. */
public interface dm {
}
