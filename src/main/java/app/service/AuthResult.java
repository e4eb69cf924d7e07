/*
 * Message with one string field, authResult, kept as either a String or an f and converted lazily
 * by its two getters. The PARSER built in the static block creates instances by reading tags from
 * an i, and parseFrom feeds it an f. Bit 0x1 of bitField0_ records presence; a(j) and k() write
 * and count the field only when it is on, and j() calls the message complete only then. Both j()
 * and k() cache their answers in fields that start at -1.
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

public final class AuthResult extends cu implements AuthResultOrBuilder {
	/**
	 * Only bit 0x1 is used, set by the parsing constructor on tag 10.
	 */
	int bitField0_;
	/**
	 * Holds a String or an f; getAuthResultBytes always leaves an f here, while getAuthResult
	 * leaves a String only when bs.f() is true.
	 */
	Object authResult;
	private byte memoizedIsInitialized;
	private int memoizedSerializedSize;
	private final ew unknownFields;
	public static eb PARSER;
	private static final AuthResult defaultInstance;

	public static AuthResultBuilder newBuilder() {
		return AuthResultBuilder.create();
	}

	public static AuthResultBuilder newBuilder(final AuthResult prototype) {
		return newBuilder().mergeFrom(prototype);
	}

	public static AuthResult parseFrom(final f data) throws dn {
		return (AuthResult) AuthResult.PARSER.b(data);
	}

	AuthResult(final cv builder) {
		super(builder);
		unknownFields = builder.c();
		memoizedIsInitialized = -1;
		memoizedSerializedSize = -1;
	}

	// Reads the message from the stream; fields it does not know are kept as unknown fields
	AuthResult(final i input, final cr extensionRegistry) throws dn {
		memoizedIsInitialized = -1;
		memoizedSerializedSize = -1;
		initFields();
		final ex unknownFieldsBuilder = ew.a();
		try {
			boolean done = false;
			while (!done) {
				// Tag 0 ends the loop; tag 10 carries field 1 (10 >> 3 = 1), the number a(j)
				// writes it under; any other tag goes to a(...), and a false result there also
				// ends the loop.
				final int tag = input.a();
				switch (tag) {
					case 0:
						done = true;
						break;
					case 10:
						bitField0_ |= 0x1;
						authResult = input.l();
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
			// Runs even when parsing throws, so the final unknownFields is assigned on every path
			// before ag() is called.
			unknownFields = unknownFieldsBuilder.a();
			ag();
		}
	}

	private AuthResult(final boolean noInit) {
		memoizedIsInitialized = -1;
		memoizedSerializedSize = -1;
		unknownFields = ew.b();
	}

	public static AuthResult getDefaultInstance() {
		return AuthResult.defaultInstance;
	}

	private void initFields() {
		// The static block runs this on the default instance, because the noInit constructor
		// leaves authResult null.
		authResult = "";
	}

	protected AuthResultBuilder newBuilderForParent(final cx builderParent) {
		return new AuthResultBuilder(builderParent);
	}

	@Override
	public void a(final j output) throws IOException {
		// Computes and caches the size before writing; after the optional field 1 it calls
		// a(output) on the kept unknownFields.
		k();
		if ((bitField0_ & 0x1) == 0x1) {
			output.a(1, this.getAuthResultBytes());
		}
		c().a(output);
	}

	@Override
	protected dw b(final cx parent) {
		return newBuilderForParent(parent);
	}

	@Override
	protected dc b_() {
		return AuthProtos.internal_static_service_AuthResult_fieldAccessorTable.a(AuthResult.class, AuthResultBuilder.class);
	}

	@Override
	public final ew c() {
		return unknownFields;
	}

	public AuthResult getDefaultInstanceForType() {
		return AuthResult.defaultInstance;
	}

	@Override
	public eb e() {
		return AuthResult.PARSER;
	}

	public boolean hasAuthResult() {
		return (bitField0_ & 0x1) == 0x1;
	}

	public String getAuthResult() {
		final Object ref = authResult;
		if (ref instanceof String) {
			return (String) ref;
		}
		final f bs = (f) ref;
		final String s = bs.e();
		// Worked case: when bs.f() is false the f stays stored, so every call decodes it again.
		if (bs.f()) {
			authResult = s;
		}
		return s;
	}

	public f getAuthResultBytes() {
		final Object ref = authResult;
		if (ref instanceof String) {
			final f b = f.a((String) ref);
			authResult = b;
			return b;
		}
		return (f) ref;
	}

	@Override
	public final boolean j() {
		final byte isInitialized = memoizedIsInitialized;
		if (isInitialized != -1) {
			return isInitialized == 1;
		}
		// A message parsed without tag 10 stores 0 here, and every later call returns false
		// without rechecking.
		if (!hasAuthResult()) {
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
			size2 += j.c(1, this.getAuthResultBytes());
		}
		size2 += c().k();
		return memoizedSerializedSize = size2;
	}

	public AuthResultBuilder newBuilderForType() {
		return newBuilder();
	}

	public AuthResultBuilder toBuilder() {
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
		PARSER = new AbstractParser<AuthResult>() {
			public AuthResult b(final i input, final cr extensionRegistry) throws dn {
				return new AuthResult(input, extensionRegistry);
			}
		};
		(defaultInstance = new AuthResult(true)).initFields();
	}
}
