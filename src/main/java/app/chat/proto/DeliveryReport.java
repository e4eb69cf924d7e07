/*
 * Holds four values (three longs and an int), each with a presence bit, and reads them from and
 * writes them to a stream. The parsing constructor loops over tags, storing known ones and setting
 * their bits, and keeps the rest as unknown fields until tag 0 or an unreadable tag ends the loop.
 * Writing and k() both skip values whose bit is clear. j() caches whether all four bits are set,
 * and StatusBuilder instances are made empty or seeded from an existing report.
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

public final class DeliveryReport
        extends cu
        implements DeliveryReportOrBuilder {
    public static eb PARSER = new DeliveryReportParser();
    private static final DeliveryReport DEFAULT_INSTANCE;
    private final ew unknownFields;
    /**
     * Presence bits: 0x1 sentTime, 0x2 receivedTime, 0x4 readTime, 0x8 status.
     */
    int bitField0;
    long sentTime;
    long receivedTime;
    long readTime;
    int status;
    /**
     * Both caches use -1 for not yet computed. j() stores 0 or 1, and k() stores a byte count that
     * is never cleared afterwards.
     */
    private byte memoizedIsInitialized;
    private int memoizedSerializedSize;


    /**
     * Sets only the caches and the unknown fields taken from the builder; no value or bit is
     * assigned here.
     */
    DeliveryReport(cv builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.c();
    }

    /**
     * Tags 8, 16, 24 and 32 pair with field numbers 1 to 4 used by a(output). When a tag repeats,
     * the later value replaces the earlier one.
     */
    DeliveryReport(com.a.a.i input, cr extensionRegistry)
            throws dn {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        // Values missing from the input stay 0, and their bits stay clear.
        initFields();
        ex unknownFieldsBuilder = ew.a();
        int done = 0;
        try {
            while (done == 0) {
                int tag = input.a();
                switch (tag) {
                    default:
                        // Unrecognised tags go to the unknown fields; stop when one can't be read.
                        if (!a(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                            done = 1;
                        }
                        break;
                    case 0:
                        done = 1;
                        break;
                    case 8:
                        this.bitField0 |= 0x1;
                        this.sentTime = input.e();
                        break;
                    case 16:
                        this.bitField0 |= 0x2;
                        this.receivedTime = input.e();
                        break;
                    case 24:
                        this.bitField0 |= 0x4;
                        this.readTime = input.e();
                        break;
                    case 32:
                        this.bitField0 |= 0x8;
                        this.status = input.m();
                }
            }
        } catch (dn e) {
            // Both failure paths rethrow a dn after passing it through e.a(this); an IOException
            // is first wrapped in a new dn carrying its message.
            throw e.a(this);
        } catch (IOException e) {
            throw new dn(e.getMessage()).a(this);
        } finally {
            // Runs even when parsing throws, so the final unknownFields field is always assigned.
            this.unknownFields = unknownFieldsBuilder.a();
            ag();
        }
    }

    /**
     * Called only by the static block; the argument is not read.
     */
    private DeliveryReport(boolean noInit) {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = ew.b();
    }

    public static DeliveryReport getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Seeds an empty StatusBuilder with every value of prototype; toBuilder, copyBuilder, o() and
     * q() route here.
     */
    public static StatusBuilder newBuilder(DeliveryReport prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    public static StatusBuilder newBuilder() {
        return StatusBuilder.create();
    }

    private void initFields() {
        this.sentTime = 0L;
        this.receivedTime = 0L;
        this.readTime = 0L;
        this.status = 0;
    }

    protected StatusBuilder newBuilderInstance(cx parent) {
        return new StatusBuilder(parent);
    }

    @Override
    public void a(com.a.a.j output)
            throws IOException {
        // k() runs before writing so the cached size is filled first.
        k();
        // With bitField0 = 0x0C, only readTime and status are written, as fields 3 and 4, followed
        // by the unknown fields.
        if ((this.bitField0 & 0x1) == 1) {
            output.a(1, this.sentTime);
        }
        if ((this.bitField0 & 0x2) == 2) {
            output.a(2, this.receivedTime);
        }
        if ((this.bitField0 & 0x4) == 4) {
            output.a(3, this.readTime);
        }
        if ((this.bitField0 & 0x8) == 8) {
            output.c(4, this.status);
        }
        c().a(output);
    }

    public DeliveryReport defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected dw b(cx parent) {
        return newBuilderInstance(parent);
    }

    @Override
    protected dc b_() {
        return ProtoDescriptors.fieldTable6.a(DeliveryReport.class, StatusBuilder.class);
    }

    @Override
    public final ew c() {
        return this.unknownFields;
    }

    @Override
    public eb e() {
        return PARSER;
    }

    public boolean hasSentTime() {
        return (this.bitField0 & 0x1) == 1;
    }

    public long getSentTime() {
        return this.sentTime;
    }

    public boolean hasReceivedTime() {
        return (this.bitField0 & 0x2) == 2;
    }

    public long getReceivedTime() {
        return this.receivedTime;
    }

    @Override
    public final boolean j() {
        // Required values are checked in order 0x1, 0x2, 0x4, 0x8. For bitField0 = 0x0B,
        // readTime's bit is missing, so hasReadTime fails and 0 is cached.
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }
        if (!hasSentTime()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if (!hasReceivedTime()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if (!hasReadTime()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if (!hasStatus()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public int k() {
        // Sums the amount returned for each present field, adds the unknown fields' k() and caches
        // the result. A second call returns the cached value without re-reading the fields.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bitField0 & 0x1) == 1) {
            size += com.a.a.j.d(1, this.sentTime);
        }
        if ((this.bitField0 & 0x2) == 2) {
            size += com.a.a.j.d(2, this.receivedTime);
        }
        if ((this.bitField0 & 0x4) == 4) {
            size += com.a.a.j.d(3, this.readTime);
        }
        int total;
        if ((this.bitField0 & 0x8) == 8) {
            total = size + com.a.a.j.g(4, this.status);
        } else {
            total = size;
        }
        total += c().k();
        this.memoizedSerializedSize = total;
        return total;
    }

    public boolean hasReadTime() {
        return (this.bitField0 & 0x4) == 4;
    }

    public long getReadTime() {
        return this.readTime;
    }

    public boolean hasStatus() {
        return (this.bitField0 & 0x8) == 8;
    }

    /**
     * o() and q() give a builder holding this report, p() gives an empty one, and r() gives the
     * shared default instance.
     */
    @Override
    public dw o() {
        return toBuilder();
    }

    @Override
    public dw p() {
        return newBuilderDefault();
    }

    @Override
    public dy q() {
        return toBuilder();
    }

    @Override
    public dv r() {
        return defaultInstance();
    }

    public int getStatus() {
        return this.status;
    }

    public StatusBuilder newBuilderDefault() {
        return newBuilder();
    }

    public StatusBuilder toBuilder() {
        return newBuilder(this);
    }

    static {
        // The default instance has all values zero and no bits set, so its j() is false.
        DEFAULT_INSTANCE = new DeliveryReport(true);
        DEFAULT_INSTANCE.initFields();
    }

    public StatusBuilder copyBuilder() {
        return toBuilder();
    }
}
