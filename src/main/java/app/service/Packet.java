/*
 * Message holding a PacketHeader and an f content, with bits 0x1 and 0x2 of bitField0_ marking
 * which were read. Parsing loops over tags from an i: tag 10 reads a header through
 * PacketHeader.PARSER and tag 18 stores content, while others go to a(...). j() requires a header
 * that itself passes PacketHeader's j(), so completeness depends on the nested message, and a(j)
 * and k() visit only fields whose bits are set. parseFrom feeds an f to the PARSER made in the
 * static block.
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

public final class Packet extends cu implements PacketOrBuilder {
	int bitField0_;
	/**
	 * Starts as PacketHeader's default instance via initFields; bit 0x1 tells whether it was
	 * actually read.
	 */
	PacketHeader header;
	/**
	 * Optional; bit 0x2 marks it present and j() never checks it.
	 */
	f content;
	private byte memoizedIsInitialized;
	private int memoizedSerializedSize;
	private final ew unknownFields;
	public static eb PARSER;
	private static final Packet defaultInstance;

	public static PacketBuilder newBuilder() {
		return PacketBuilder.create();
	}

	public static PacketBuilder newBuilder(final Packet prototype) {
		return newBuilder().mergeFrom(prototype);
	}

	public static Packet parseFrom(final f data) throws dn {
		return (Packet) Packet.PARSER.b(data);
	}

	Packet(final cv builder) {
		super(builder);
		unknownFields = builder.c();
		memoizedIsInitialized = -1;
		memoizedSerializedSize = -1;
	}

	// Reads the message from the stream; fields it does not know are kept as unknown fields
	Packet(final i input, final cr extensionRegistry) throws dn {
		memoizedIsInitialized = -1;
		memoizedSerializedSize = -1;
		initFields();
		final ex unknownFieldsBuilder = ew.a();
		try {
			boolean done = false;
			while (!done) {
				final int tag = input.a();
				switch (tag) {
					case 0:
						done = true;
						break;
					case 10: {
						PacketHeaderBuilder headerBuilder = null;
						// A second tag 10 turns the earlier header into a builder, passes the new
						// one to its mergeFrom and keeps buildPartial's result, so the two
						// occurrences are combined rather than the second replacing the first
						// outright.
						if ((bitField0_ & 0x1) == 0x1) {
							headerBuilder = header.toBuilder();
						}
						header = (PacketHeader) input.a(PacketHeader.PARSER, extensionRegistry);
						if (headerBuilder != null) {
							headerBuilder.mergeFrom(header);
							header = headerBuilder.buildPartial();
						}
						bitField0_ |= 0x1;
						break;
					}
					// Tag 18 is field 2 (18 >> 3 = 2), the number content is written under.
					case 18:
						bitField0_ |= 0x2;
						content = input.l();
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
			unknownFields = unknownFieldsBuilder.a();
			ag();
		}
	}

	private Packet(final boolean noInit) {
		memoizedIsInitialized = -1;
		memoizedSerializedSize = -1;
		unknownFields = ew.b();
	}

	public static Packet getDefaultInstance() {
		return Packet.defaultInstance;
	}

	private void initFields() {
		header = PacketHeader.getDefaultInstance();
		content = f.a;
	}

	protected PacketBuilder newBuilderForParent(final cx builderParent) {
		return new PacketBuilder(builderParent);
	}

	@Override
	public void a(final j output) throws IOException {
		k();
		if ((bitField0_ & 0x1) == 0x1) {
			// The nested header goes through output.b and the f content through output.a, matching
			// j.e and j.c in k().
			output.b(1, header);
		}
		if ((bitField0_ & 0x2) == 0x2) {
			output.a(2, content);
		}
		c().a(output);
	}

	public Packet getDefaultInstanceForType() {
		return Packet.defaultInstance;
	}

	@Override
	protected dw b(final cx parent) {
		return newBuilderForParent(parent);
	}

	@Override
	protected dc b_() {
		return AuthProtos.internal_static_service_Packet_fieldAccessorTable.a(Packet.class, PacketBuilder.class);
	}

	@Override
	public final ew c() {
		return unknownFields;
	}

	@Override
	public eb e() {
		return Packet.PARSER;
	}

	public boolean hasHeader() {
		return (bitField0_ & 0x1) == 0x1;
	}

	public PacketHeader getHeader() {
		return header;
	}

	public boolean hasContent() {
		return (bitField0_ & 0x2) == 0x2;
	}

	public f getContent() {
		return content;
	}

	@Override
	public final boolean j() {
		final byte isInitialized = memoizedIsInitialized;
		if (isInitialized != -1) {
			return isInitialized == 1;
		}
		if (!hasHeader()) {
			memoizedIsInitialized = 0;
			return false;
		}
		// Worked case: a header missing btype makes this nested check fail, so the Packet caches 0
		// and reports false even though header was read.
		if (!getHeader().j()) {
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
			size2 += j.e(1, header);
		}
		if ((bitField0_ & 0x2) == 0x2) {
			size2 += j.c(2, content);
		}
		// Cached in memoizedSerializedSize; a(j) calls k() first so this value exists before
		// writing.
		size2 += c().k();
		return memoizedSerializedSize = size2;
	}

	public PacketBuilder newBuilderForType() {
		return newBuilder();
	}

	public PacketBuilder toBuilder() {
		return newBuilder(this);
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

	static {
		PARSER = new AbstractParser<Packet>() {
			public Packet b(final i input, final cr extensionRegistry) throws dn {
				return new Packet(input, extensionRegistry);
			}
		};
		(defaultInstance = new Packet(true)).initFields();
	}
}
