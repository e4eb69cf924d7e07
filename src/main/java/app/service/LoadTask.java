/*
 * Holds a frame as two optional fields, a TaskHeader as field 1 and an f body as field 2, with
 * presence tracked in bitField0. The stream constructor reads tagged fields until tag 0, a writes
 * and k sizes the same present fields in the same order, and j requires only the header.
 * fromBytes, parseFrom and toBytes wrap PARSER and toByteArray for round trips.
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

/** One frame of the talk connection: its route and its body (a Packet, or an XML stanza). */
public final class LoadTask extends cu {
	public static final eb PARSER = new AbstractParser<LoadTask>() {
		public LoadTask b(i input, cr extensionRegistry) throws dn {
			return new LoadTask(input, extensionRegistry);
		}
	};
	private static final LoadTask DEFAULT_INSTANCE = new LoadTask((cv) null);

	/**
	 * Bit 1 marks the header present and bit 2 the data; hasHeader and hasData test these.
	 */
	int bitField0;
	TaskHeader header = TaskHeader.getDefaultInstance();
	f data = f.a;
	private final ew unknownFields;

	LoadTask(cv builder) {
		super(builder);
		// The null check serves DEFAULT_INSTANCE, which passes a null builder, where builder.c()
		// would throw NullPointerException.
		unknownFields = builder == null ? ew.b() : builder.c();
	}

	LoadTask(i input, cr extensionRegistry) throws dn {
		ex unknown = ew.a();
		try {
			for (int wireTag = input.a(); wireTag != 0; wireTag = input.a()) {
				switch (wireTag) {
				case 10:
					// Tag 10 is field 1 with the length-delimited wire type, (1 << 3) | 2, and tag
					// 18 is field 2 likewise; a second header replaces the first rather than
					// merging with it.
					header = (TaskHeader) input.a(TaskHeader.PARSER, extensionRegistry);
					bitField0 |= 1;
					break;
				case 18:
					data = input.l();
					bitField0 |= 2;
					break;
				default:
					// Returning here still runs the finally block, so the final unknownFields is
					// assigned on every exit, exceptions included.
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
			unknownFields = unknown.a();
		}
	}

	public static MediaIdLookup newBuilder() {
		return new MediaIdLookup();
	}

	public static LoadTask getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	public static LoadTask parseFrom(f data) throws dn {
		return (LoadTask) PARSER.b(data);
	}

	public boolean hasHeader() {
		return (bitField0 & 1) != 0;
	}

	public TaskHeader getHeader() {
		return header;
	}

	public boolean hasData() {
		return (bitField0 & 2) != 0;
	}

	public f getData() {
		return data;
	}

	@Override
	public boolean j() {
		return hasHeader();
	}

	@Override
	public void a(j output) throws IOException {
		if (hasHeader()) {
			output.b(1, header);
		}
		if (hasData()) {
			output.a(2, data);
		}
		c().a(output);
	}

	@Override
	public int k() {
		int size = c().k();
		if (hasHeader()) {
			size += j.e(1, header);
		}
		if (hasData()) {
			size += j.c(2, data);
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

	public static LoadTask fromBytes(byte[] data) throws dn {
		return (LoadTask) PARSER.b(data);
	}

	public byte[] toBytes() {
		return toByteArray();
	}

	/** The body of the frame, as a byte string. */
	public f getBody() {
		// Returns the same field as getData, even when hasData is false.
		return data;
	}
}
