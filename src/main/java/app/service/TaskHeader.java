/*
 * Holds a frame route message that is either read from its wire form or built by
 * TaskHeaderBuilder, and is written back with the same field numbers. Unknown fields met while
 * parsing are kept and written after the known ones.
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

/** Route of a frame: the user it is for, whether it is encrypted or compressed, and its encoding ("protobuf" or "xml"). */
public final class TaskHeader extends cu {
	public static final eb PARSER = new AbstractParser<TaskHeader>() {
		public TaskHeader b(i input, cr extensionRegistry) throws dn {
			return new TaskHeader(input, extensionRegistry);
		}
	};
	private static final TaskHeader DEFAULT_INSTANCE = new TaskHeader((cv) null);

	/**
	 * Bits 1, 2, 4 and 8 mark uid, encrypted, compressed and format as present; with only uid and
	 * format set it is 9.
	 */
	int bitField0;
	long uid = 0L;
	boolean encrypted = false;
	boolean compressed = false;
	f format = f.a;
	private final ew unknownFields;

	TaskHeader(cv builder) {
		super(builder);
		unknownFields = builder == null ? ew.b() : builder.c();
	}

	TaskHeader(i input, cr extensionRegistry) throws dn {
		ex unknown = ew.a();
		try {
			// Tag 0 ends the loop. A tag is the field number shifted left three bits plus the wire
			// type, so 8, 16 and 24 are the varint fields 1 to 3, and 34 (4 << 3 | 2) is the
			// length-delimited field 4.
			for (int wireTag = input.a(); wireTag != 0; wireTag = input.a()) {
				switch (wireTag) {
				case 8:
					uid = input.e();
					bitField0 |= 1;
					break;
				case 16:
					encrypted = input.m() != 0;
					bitField0 |= 2;
					break;
				case 24:
					compressed = input.m() != 0;
					bitField0 |= 4;
					break;
				case 34:
					format = input.l();
					bitField0 |= 8;
					break;
				default:
					// When this call returns false the constructor returns early, and the finally
					// block still stores whatever was gathered.
					if (!a(input, unknown, extensionRegistry, wireTag)) {
						return;
					}
				}
			}
		} catch (dn e) {
			throw e.a(this);
		} catch (IOException e) {
			throw new dn(e.getMessage()).a(this);
		} finally {
			// Runs on every exit, normal, early or thrown, so the final unknownFields field is
			// always assigned.
			unknownFields = unknown.a();
		}
	}

	public static TaskHeaderBuilder newBuilder() {
		return new TaskHeaderBuilder();
	}

	public static TaskHeader getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	public static TaskHeader parseFrom(f data) throws dn {
		return (TaskHeader) PARSER.b(data);
	}

	public boolean hasUid() {
		return (bitField0 & 1) != 0;
	}

	public long getUid() {
		return uid;
	}

	public boolean hasEncrypted() {
		return (bitField0 & 2) != 0;
	}

	public boolean getEncrypted() {
		return encrypted;
	}

	public boolean hasCompressed() {
		return (bitField0 & 4) != 0;
	}

	public boolean getCompressed() {
		return compressed;
	}

	public boolean hasFormat() {
		return (bitField0 & 8) != 0;
	}

	public f getProtocol() {
		return format;
	}

	@Override
	public boolean j() {
		return hasFormat();
	}

	/**
	 * Fields are written in field-number order and only when their bit is set, followed by the
	 * kept unknown fields; k must add up exactly the same parts.
	 */
	@Override
	public void a(j output) throws IOException {
		if (hasUid()) {
			output.a(1, uid);
		}
		if (hasEncrypted()) {
			output.c(2, encrypted ? 1 : 0);
		}
		if (hasCompressed()) {
			output.c(3, compressed ? 1 : 0);
		}
		if (hasFormat()) {
			output.a(4, format);
		}
		c().a(output);
	}

	@Override
	public int k() {
		int size = c().k();
		if (hasUid()) {
			size += j.d(1, uid);
		}
		if (hasEncrypted()) {
			size += j.g(2, encrypted ? 1 : 0);
		}
		if (hasCompressed()) {
			size += j.g(3, compressed ? 1 : 0);
		}
		if (hasFormat()) {
			size += j.c(4, format);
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
