/*
 * Carries a login as ten optional fields: a long uid, int platform and channel, and seven strings.
 * Each field has a has-bit in bitField0, from 1 for uid up to 512 for tag, matching
 * LoginRequestBuilder's bits, and a getter that returns the initializer default, 0 or "", while
 * the bit is clear. The stream constructor fills fields and bits, a and k emit or measure only the
 * present fields, and j reports the message complete once uid is set.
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

/** The login of a user: who, on which device and client, and the push tag. */
public final class LoginRequest extends cu {
	public static final eb PARSER = new AbstractParser<LoginRequest>() {
		public LoginRequest b(i input, cr extensionRegistry) throws dn {
			return new LoginRequest(input, extensionRegistry);
		}
	};
	private static final LoginRequest DEFAULT_INSTANCE = new LoginRequest((cv) null);

	int bitField0;
	long uid = 0L;
	String deviceId = "";
	int platform = 0;
	int channel = 0;
	String version = "";
	String secretKey = "";
	String sessionKey = "";
	String infoType = "";
	String extraData = "";
	String tag = "";
	private final ew unknownFields;

	LoginRequest(cv builder) {
		super(builder);
		// The null check serves DEFAULT_INSTANCE, which passes a null builder; builder.c() on it
		// would throw NullPointerException.
		unknownFields = builder == null ? ew.b() : builder.c();
	}

	LoginRequest(i input, cr extensionRegistry) throws dn {
		ex unknown = ew.a();
		try {
			// Tag 0 ends the loop. Each tag is (field number << 3) | wire type: 8 is field 1 as a
			// varint, 18 is field 2 length-delimited, and so on up to 82 for field 10.
			for (int wireTag = input.a(); wireTag != 0; wireTag = input.a()) {
				switch (wireTag) {
				// A field seen twice keeps its last value, since each case assigns rather than
				// merges.
				case 8:
					uid = input.e();
					bitField0 |= 1;
					break;
				case 18:
					deviceId = input.l().e();
					bitField0 |= 2;
					break;
				case 24:
					platform = input.m();
					bitField0 |= 4;
					break;
				case 32:
					channel = input.m();
					bitField0 |= 8;
					break;
				case 42:
					version = input.l().e();
					bitField0 |= 16;
					break;
				case 50:
					secretKey = input.l().e();
					bitField0 |= 32;
					break;
				case 58:
					sessionKey = input.l().e();
					bitField0 |= 64;
					break;
				case 66:
					infoType = input.l().e();
					bitField0 |= 128;
					break;
				case 74:
					extraData = input.l().e();
					bitField0 |= 256;
					break;
				case 82:
					tag = input.l().e();
					bitField0 |= 512;
					break;
				default:
					// When this returns false the constructor stops reading and later fields keep
					// their defaults; finally still assigns unknownFields.
					if (!a(input, unknown, extensionRegistry, wireTag)) {
						return;
					}
				}
			}
		} catch (dn e) {
			throw e.a(this);
		} catch (IOException e) {
			// The checked IOException is converted to dn, the only exception the constructor
			// declares.
			throw new dn(e.getMessage()).a(this);
		} finally {
			unknownFields = unknown.a();
		}
	}

	public static LoginRequestBuilder newBuilder() {
		return new LoginRequestBuilder();
	}

	public static LoginRequest getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	public static LoginRequest parseFrom(f data) throws dn {
		return (LoginRequest) PARSER.b(data);
	}

	public boolean hasUid() {
		return (bitField0 & 1) != 0;
	}

	public long getUid() {
		return uid;
	}

	public boolean hasDeviceId() {
		return (bitField0 & 2) != 0;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public boolean hasPlatform() {
		return (bitField0 & 4) != 0;
	}

	public int getPlatform() {
		return platform;
	}

	public boolean hasChannel() {
		return (bitField0 & 8) != 0;
	}

	public int getChannel() {
		return channel;
	}

	public boolean hasVersion() {
		return (bitField0 & 16) != 0;
	}

	public String getVersion() {
		return version;
	}

	public boolean hasSecretKey() {
		return (bitField0 & 32) != 0;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public boolean hasSessionKey() {
		return (bitField0 & 64) != 0;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public boolean hasInfoType() {
		return (bitField0 & 128) != 0;
	}

	public String getInfoType() {
		return infoType;
	}

	public boolean hasExtraData() {
		return (bitField0 & 256) != 0;
	}

	public String getExtraData() {
		return extraData;
	}

	public boolean hasTag() {
		return (bitField0 & 512) != 0;
	}

	public String getTag() {
		return tag;
	}

	@Override
	public boolean j() {
		// Only uid is checked: a message with every other field set but no uid makes j return
		// false.
		return hasUid();
	}

	@Override
	public void a(j output) throws IOException {
		// Fields are written in field-number order, 1 to 10, each only when its bit is set, with
		// the unknown fields last.
		if (hasUid()) {
			output.a(1, uid);
		}
		if (hasDeviceId()) {
			output.a(2, f.a(deviceId));
		}
		if (hasPlatform()) {
			output.c(3, platform);
		}
		if (hasChannel()) {
			output.c(4, channel);
		}
		if (hasVersion()) {
			output.a(5, f.a(version));
		}
		if (hasSecretKey()) {
			output.a(6, f.a(secretKey));
		}
		if (hasSessionKey()) {
			output.a(7, f.a(sessionKey));
		}
		if (hasInfoType()) {
			output.a(8, f.a(infoType));
		}
		if (hasExtraData()) {
			output.a(9, f.a(extraData));
		}
		if (hasTag()) {
			output.a(10, f.a(tag));
		}
		c().a(output);
	}

	@Override
	public int k() {
		// Must count exactly what a writes, so a field added to one method needs the matching term
		// in the other; strings go through f.a here just as in a.
		int size = c().k();
		if (hasUid()) {
			size += j.d(1, uid);
		}
		if (hasDeviceId()) {
			size += j.c(2, f.a(deviceId));
		}
		if (hasPlatform()) {
			size += j.g(3, platform);
		}
		if (hasChannel()) {
			size += j.g(4, channel);
		}
		if (hasVersion()) {
			size += j.c(5, f.a(version));
		}
		if (hasSecretKey()) {
			size += j.c(6, f.a(secretKey));
		}
		if (hasSessionKey()) {
			size += j.c(7, f.a(sessionKey));
		}
		if (hasInfoType()) {
			size += j.c(8, f.a(infoType));
		}
		if (hasExtraData()) {
			size += j.c(9, f.a(extraData));
		}
		if (hasTag()) {
			size += j.c(10, f.a(tag));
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
