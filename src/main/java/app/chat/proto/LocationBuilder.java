/*
 * Fills in a ChatMessage field by field: twenty setters take longs, ints, ContentKind or ChatType
 * values, or com.a.a.f values, and each hands set the field name and its own bit before returning
 * this builder for chaining. buildPartial makes a ChatMessage from this builder and passes it
 * through fill, while f hands that same result on to build. The builder declares no fields of its
 * own, so all state lives in the superclass it extends.
 */
package app.chat.proto;

import com.a.a.cv;
import com.a.a.cx;

/** Builder of ChatMessage: the setters mark their fields present; f() builds, refusing a message that lacks a required field. */
public final class LocationBuilder extends cv {

	LocationBuilder() {
	}

	/**
	 * Package-private, as is the no-argument constructor; outside callers get a builder from
	 * create.
	 */
	LocationBuilder(cx parent) {
		super(parent);
	}

	public static LocationBuilder create() {
		return new LocationBuilder();
	}

	public LocationBuilder mergeFrom(ChatMessage other) {
		return (LocationBuilder) merge(other);
	}

	/**
	 * Bits start at 0x1 for type and double with each setter, ending at 0x80000 for flags, which
	 * is 1 << 19, the twentieth field; all twenty together make 0xFFFFF.
	 */
	public LocationBuilder setType(ContentKind value) {
		return (LocationBuilder) set("type", value, 0x1);
	}

	public LocationBuilder setSeq(long value) {
		return (LocationBuilder) set("seq", value, 0x2);
	}

	public LocationBuilder setTimestamp(long value) {
		return (LocationBuilder) set("timestamp", value, 0x4);
	}

	public LocationBuilder setCategory(ChatType value) {
		return (LocationBuilder) set("category", value, 0x8);
	}

	public LocationBuilder setOffset(long value) {
		return (LocationBuilder) set("offset", value, 0x10);
	}

	public LocationBuilder setLength(long value) {
		return (LocationBuilder) set("length", value, 0x20);
	}

	public LocationBuilder setTotal(long value) {
		return (LocationBuilder) set("total", value, 0x40);
	}

	/**
	 * name, extra, avatar, url, thumb, md5 and path all take com.a.a.f values rather than String.
	 */
	public LocationBuilder setName(com.a.a.f value) {
		return (LocationBuilder) set("name", value, 0x80);
	}

	public LocationBuilder setTime(long value) {
		return (LocationBuilder) set("time", value, 0x100);
	}

	public LocationBuilder setExtra(com.a.a.f value) {
		return (LocationBuilder) set("extra", value, 0x200);
	}

	public LocationBuilder setAvatar(com.a.a.f value) {
		return (LocationBuilder) set("avatar", value, 0x400);
	}

	public LocationBuilder setUrl(com.a.a.f value) {
		return (LocationBuilder) set("url", value, 0x800);
	}

	public LocationBuilder setThumb(com.a.a.f value) {
		return (LocationBuilder) set("thumb", value, 0x1000);
	}

	public LocationBuilder setWidth(int value) {
		return (LocationBuilder) set("width", value, 0x2000);
	}

	public LocationBuilder setHeight(int value) {
		return (LocationBuilder) set("height", value, 0x4000);
	}

	public LocationBuilder setDuration(int value) {
		return (LocationBuilder) set("duration", value, 0x8000);
	}

	public LocationBuilder setSize(long value) {
		return (LocationBuilder) set("size", value, 0x10000);
	}

	public LocationBuilder setMd5(com.a.a.f value) {
		return (LocationBuilder) set("md5", value, 0x20000);
	}

	public LocationBuilder setPath(com.a.a.f value) {
		return (LocationBuilder) set("path", value, 0x40000);
	}

	public LocationBuilder setFlags(int value) {
		return (LocationBuilder) set("flags", value, 0x80000);
	}

	public ChatMessage buildPartial() {
		return (ChatMessage) fill(new ChatMessage(this));
	}

	/**
	 * Unlike buildPartial, the result goes through build before it is returned.
	 */
	public ChatMessage f() {
		return (ChatMessage) build(buildPartial());
	}
}
