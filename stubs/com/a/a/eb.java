// Stand-in: part of the protobuf runtime under its obfuscated name (com.a.a); the wire work is protobuf-java's.
package com.a.a;

/** Parser. A message parser overrides b(i, cr); b(f) parses a whole byte string and checks required fields. */
public abstract class eb {
	public Object b(i input, cr extensionRegistry) throws dn {
		throw new dn("No parser for this message");
	}

	public Object b(f data) throws dn {
		i input = i.a(data.a());
		// Passes a null registry, where protobuf passes its empty registry.
		Object message = b(input, null);
		input.b(0);
		if (message instanceof cu && !((cu) message).j()) {
			throw new dn("Message missing required fields").a((dx) message);
		}
		return message;
	}

	public Object b(byte[] data) throws dn {
		return b(f.a(data));
	}
}
