/*
 * Holds seven values, each with a presence bit: five longs, an int and a body of type com.a.a.f.
 * It reads them from a stream by tag, keeps unrecognised tags as unknown fields, and writes the
 * present ones back in field order 1 to 7. j() requires only the five long values, so type and
 * body may be absent. k() and j() cache their answers, and SenderBuilder instances are created
 * empty or merged from an existing envelope.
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

public final class MessageEnvelope
        extends cu
        implements MessageEnvelopeOrBuilder {
    public static eb PARSER = new MessageEnvelopeParser();
    /**
     * Created here and then zeroed by the static block just after it, since static initialisers
     * run in text order.
     */
    private static final MessageEnvelope DEFAULT_INSTANCE = new MessageEnvelope(true);

    static {
        DEFAULT_INSTANCE.initFields();
    }

    private final ew unknownFields;
    /**
     * Presence bits: 0x1 fromId, 0x2 toId, 0x4 sentTime, 0x8 receivedTime, 0x10 readTime, 0x20
     * type, 0x40 body.
     */
    int bitField0;
    long fromId;
    long toId;
    long sentTime;
    long receivedTime;
    long readTime;
    int type;
    com.a.a.f body;
    /**
     * These initialisers run in every constructor, including the flag one, so both caches always
     * start at -1.
     */
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    /**
     * Assigns no value or bit itself; only the builder's unknown fields are taken.
     */
    MessageEnvelope(cv builder) {
        super(builder);
        this.unknownFields = builder.c();
    }

    /**
     * Tags 8 to 48 are the write field numbers 1 to 6 times eight. Body's tag 58 is field 7 times
     * eight plus 2, the only tag here that is not a multiple of eight. The last occurrence of a
     * tag wins.
     */
    MessageEnvelope(com.a.a.i input, cr extensionRegistry)
            throws dn {
        // Sets every value to zero and body to com.a.a.f.a before reading, so absent values keep
        // those defaults with clear bits.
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
                        this.fromId = input.e();
                        break;
                    case 16:
                        this.bitField0 |= 0x2;
                        this.toId = input.e();
                        break;
                    case 24:
                        this.bitField0 |= 0x4;
                        this.sentTime = input.e();
                        break;
                    case 32:
                        this.bitField0 |= 0x8;
                        this.receivedTime = input.e();
                        break;
                    case 40:
                        this.bitField0 |= 0x10;
                        this.readTime = input.e();
                        break;
                    case 48:
                        this.bitField0 |= 0x20;
                        this.type = input.m();
                        break;
                    case 58:
                        this.bitField0 |= 0x40;
                        this.body = input.l();
                }
            }
        } catch (dn e) {
            // A dn goes through e.a(this) and is rethrown; an IOException is wrapped in a new dn
            // with its message first.
            throw e.a(this);
        } catch (IOException e) {
            throw new dn(e.getMessage()).a(this);
        } finally {
            // Executes on every exit, so unknownFields is assigned even when parsing fails part
            // way.
            this.unknownFields = unknownFieldsBuilder.a();
            ag();
        }
    }

    /**
     * Called only to build DEFAULT_INSTANCE; the flag is unused and the values are zeroed
     * afterwards by initFields.
     */
    private MessageEnvelope(boolean noInit) {
        this.unknownFields = ew.b();
    }

    private void initFields() {
        this.fromId = 0L;
        this.toId = 0L;
        this.sentTime = 0L;
        this.receivedTime = 0L;
        this.readTime = 0L;
        this.type = 0;
        this.body = com.a.a.f.a;
    }

    public static MessageEnvelope getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Creates an empty SenderBuilder and merges prototype into it; toBuilder, copyBuilder, o() and
     * q() lead here.
     */
    public static SenderBuilder newBuilder(MessageEnvelope prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    public static SenderBuilder newBuilder() {
        return SenderBuilder.create();
    }

    public SenderBuilder newBuilderDefault() {
        return newBuilder();
    }

    public SenderBuilder toBuilder() {
        return newBuilder(this);
    }

    protected SenderBuilder newBuilderInstance(cx parent) {
        return new SenderBuilder(parent);
    }

    @Override
    public void a(com.a.a.j output)
            throws IOException {
        // Fills the size cache before writing starts.
        k();
        if ((this.bitField0 & 0x1) == 1) {
            output.a(1, this.fromId);
        }
        if ((this.bitField0 & 0x2) == 2) {
            output.a(2, this.toId);
        }
        if ((this.bitField0 & 0x4) == 4) {
            output.a(3, this.sentTime);
        }
        if ((this.bitField0 & 0x8) == 8) {
            output.a(4, this.receivedTime);
        }
        if ((this.bitField0 & 0x10) == 16) {
            output.a(5, this.readTime);
        }
        if ((this.bitField0 & 0x20) == 32) {
            output.c(6, this.type);
        }
        // Body is written only when bit 0x40 is set. With bitField0 = 0x1F, fields 1 to 5 go out
        // and neither type nor body is written.
        if ((this.bitField0 & 0x40) == 64) {
            output.a(7, this.body);
        }
        c().a(output);
    }

    public MessageEnvelope defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected dw b(cx parent) {
        return newBuilderInstance(parent);
    }

    @Override
    protected dc b_() {
        return ProtoDescriptors.talkFieldTable.a(MessageEnvelope.class, SenderBuilder.class);
    }

    @Override
    public final ew c() {
        return this.unknownFields;
    }

    @Override
    public eb e() {
        return PARSER;
    }


    public boolean hasFromId() {
        return (this.bitField0 & 0x1) == 1;
    }

    public long getFromId() {
        return this.fromId;
    }

    public boolean hasToId() {
        return (this.bitField0 & 0x2) == 2;
    }

    public long getToId() {
        return this.toId;
    }

    @Override
    public final boolean j() {
        // Checks fromId, toId, sentTime, receivedTime and readTime in that order and caches 0 at
        // the first missing one. bitField0 = 0x1F passes; 0x7B lacks 0x4 and fails at hasSentTime.
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }
        if (!hasFromId()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if (!hasToId()) {
            this.memoizedIsInitialized = 0;
            return false;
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
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public int k() {
        // Adds the amount for each present field, including body through its own call, then the
        // unknown fields' k(), and caches the total for later calls.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bitField0 & 0x1) == 1) {
            size += com.a.a.j.d(1, this.fromId);
        }
        if ((this.bitField0 & 0x2) == 2) {
            size += com.a.a.j.d(2, this.toId);
        }
        if ((this.bitField0 & 0x4) == 4) {
            size += com.a.a.j.d(3, this.sentTime);
        }
        if ((this.bitField0 & 0x8) == 8) {
            size += com.a.a.j.d(4, this.receivedTime);
        }
        if ((this.bitField0 & 0x10) == 16) {
            size += com.a.a.j.d(5, this.readTime);
        }
        if ((this.bitField0 & 0x20) == 32) {
            size += com.a.a.j.g(6, this.type);
        }
        int total;
        if ((this.bitField0 & 0x40) == 64) {
            total = size + com.a.a.j.c(7, this.body);
        } else {
            total = size;
        }
        total += c().k();
        this.memoizedSerializedSize = total;
        return total;
    }

    public boolean hasSentTime() {
        return (this.bitField0 & 0x4) == 4;
    }

    public long getSentTime() {
        return this.sentTime;
    }

    public boolean hasReceivedTime() {
        return (this.bitField0 & 0x8) == 8;
    }

    public long getReceivedTime() {
        return this.receivedTime;
    }

    public boolean hasReadTime() {
        return (this.bitField0 & 0x10) == 16;
    }

    public long getReadTime() {
        return this.readTime;
    }

    public boolean hasType() {
        return (this.bitField0 & 0x20) == 32;
    }

    public int getType() {
        return this.type;
    }

    public boolean hasBody() {
        return (this.bitField0 & 0x40) == 64;
    }

    public com.a.a.f getBody() {
        return this.body;
    }

    /**
     * o() and q() return a builder holding this envelope, p() an empty builder, and r() the
     * default instance.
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

    public SenderBuilder copyBuilder() {
        return toBuilder();
    }
}
