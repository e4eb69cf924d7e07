/*
 * Carries the reply to a login as two optional strings, secretKey as field 1 and sessionKey as
 * field 2, with has-bits 1 and 2 in bitField0. The stream constructor reads tags 10 and 18 until
 * tag 0, a writes the present fields in number order followed by the unknown fields, k sums the
 * same sizes, and j needs only secretKey.
 */
package app.service;

import com.a.a.AbstractParser;
import com.a.a.cr;
import com.a.a.cu;
import com.a.a.cv;
import com.a.a.dn;
import com.a.a.dv;
import com.a.a.eb;
import com.a.a.ew;
import com.a.a.ex;
import com.a.a.f;
import com.a.a.i;
import com.a.a.j;

import java.io.IOException;

/** The answer to a login: the random string to sign with (the secret key) and the session key. */
public final class LoginResponse extends cu {
	public static final eb PARSER = new AbstractParser<LoginResponse>() {
		public LoginResponse b(i input, cr extensionRegistry) throws dn {
			return new LoginResponse(input, extensionRegistry);
		}
	};
	private static final LoginResponse DEFAULT_INSTANCE = new LoginResponse((cv) null);

	int bitField0;
	String secretKey = "";
	String sessionKey = "";
	private final ew unknownFields;

	LoginResponse(cv builder) {
		super(builder);
		// The null check serves DEFAULT_INSTANCE, which passes a null builder, where calling
		// builder.c() would throw NullPointerException.
		unknownFields = builder == null ? ew.b() : builder.c();
	}

	LoginResponse(i input, cr extensionRegistry) throws dn {
		ex unknown = ew.a();
		try {
			for (int wireTag = input.a(); wireTag != 0; wireTag = input.a()) {
				switch (wireTag) {
				case 10:
					// A second field 1 overwrites the first value, so the last occurrence wins.
					secretKey = input.l().e();
					bitField0 |= 1;
					break;
				case 18:
					sessionKey = input.l().e();
					bitField0 |= 2;
					break;
				default:
					if (!a(input, unknown, extensionRegistry, wireTag)) {
						// Returning early still runs finally, so the final unknownFields is always
						// assigned.
						return;
					}
				}
			}
		} catch (dn e) {
			throw e.a(this);
		} catch (IOException e) {
			throw new dn(e.getMessage()).a(this);
		} finally {
			unknownFields = unknown.a();
		}
	}

	public static LoginResponseBuilder newBuilder() {
		return new LoginResponseBuilder();
	}

	public static LoginResponse getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	public static LoginResponse parseFrom(f data) throws dn {
		return (LoginResponse) PARSER.b(data);
	}

	public boolean hasSecretKey() {
		return (bitField0 & 1) != 0;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public boolean hasSessionKey() {
		return (bitField0 & 2) != 0;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	@Override
	public boolean j() {
		// A reply that carries only a session key gives false here.
		return hasSecretKey();
	}

	@Override
	public void a(j output) throws IOException {
		if (hasSecretKey()) {
			output.a(1, f.a(secretKey));
		}
		if (hasSessionKey()) {
			output.a(2, f.a(sessionKey));
		}
		c().a(output);
	}

	@Override
	public int k() {
		// Must stay in step with a: each field written there is counted here.
		int size = c().k();
		if (hasSecretKey()) {
			size += j.c(1, f.a(secretKey));
		}
		if (hasSessionKey()) {
			size += j.c(2, f.a(sessionKey));
		}
		return size;
	}

	@Override
	public final ew c() {
		return unknownFields;
	}

	@Override
	public eb e() {
		return PARSER;
	}

	@Override
	public dv r() {
		return DEFAULT_INSTANCE;
	}
}
