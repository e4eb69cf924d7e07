// Stand-in: part of the protobuf runtime under its obfuscated name (com.a.a); the wire work is protobuf-java's.
package com.a.a;

/** AbstractParser: a parser of one message type. */
public abstract class AbstractParser<T> extends eb {
	@Override
	public abstract T b(i input, cr extensionRegistry) throws dn;
}
