/*
 * Holds a message of four numeric fields: start time, end time, total bytes and a count, each
 * tracked by its own presence bit. An instance comes from parsing through PARSER, from a
 * ReceiverBuilder, or is the default instance that the static block zeroes. j() treats all four
 * fields as required and caches its answer, while k() caches the encoded size. a() calls k()
 * first, then writes fields 1 to 4 in number order followed by the unknown fields.
 */
package app.chat.proto;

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

import java.io.IOException;

public final class Counters extends cu implements CountersOrBuilder {
    /**
     * Each parse builds a fresh Counters through the stream constructor below.
     */
    public static eb PARSER = new com.a.a.AbstractParser<Counters>() { public Counters b(com.a.a.i input, cr extensionRegistry) throws dn { return new Counters(input, extensionRegistry); } };
    private static final Counters DEFAULT_INSTANCE = new Counters(true);
    /**
     * Bits 1, 2, 4 and 8 mark startTime, endTime, totalBytes and count as set, following field
     * numbers 1 to 4.
     */
    int bitField0_;
    long startTime;
    long endTime;
    long totalBytes;
    int count;
    /**
     * Tri-state cache for j(): -1 unchecked, 0 missing a required field, 1 complete.
     */
    private byte memoizedIsInitialized = (byte) -1;
    /**
     * -1 until k() stores the computed size.
     */
    private int memoizedSerializedSize = -1;
    private final ew unknownFields;

    static {
        // Sets the default instance's fields to 0, the same values Java already gives them.
        DEFAULT_INSTANCE.initFields();
    }

    /**
     * Loops over tags until tag 0 or until the default branch declines one. Tags 8, 16, 24 and 32
     * are fields 1 to 4 with wire type 0; for example 24 = 3*8+0 is totalBytes. A later copy of a
     * field overwrites the earlier value and sets the same bit again.
     */
    Counters(com.a.a.i input, cr extensionRegistry) throws dn {
        initFields();
        ex unknownFields = ew.a();
        boolean done = false;
        try {
            while (!done) {
                int tag = input.a();
                switch (tag) {
                    case 0:
                        // end of input
                        done = true;
                        break;
                    case 8:
                        this.bitField0_ |= 1;
                        this.startTime = input.e();
                        break;
                    case 16:
                        this.bitField0_ |= 2;
                        this.endTime = input.e();
                        break;
                    case 24:
                        this.bitField0_ |= 4;
                        this.totalBytes = input.e();
                        break;
                    case 32:
                        this.bitField0_ |= 8;
                        this.count = input.m();
                        break;
                    default:
                        // Unrecognised tags go to the inherited handler with the unknown-field
                        // builder; a false result stops parsing.
                        if (a(input, unknownFields, extensionRegistry, tag)) {
                            break;
                        }
                        done = true;
                        break;
                }
            }
        } catch (dn e) {
            throw e.a(this);
        } catch (IOException e2) {
            // I/O failures are rewrapped as dn, so parsing reports a single exception type.
            throw new dn(e2.getMessage()).a(this);
        } finally {
            // Placed in finally so unknown fields are stored whether parsing ends normally or by
            // an exception.
            this.unknownFields = unknownFields.a();
            ag();
        }
    }

    Counters(cv builder) {
        super(builder);
        this.unknownFields = builder.c();
    }

    private Counters(boolean noInit) {
        this.unknownFields = ew.b();
    }

    public static Counters getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Merges prototype into a new ReceiverBuilder, so the builder starts with the fields prototype
     * has set.
     */
    public static ReceiverBuilder newBuilder(Counters prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    public static ReceiverBuilder newBuilder() {
        return ReceiverBuilder.create();
    }

    private void initFields() {
        this.startTime = 0;
        this.endTime = 0;
        this.totalBytes = 0;
        this.count = 0;
    }

    protected ReceiverBuilder newBuilderInstance(cx parent) {
        return new ReceiverBuilder(parent);
    }

    @Override
    protected dw b(cx parent) {
        return newBuilderInstance(parent);
    }

    // field accessor table for this message
    @Override
    protected dc b_() {
        return ProtoDescriptors.fieldTable1.a(Counters.class, ReceiverBuilder.class);
    }

    @Override
    public final ew c() {
        return this.unknownFields;
    }

    /**
     * Presence comes from the bit, not the value, so a startTime parsed as 0 still counts as set.
     */
    public boolean hasStartTime() {
        return (this.bitField0_ & 1) == 1;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public boolean hasEndTime() {
        return (this.bitField0_ & 2) == 2;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public boolean hasTotalBytes() {
        return (this.bitField0_ & 4) == 4;
    }

    public long getTotalBytes() {
        return this.totalBytes;
    }

    public boolean hasCount() {
        return (this.bitField0_ & 8) == 8;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * All four fields are required: the first missing one stores 0 and returns false, and 1 is
     * stored only when count is present as well. Example: start, end and count set but no
     * totalBytes fails at the third check, and later calls return the cached false.
     */
    @Override
    public final boolean j() {
        boolean z = true;
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != (byte) -1) {
            if (isInitialized != (byte) 1) {
                z = false;
            }
            return z;
        } else if (!hasStartTime()) {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        } else if (!hasEndTime()) {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        } else if (!hasTotalBytes()) {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        } else if (hasCount()) {
            this.memoizedIsInitialized = (byte) 1;
            return true;
        } else {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        }
    }

    /**
     * Only fields whose bit is set are written, in field order 1 to 4, and unknown fields follow.
     */
    @Override
    public void a(com.a.a.j output) throws IOException {
        // Fills memoizedSerializedSize before writing; the returned value is unused here.
        k();
        if ((this.bitField0_ & 1) == 1) {
            output.a(1, this.startTime);
        }
        if ((this.bitField0_ & 2) == 2) {
            output.a(2, this.endTime);
        }
        if ((this.bitField0_ & 4) == 4) {
            output.a(3, this.totalBytes);
        }
        if ((this.bitField0_ & 8) == 8) {
            output.c(4, this.count);
        }
        c().a(output);
    }

    @Override
    public int k() {
        int i;
        int size = this.memoizedSerializedSize;
        // The cached size reflects the fields as they were at the first call.
        if (size != -1) {
            return size;
        }
        // size is reused: it stays 0 unless count is present, then holds count's encoded size, and
        // last becomes the total. Example: with only count set, i is 0 and the total is count's
        // size plus the unknown fields.
        size = 0;
        if ((this.bitField0_ & 1) == 1) {
            i = com.a.a.j.d(1, this.startTime) + 0;
        } else {
            i = 0;
        }
        if ((this.bitField0_ & 2) == 2) {
            i += com.a.a.j.d(2, this.endTime);
        }
        if ((this.bitField0_ & 4) == 4) {
            i += com.a.a.j.d(3, this.totalBytes);
        }
        if ((this.bitField0_ & 8) == 8) {
            size = com.a.a.j.g(4, this.count);
        }
        size = (i + size) + c().k();
        this.memoizedSerializedSize = size;
        return size;
    }

    public Counters getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public eb e() {
        return PARSER;
    }

    public ReceiverBuilder newBuilderForType() {
        return newBuilder();
    }

    public ReceiverBuilder toBuilder() {
        return newBuilder(this);
    }

    /**
     * o and q return a builder preloaded with this message, p returns an empty one, and r returns
     * the default instance.
     */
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

    public ReceiverBuilder copyBuilder() {
        return toBuilder();
    }
}
