/*
 * Holds five numeric values, each marked present by its own bit in bitField0, and converts them to
 * and from a stream. The parsing constructor reads tags until tag 0 or an unreadable tag, sets the
 * matching bit and value, and keeps other tags as unknown fields. a(output) writes only the
 * present values in field order 1 to 5, then the unknown fields. k() and j() cache their answers
 * in fields that start at -1, and builders come from ReplyBuilder, either empty or merged from an
 * existing instance.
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

public final class DeliveryAck
        extends cu
        implements DeliveryAckOrBuilder {
    public static eb PARSER = new DeliveryAckParser();
    private static final DeliveryAck DEFAULT_INSTANCE;
    private final ew unknownFields;
    /**
     * Presence bits: 0x1 sentTime, 0x2 receivedTime, 0x4 retryCount, 0x8 messageId, 0x10 priority.
     * A value whose bit is clear is not written, not counted by k(), and makes j() return false.
     */
    int bitField0;
    long sentTime;
    long receivedTime;
    int retryCount;
    long messageId;
    int priority;
    /**
     * Cache for j(): -1 means not computed yet, 0 means a value is missing, 1 means all five are
     * present.
     */
    private byte memoizedIsInitialized;
    /**
     * Cache for k(), -1 until the first call. It is never reset, so the values must not change
     * once k() or a(output) has run.
     */
    private int memoizedSerializedSize;


    /**
     * Assigns none of the five values or bits itself; it only sets both caches to -1 and takes the
     * builder's unknown fields.
     */
    DeliveryAck(cv builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.c();
    }

    /**
     * Each value tag is the field number used when writing times eight, so tag 8 is field 1 and
     * tag 40 is field 5. A repeated tag overwrites the earlier value, so the last one read wins.
     */
    DeliveryAck(com.a.a.i input, cr extensionRegistry)
            throws dn {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        // Zeroing first means a value absent from the input reads as 0 with its bit still clear.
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
                        this.retryCount = input.m();
                        break;
                    case 32:
                        this.bitField0 |= 0x8;
                        this.messageId = input.e();
                        break;
                    case 40:
                        this.bitField0 |= 0x10;
                        this.priority = input.m();
                }
            }
        } catch (dn e) {
            // A dn is passed through e.a(this) and rethrown. Any other IOException becomes a new
            // dn with the same message and goes through the same call.
            throw e.a(this);
        } catch (IOException e) {
            throw new dn(e.getMessage()).a(this);
        } finally {
            // Runs on success and on failure, so the final unknownFields is assigned on every path
            // out of the constructor.
            this.unknownFields = unknownFieldsBuilder.a();
            ag();
        }
    }

    /**
     * Called only by the static block below; the flag is ignored and no values are zeroed here.
     */
    private DeliveryAck(boolean noInit) {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = ew.b();
    }

    public static DeliveryAck getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Starts an empty ReplyBuilder and merges prototype into it; toBuilder, copyBuilder, o() and
     * q() all end here.
     */
    public static ReplyBuilder newBuilder(DeliveryAck prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    public static ReplyBuilder newBuilder() {
        return ReplyBuilder.create();
    }

    private void initFields() {
        this.sentTime = 0L;
        this.receivedTime = 0L;
        this.retryCount = 0;
        this.messageId = 0L;
        this.priority = 0;
    }

    protected ReplyBuilder newBuilderInstance(cx parent) {
        return new ReplyBuilder(parent);
    }

    @Override
    public void a(com.a.a.j output)
            throws IOException {
        // Calling k() first fills memoizedSerializedSize before any bytes are written.
        k();
        // Only values whose bit is set are written; with bitField0 = 0x05, fields 1 and 3 are
        // written and the other three are skipped.
        if ((this.bitField0 & 0x1) == 1) {
            output.a(1, this.sentTime);
        }
        if ((this.bitField0 & 0x2) == 2) {
            output.a(2, this.receivedTime);
        }
        if ((this.bitField0 & 0x4) == 4) {
            output.c(3, this.retryCount);
        }
        if ((this.bitField0 & 0x8) == 8) {
            output.a(4, this.messageId);
        }
        if ((this.bitField0 & 0x10) == 16) {
            output.c(5, this.priority);
        }
        c().a(output);
    }

    public DeliveryAck defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected dw b(cx parent) {
        return newBuilderInstance(parent);
    }

    @Override
    protected dc b_() {
        return ProtoDescriptors.fieldTable3.a(DeliveryAck.class, ReplyBuilder.class);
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
        // Checks the bits in field order and caches 0 at the first missing one. For bitField0 =
        // 0x1B every bit but 0x4 is set, so the check stops at hasRetryCount and stores 0.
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
        if (!hasRetryCount()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if (!hasMessageId()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if (!hasPriority()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public int k() {
        // Adds the amount returned for each present value's field number, then the unknown fields'
        // own k(), and caches the total. With bitField0 = 0, only the unknown fields count.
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
            size += com.a.a.j.g(3, this.retryCount);
        }
        if ((this.bitField0 & 0x8) == 8) {
            size += com.a.a.j.d(4, this.messageId);
        }
        int total;
        if ((this.bitField0 & 0x10) == 16) {
            total = size + com.a.a.j.g(5, this.priority);
        } else {
            total = size;
        }
        total += c().k();
        this.memoizedSerializedSize = total;
        return total;
    }

    public boolean hasRetryCount() {
        return (this.bitField0 & 0x4) == 4;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public boolean hasMessageId() {
        return (this.bitField0 & 0x8) == 8;
    }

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

    public long getMessageId() {
        return this.messageId;
    }

    public boolean hasPriority() {
        return (this.bitField0 & 0x10) == 16;
    }

    public int getPriority() {
        return this.priority;
    }

    public ReplyBuilder newBuilderDefault() {
        return newBuilder();
    }

    public ReplyBuilder toBuilder() {
        return newBuilder(this);
    }

    static {
        // Built with the flag constructor and then zeroed, so the default instance has no bits set
        // and its j() returns false.
        DEFAULT_INSTANCE = new DeliveryAck(true);
        DEFAULT_INSTANCE.initFields();
    }

    public ReplyBuilder copyBuilder() {
        return toBuilder();
    }
}
