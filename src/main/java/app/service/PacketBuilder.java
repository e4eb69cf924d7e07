/*
 * Assembles a Packet from a PacketHeader and a content value of type f. mergeFrom copies another
 * Packet's values in, and f() turns buildPartial's result into the finished message.
 */
package app.service;

import com.a.a.cv;
import com.a.a.cx;

/** Builder of Packet: the setters mark their fields present; f() builds, refusing a message that lacks a required field. */
public final class PacketBuilder extends cv {

	PacketBuilder() {
	}

	PacketBuilder(cx parent) {
		super(parent);
	}

	public static PacketBuilder create() {
		return new PacketBuilder();
	}

	public PacketBuilder mergeFrom(Packet other) {
		return (PacketBuilder) merge(other);
	}

	public PacketBuilder setHeader(PacketHeader value) {
		// Header holds bit 0x1 and content holds bit 0x2; the bits combine, so setting both gives
		// 0x3.
		return (PacketBuilder) set("header", value, 0x1);
	}

	public PacketBuilder setContent(com.a.a.f value) {
		return (PacketBuilder) set("content", value, 0x2);
	}

	public Packet buildPartial() {
		return (Packet) fill(new Packet(this));
	}

	public Packet f() {
		return (Packet) build(buildPartial());
	}
}
