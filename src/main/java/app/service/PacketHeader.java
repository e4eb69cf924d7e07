/*
 * Message carrying five numbered fields, ptype, btype, uid, time and dtype, with bits 0x1 through
 * 0x10 of bitField0_ marking which were read. The parsing constructor maps each tag to a field,
 * a(j) writes present fields in number order after k() caches the size, and j() requires the first
 * four, so dtype is the only optional one. uid is stored as a String or an f and converted by
 * getUid and getUidBytes. getType and getSid forward to getPtype and getUid.
 */
package app.service;

import com.a.a.AbstractParser;
import com.a.a.cr;
import com.a.a.cu;
import com.a.a.cv;
import com.a.a.cx;
import com.a.a.dc;
import com.a.a.dn;
import com.a.a.dv;
import com.a.a.dw;
import com.a.a.dy;
import com.a.a.eb;
import com.a.a.ew;
import com.a.a.ex;
import com.a.a.f;
import com.a.a.i;
import com.a.a.j;

import java.io.IOException;

public final class PacketHeader extends cu implements PacketHeaderOrBuilder {
	int bitField0_;
	int ptype;
	int btype;
	/**
	 * Holds a String or an f; getUidBytes stores an f, getUid stores a String only when bs.f() is
	 * true.
	 */
	Object uid;
	long time;
	int dtype;
	private byte memoizedIsInitialized;
	private int memoizedSerializedSize;
	private final ew unknownFields;
	public static eb PARSER;
	private static final PacketHeader defaultInstance;

	public static PacketHeaderBuilder newBuilder() {
		return PacketHeaderBuilder.create();
	}

	public static PacketHeaderBuilder newBuilder(final PacketHeader prototype) {
		return newBuilder().mergeFrom(prototype);
	}

	PacketHeader(final cv builder) {
		super(builder);
		unknownFields = builder.c();
		memoizedIsInitialized = -1;
		memoizedSerializedSize = -1;
	}

	// Reads the message from the stream; fields it does not know are kept as unknown fields
	PacketHeader(final i input, final cr extensionRegistry) throws dn {
		memoizedIsInitialized = -1;
		memoizedSerializedSize = -1;
		initFields();
		final ex unknownFieldsBuilder = ew.a();
		try {
			boolean done = false;
			while (!done) {
				final int tag = input.a();
				// Each tag is its field number shifted left three bits plus a low part: 8, 16, 32
				// and 40 are fields 1, 2, 4 and 5 with low part 0, and 26 is field 3 with low part
				// 2 (3 << 3 = 24, plus 2).
				switch (tag) {
					case 0:
						done = true;
						break;
					case 8:
						bitField0_ |= 0x1;
						ptype = input.m();
						break;
					case 16:
						bitField0_ |= 0x2;
						btype = input.m();
						break;
					case 26:
						bitField0_ |= 0x4;
						uid = input.l();
						break;
					case 32:
						bitField0_ |= 0x8;
						// time is read with input.e() while the three int fields use input.m(),
						// and a(j) and k() likewise give time its own calls (a and d) apart from
						// the int fields (c and g).
						time = input.e();
						break;
					case 40:
						bitField0_ |= 0x10;
						dtype = input.m();
						break;
					default:
						if (!a(input, unknownFieldsBuilder, extensionRegistry, tag)) {
							done = true;
						}
						break;
				}
			}
		} catch (final dn e) {
			throw e.a(this);
		} catch (final IOException e) {
			throw new dn(e.getMessage()).a(this);
		} finally {
			// Set in finally so the final unknownFields is assigned, and ag() called, even when a
			// dn is thrown.
			unknownFields = unknownFieldsBuilder.a();
			ag();
		}
	}

	private PacketHeader(final boolean noInit) {
		memoizedIsInitialized = -1;
		memoizedSerializedSize = -1;
		unknownFields = ew.b();
	}

	public static PacketHeader getDefaultInstance() {
		return PacketHeader.defaultInstance;
	}

	private void initFields() {
		// These are the values the getters return for fields never read; the static block also
		// applies them to the default instance.
		ptype = 0;
		btype = 0;
		uid = "";
		time = 0L;
		dtype = 0;
	}

	protected PacketHeaderBuilder newBuilderForParent(final cx builderParent) {
		return new PacketHeaderBuilder(builderParent);
	}

	@Override
	public void a(final j output) throws IOException {
		k();
		if ((bitField0_ & 0x1) == 0x1) {
			output.c(1, ptype);
		}
		if ((bitField0_ & 0x2) == 0x2) {
			output.c(2, btype);
		}
		if ((bitField0_ & 0x4) == 0x4) {
			output.a(3, this.getUidBytes());
		}
		if ((bitField0_ & 0x8) == 0x8) {
			output.a(4, time);
		}
		if ((bitField0_ & 0x10) == 0x10) {
			output.c(5, dtype);
		}
		c().a(output);
	}

	public PacketHeader getDefaultInstanceForType() {
		return PacketHeader.defaultInstance;
	}

	@Override
	protected dw b(final cx parent) {
		return newBuilderForParent(parent);
	}

	@Override
	protected dc b_() {
		return AuthProtos.internal_static_service_PacketHeader_fieldAccessorTable.a(PacketHeader.class, PacketHeaderBuilder.class);
	}

	@Override
	public final ew c() {
		return unknownFields;
	}

	@Override
	public eb e() {
		return PacketHeader.PARSER;
	}

	public boolean hasPtype() {
		return (bitField0_ & 0x1) == 0x1;
	}

	public int getPtype() {
		return ptype;
	}

	public boolean hasBtype() {
		return (bitField0_ & 0x2) == 0x2;
	}

	public int getBtype() {
		return btype;
	}

	@Override
	public final boolean j() {
		final byte isInitialized = memoizedIsInitialized;
		if (isInitialized != -1) {
			return isInitialized == 1;
		}
		if (!hasPtype()) {
			memoizedIsInitialized = 0;
			return false;
		}
		if (!hasBtype()) {
			memoizedIsInitialized = 0;
			return false;
		}
		if (!hasUid()) {
			memoizedIsInitialized = 0;
			return false;
		}
		// Worked case: a header with ptype, btype and uid but no time stores 0 here and returns
		// false; dtype is not checked.
		if (!hasTime()) {
			memoizedIsInitialized = 0;
			return false;
		}
		memoizedIsInitialized = 1;
		return true;
	}

	@Override
	public int k() {
		final int size = memoizedSerializedSize;
		if (size != -1) {
			return size;
		}
		int size2 = 0;
		if ((bitField0_ & 0x1) == 0x1) {
			size2 += j.g(1, ptype);
		}
		if ((bitField0_ & 0x2) == 0x2) {
			size2 += j.g(2, btype);
		}
		if ((bitField0_ & 0x4) == 0x4) {
			size2 += j.c(3, this.getUidBytes());
		}
		if ((bitField0_ & 0x8) == 0x8) {
			size2 += j.d(4, time);
		}
		if ((bitField0_ & 0x10) == 0x10) {
			size2 += j.g(5, dtype);
		}
		size2 += c().k();
		return memoizedSerializedSize = size2;
	}

	public boolean hasUid() {
		return (bitField0_ & 0x4) == 0x4;
	}

	public String getUid() {
		final Object ref = uid;
		if (ref instanceof String) {
			return (String) ref;
		}
		// Worked case: when bs.f() is false the f stays stored, so each call decodes it again.
		final f bs = (f) ref;
		final String s = bs.e();
		if (bs.f()) {
			uid = s;
		}
		return s;
	}

	public f getUidBytes() {
		final Object ref = uid;
		if (ref instanceof String) {
			final f b = f.a((String) ref);
			uid = b;
			return b;
		}
		return (f) ref;
	}

	@Override
	public dw o() {
		return toBuilder();
	}

	@Override
	public dw p() {
		return newBuilderForType();
	}

	@Override
	public dy q() {
		return toBuilder();
	}

	@Override
	public dv r() {
		return getDefaultInstanceForType();
	}

	public boolean hasTime() {
		return (bitField0_ & 0x8) == 0x8;
	}

	public long getTime() {
		return time;
	}

	public boolean hasDtype() {
		return (bitField0_ & 0x10) == 0x10;
	}

	public int getDtype() {
		return dtype;
	}

	public PacketHeaderBuilder newBuilderForType() {
		return newBuilder();
	}

	public PacketHeaderBuilder toBuilder() {
		return newBuilder(this);
	}

	static {
		PARSER = new AbstractParser<PacketHeader>() {
			public PacketHeader b(final i input, final cr extensionRegistry) throws dn {
				return new PacketHeader(input, extensionRegistry);
			}
		};
		(defaultInstance = new PacketHeader(true)).initFields();
	}

	/** The packet type: the client sends 0, 2, 4 and 6; the server answers 1, 3, 5, 6 and 7. */
	public int getType() {
		// Returns 0 when ptype was never read, since it does not check hasPtype.
		return getPtype();
	}

	/** Field 3 holds the session key, which a type 7 answer renews. */
	public String getSid() {
		// Does not check hasUid, so an unread uid yields the value initFields set.
		return getUid();
	}
}
