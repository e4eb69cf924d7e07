/*
 * Message with one field, authStr, read from an i by the PARSER created in the static block and
 * written by a(j) after k() has cached its size. The field is kept as a String or an f;
 * getAuthStrBytes turns a String into an f and stores that form. Bit 0x1 of bitField0_ marks
 * presence, and j() reports the message complete only when it is on, caching the answer in
 * memoizedIsInitialized.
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

public final class AuthStr extends cu implements AuthStrOrBuilder {
	int bitField0_;
	Object authStr;
	private byte memoizedIsInitialized;
	private int memoizedSerializedSize;
	private final ew unknownFields;
	public static eb PARSER;
	private static final AuthStr defaultInstance;

	public static AuthStrBuilder newBuilder() {
		return AuthStrBuilder.create();
	}

	public static AuthStrBuilder newBuilder(final AuthStr prototype) {
		return newBuilder().mergeFrom(prototype);
	}

	AuthStr(final cv builder) {
		super(builder);
		unknownFields = builder.c();
		memoizedIsInitialized = -1;
		memoizedSerializedSize = -1;
	}

	// Reads the message from the stream; fields it does not know are kept as unknown fields
	AuthStr(final i input, final cr extensionRegistry) throws dn {
		memoizedIsInitialized = -1;
		memoizedSerializedSize = -1;
		initFields();
		final ex unknownFieldsBuilder = ew.a();
		try {
			boolean done = false;
			while (!done) {
				// Tag 10 is field 1 (10 >> 3 = 1), matching the number a(j) writes; tag 0, or a
				// false result from a(...) for any other tag, stops reading.
				final int tag = input.a();
				switch (tag) {
					case 0:
						done = true;
						break;
					case 10:
						bitField0_ |= 0x1;
						authStr = input.l();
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
			// In finally so the final unknownFields is set, and ag() called, whether or not a dn
			// is thrown.
			unknownFields = unknownFieldsBuilder.a();
			ag();
		}
	}

	private AuthStr(final boolean noInit) {
		memoizedIsInitialized = -1;
		memoizedSerializedSize = -1;
		// Leaves authStr null; only the static block uses this constructor, and it follows with
		// initFields.
		unknownFields = ew.b();
	}

	public static AuthStr getDefaultInstance() {
		return AuthStr.defaultInstance;
	}

	private void initFields() {
		authStr = "";
	}

	protected AuthStrBuilder newBuilderForParent(final cx builderParent) {
		return new AuthStrBuilder(builderParent);
	}

	@Override
	public void a(final j output) throws IOException {
		k();
		if ((bitField0_ & 0x1) == 0x1) {
			output.a(1, this.getAuthStrBytes());
		}
		c().a(output);
	}

	public AuthStr getDefaultInstanceForType() {
		return AuthStr.defaultInstance;
	}

	@Override
	protected dw b(final cx parent) {
		return newBuilderForParent(parent);
	}

	@Override
	protected dc b_() {
		return AuthProtos.internal_static_service_AuthStr_fieldAccessorTable.a(AuthStr.class, AuthStrBuilder.class);
	}

	@Override
	public final ew c() {
		return unknownFields;
	}

	@Override
	public eb e() {
		return AuthStr.PARSER;
	}

	public boolean hasAuthStr() {
		return (bitField0_ & 0x1) == 0x1;
	}

	public f getAuthStrBytes() {
		final Object ref = authStr;
		if (ref instanceof String) {
			// Stores the f back so later a(j) and k() calls skip the conversion.
			final f b = f.a((String) ref);
			authStr = b;
			return b;
		}
		return (f) ref;
	}

	public AuthStrBuilder newBuilderForType() {
		return newBuilder();
	}

	@Override
	public final boolean j() {
		final byte isInitialized = memoizedIsInitialized;
		// -1 means not yet computed; 0 and 1 are the cached false and true.
		if (isInitialized != -1) {
			return isInitialized == 1;
		}
		if (!hasAuthStr()) {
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
		// Worked case: with authStr absent, size is just c().k(), and that sum is cached so later
		// calls return it directly.
		int size2 = 0;
		if ((bitField0_ & 0x1) == 0x1) {
			size2 += j.c(1, this.getAuthStrBytes());
		}
		size2 += c().k();
		return memoizedSerializedSize = size2;
	}

	public AuthStrBuilder toBuilder() {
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
		PARSER = new AbstractParser<AuthStr>() {
			public AuthStr b(final i input, final cr extensionRegistry) throws dn {
				return new AuthStr(input, extensionRegistry);
			}
		};
		(defaultInstance = new AuthStr(true)).initFields();
	}
}
