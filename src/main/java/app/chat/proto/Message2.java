/*
 * Holds a chat message with ten sub-message slots, none of them required, each tracked by a
 * presence bit in bits (1 for field 1 up to 512 for field 10). The stream constructor reads tags
 * until tag 0, or until the fallback call in the default branch returns false, filling slots and
 * setting their bits. a(output) writes only the slots whose bit is set, in field order, after k()
 * has cached the total size. j() caches whether every present sub-message passes its own j().
 * Builders come from newBuilder, copyBuilder and the o, p and q overrides, and the static block
 * prepares the shared default instance.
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

public final class Message2 extends cu
        implements MessageOrBuilder {
    private static final Message2 DEFAULT_INSTANCE;
    public static eb PARSER =
            new Message2Parser();
    private final ew unknownFields;
    /**
     * Field numbers follow the bit order: sender 1, receiver 2, extra 3, reply 4, location 5,
     * attachment 6, status 7, profile 8, setting 9, meta 10; names and types differ, so go by the
     * number.
     */
    Counters receiver;
    ChatReceipt extra;
    DeliveryAck reply;
    ChatMessage location;
    HistoryRequest attachment;
    DeliveryReport status;
    Batch profile;
    Report setting;
    MessageList meta;
    /**
     * Presence mask where field n uses the value 1 << (n - 1), e.g. field 9 (setting) is 256 and
     * field 10 (meta) is 512; the has methods, parsing, writing and sizing all consult it.
     */
    int bits;
    MessageEnvelope sender;
    /**
     * Cache for j(): -1 means not yet computed, 0 means false, 1 means true.
     */
    private byte memoizedIsInitialized;
    /**
     * Cache for k(): -1 until the first call, then the computed byte count.
     */
    private int memoizedSerializedSize;

    Message2(com.a.a.i input, cr extensionRegistry) throws dn {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        // Every slot gets its type's default instance before parsing, so a field absent from the
        // input keeps that default with its bit clear.
        initFields();
        com.a.a.ex unknownFieldSet = com.a.a.ew.a();
        boolean done = false;
        try {
            // The outer loop runs once; the inner one repeats until done is set, and the break
            // then leaves both.
            do {
                do {
                    if (done) {
                        break;
                    }
                    try {
                        int tag = input.a();
                        // Each case value is the field number times 8 plus 2, e.g. 10 for field 1
                        // and 82 for field 10, the same field numbers a(output) writes with.
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                app.chat.proto.SenderBuilder subBuilder = null;
                                // If field 1 was already read, the earlier value seeds a builder,
                                // the newly parsed value goes to its mergeFrom and the
                                // buildPartial result is stored; on first sight the parsed value
                                // is stored as it came.
                                if ((((bits) & (1)) == (1))) {
                                    subBuilder = sender.copyBuilder();
                                }
                                sender = (MessageEnvelope) input.a(MessageEnvelope.PARSER, extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(sender);
                                    sender = subBuilder.buildPartial();
                                }
                                // The bit is set only after the slot holds the parsed value, so a
                                // throw from the nested parse leaves hasSender() false.
                                bits |= (1);
                                break;
                            case 18:
                                app.chat.proto.ReceiverBuilder subBuilder1 = null;
                                if ((((bits) & (2)) == (2))) {
                                    subBuilder1 = receiver.copyBuilder();
                                }
                                receiver = (Counters) input.a(Counters.PARSER, extensionRegistry);
                                if (subBuilder1 != null) {
                                    subBuilder1.mergeFrom(receiver);
                                    receiver = subBuilder1.buildPartial();
                                }
                                bits |= (2);
                                break;
                            case 26:
                                app.chat.proto.ExtraBuilder subBuilder2 = null;
                                if ((((bits) & (4)) == (4))) {
                                    subBuilder2 = extra.copyBuilder();
                                }
                                extra = (ChatReceipt) input.a(ChatReceipt.PARSER, extensionRegistry);
                                if (subBuilder2 != null) {
                                    subBuilder2.mergeFrom(extra);
                                    extra = subBuilder2.buildPartial();
                                }
                                bits |= (4);
                                break;
                            case 34:
                                app.chat.proto.ReplyBuilder subBuilder3 = null;
                                if ((((bits) & (8)) == (8))) {
                                    subBuilder3 = reply.copyBuilder();
                                }
                                reply = (DeliveryAck) input.a(DeliveryAck.PARSER, extensionRegistry);
                                if (subBuilder3 != null) {
                                    subBuilder3.mergeFrom(reply);
                                    reply = subBuilder3.buildPartial();
                                }
                                bits |= (8);
                                break;
                            case 42:
                                app.chat.proto.LocationBuilder subBuilder4 = null;
                                if ((((bits) & (16)) == (16))) {
                                    subBuilder4 = location.copyBuilder();
                                }
                                location = (ChatMessage) input.a(ChatMessage.PARSER, extensionRegistry);
                                if (subBuilder4 != null) {
                                    subBuilder4.mergeFrom(location);
                                    location = subBuilder4.buildPartial();
                                }
                                bits |= (16);
                                break;
                            case 50:
                                app.chat.proto.AttachmentBuilder subBuilder5 = null;
                                if ((((bits) & (32)) == (32))) {
                                    subBuilder5 = attachment.copyBuilder();
                                }
                                attachment = (HistoryRequest) input.a(HistoryRequest.PARSER, extensionRegistry);
                                if (subBuilder5 != null) {
                                    subBuilder5.mergeFrom(attachment);
                                    attachment = subBuilder5.buildPartial();
                                }
                                bits |= (32);
                                break;
                            case 58:
                                app.chat.proto.StatusBuilder subBuilder6 = null;
                                if ((((bits) & (64)) == (64))) {
                                    subBuilder6 = status.copyBuilder();
                                }
                                status = (DeliveryReport) input.a(DeliveryReport.PARSER, extensionRegistry);
                                if (subBuilder6 != null) {
                                    subBuilder6.mergeFrom(status);
                                    status = subBuilder6.buildPartial();
                                }
                                bits |= (64);
                                break;
                            case 66:
                                app.chat.proto.ProfileBuilder subBuilder7 = null;
                                if ((((bits) & (128)) == (128))) {
                                    subBuilder7 = profile.copyBuilder();
                                }
                                profile = (Batch) input.a(Batch.PARSER, extensionRegistry);
                                if (subBuilder7 != null) {
                                    subBuilder7.mergeFrom(profile);
                                    profile = subBuilder7.buildPartial();
                                }
                                bits |= (128);
                                break;
                            case 74:
                                app.chat.proto.SettingBuilder subBuilder8 = null;
                                if ((((bits) & (256)) == (256))) {
                                    subBuilder8 = setting.copyBuilder();
                                }
                                // Field 9 (tag 74 = 9 * 8 + 2) follows the same read, merge and
                                // flag steps, using bit 256.
                                setting = (Report) input.a(Report.PARSER, extensionRegistry);
                                if (subBuilder8 != null) {
                                    subBuilder8.mergeFrom(setting);
                                    setting = subBuilder8.buildPartial();
                                }
                                bits |= (256);
                                break;
                            case 82:
                                app.chat.proto.MetaBuilder subBuilder9 = null;
                                if ((((bits) & (512)) == (512))) {
                                    subBuilder9 = meta.copyBuilder();
                                }
                                // Field 10 (tag 82) is the last known slot and uses bit 512.
                                meta = (MessageList) input.a(MessageList.PARSER, extensionRegistry);
                                if (subBuilder9 != null) {
                                    subBuilder9.mergeFrom(meta);
                                    meta = subBuilder9.buildPartial();
                                }
                                bits |= (512);
                                break;
                            default:
                                // Any other tag goes to the inherited a(...) with the
                                // unknown-field collector; a false result ends the loop like tag
                                // 0.
                                if (!a(input,
                                        unknownFieldSet, extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (dn e) {
                        // A dn is rethrown after e.a(this), and a plain I/O error becomes a new dn
                        // with the same message, so the constructor throws only dn.
                        throw e.a(this);
                    } catch (java.io.IOException e) {
                        throw new dn(
                                e.getMessage()).a(this);
                    }
                } while (true);
            } while (false);
        } finally {
            // Runs on success and on failure, so the final unknownFields field is always assigned
            // from the collector as it stands.
            this.unknownFields = unknownFieldSet.a();
            ag();
        }
    }

    /**
     * Both memo caches start at -1, so j() and k() compute afresh for each built instance.
     */
    Message2(cv builder) {
        super(builder);
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        this.unknownFields = builder.c();
    }

    /**
     * Used only for the default instance; it skips initFields, leaving the slots null until the
     * static block fills them.
     */
    private Message2(boolean noInit) {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        this.unknownFields = com.a.a.ew.b();
    }

    public static app.chat.proto.MessageBuilder newBuilder() {
        return app.chat.proto.MessageBuilder.create();
    }

    public static app.chat.proto.MessageBuilder newBuilder(app.chat.proto.Message2 prototype) {
        // Starts from an empty builder and merges the prototype into it.
        return newBuilder().mergeFrom(prototype);
    }

    /**
     * Presence lives in bits, not here, so a getter on an unset slot returns this default rather
     * than a parsed value.
     */
    private void initFields() {
        this.sender = app.chat.proto.MessageEnvelope.getDefaultInstance();
        this.receiver = app.chat.proto.Counters.getDefaultInstance();
        this.extra = app.chat.proto.ChatReceipt.getDefaultInstance();
        this.reply = app.chat.proto.DeliveryAck.getDefaultInstance();
        this.location = app.chat.proto.ChatMessage.getDefaultInstance();
        this.attachment = app.chat.proto.HistoryRequest.getDefaultInstance();
        this.status = app.chat.proto.DeliveryReport.getDefaultInstance();
        this.profile = app.chat.proto.Batch.getDefaultInstance();
        this.setting = app.chat.proto.Report.getDefaultInstance();
        this.meta = app.chat.proto.MessageList.getDefaultInstance();
    }

    public static app.chat.proto.Message2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns the slot whether or not hasProfile() is true; check the bit to tell a received value
     * from the default.
     */
    public app.chat.proto.Batch getProfile() {
        return profile;
    }

    public boolean hasSetting() {
        return ((bits & 256) == 256);
    }

    public app.chat.proto.Report getSetting() {
        return setting;
    }

    public boolean hasMeta() {
        return ((bits & 512) == 512);
    }

    public app.chat.proto.MessageList getMeta() {
        return meta;
    }

    public app.chat.proto.MessageBuilder newBuilderDefault() {
        return newBuilder();
    }

    public app.chat.proto.MessageBuilder copyBuilder() {
        return newBuilder(this);
    }

    protected app.chat.proto.MessageBuilder newBuilderInstance(
            cx parent) {
        return new app.chat.proto.MessageBuilder(parent);
    }

    public app.chat.proto.Message2 defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public void a(com.a.a.j output)
            throws java.io.IOException {
        // k() runs first so the size cache is filled before any bytes are written.
        k();
        // An unset slot is skipped entirely even though it holds a default instance; slots go out
        // in ascending field number, then c() receives the output last.
        if ((((bits) & (1)) == (1))) {
            output.b(1, sender);
        }
        if ((((bits) & (2)) == (2))) {
            output.b(2, receiver);
        }
        if ((((bits) & (4)) == (4))) {
            output.b(3, extra);
        }
        if ((((bits) & (8)) == (8))) {
            output.b(4, reply);
        }
        if ((((bits) & (16)) == (16))) {
            output.b(5, location);
        }
        if ((((bits) & (32)) == (32))) {
            output.b(6, attachment);
        }
        if ((((bits) & (64)) == (64))) {
            output.b(7, status);
        }
        if ((((bits) & (128)) == (128))) {
            output.b(8, profile);
        }
        if ((((bits) & (256)) == (256))) {
            output.b(9, setting);
        }
        if ((((bits) & (512)) == (512))) {
            output.b(10, meta);
        }
        c().a(output);
    }

    @Override
    protected dw b(
            cx parent) {
        return newBuilderInstance(parent);
    }

    @Override
    protected dc
    b_() {
        return app.chat.proto.ProtoDescriptors.fieldTable10
                .a(
                        app.chat.proto.Message2.class,
                        app.chat.proto.MessageBuilder.class);
    }

    @Override
    public final ew c() {
        return this.unknownFields;
    }

    @Override
    public eb e() {
        return PARSER;
    }

    public boolean hasSender() {
        return ((bits & 1) == 1);
    }

    public app.chat.proto.MessageEnvelope getSender() {
        return sender;
    }

    public boolean hasReceiver() {
        return ((bits & 2) == 2);
    }

    public app.chat.proto.Counters getReceiver() {
        return receiver;
    }

    /**
     * Only slots whose bit is set are checked, in field order, stopping at the first failure; with
     * no bits set the answer is true.
     */
    @Override
    public final boolean j() {
        // The cached answer is never cleared here, so changes to bits or slots after the first
        // call are not seen.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }

        if ((hasSender())) {
            if (!getSender().j()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        if ((hasReceiver())) {
            if (!getReceiver().j()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        if ((hasExtra())) {
            if (!getExtra().j()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        if ((hasReply())) {
            if (!getReply().j()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        if ((hasLocation())) {
            if (!getLocation().j()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        if ((hasAttachment())) {
            if (!getAttachment().j()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        if ((hasStatus())) {
            if (!getStatus().j()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        if ((hasProfile())) {
            if (!getProfile().j()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        if ((hasSetting())) {
            if (!getSetting().j()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        if ((hasMeta())) {
            if (!getMeta().j()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Adds, for each set slot, com.a.a.j.e with that slot's field number, then c().k(); the total
     * is cached, so later calls return the first result.
     */
    @Override
    public int k() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if ((((bits) & (1)) == (1))) {
            size += com.a.a.j
                    .e(1, sender);
        }
        if ((((bits) & (2)) == (2))) {
            size += com.a.a.j
                    .e(2, receiver);
        }
        if ((((bits) & (4)) == (4))) {
            size += com.a.a.j
                    .e(3, extra);
        }
        if ((((bits) & (8)) == (8))) {
            size += com.a.a.j
                    .e(4, reply);
        }
        if ((((bits) & (16)) == (16))) {
            size += com.a.a.j
                    .e(5, location);
        }
        if ((((bits) & (32)) == (32))) {
            size += com.a.a.j
                    .e(6, attachment);
        }
        if ((((bits) & (64)) == (64))) {
            size += com.a.a.j
                    .e(7, status);
        }
        if ((((bits) & (128)) == (128))) {
            size += com.a.a.j
                    .e(8, profile);
        }
        if ((((bits) & (256)) == (256))) {
            size += com.a.a.j
                    .e(9, setting);
        }
        if ((((bits) & (512)) == (512))) {
            size += com.a.a.j
                    .e(10, meta);
        }
        // Unknown fields count too, matching the final c().a(output) step in a(output).
        size += c().k();
        memoizedSerializedSize = size;
        return size;
    }

    public boolean hasExtra() {
        return ((bits & 4) == 4);
    }

    public app.chat.proto.ChatReceipt getExtra() {
        return extra;
    }

    public boolean hasReply() {
        return ((bits & 8) == 8);
    }

    /**
     * o() and q() return a builder seeded from this message through copyBuilder, while p() returns
     * an empty one.
     */
    @Override
    public dw o() {
        return copyBuilder();
    }

    @Override
    public dw p() {
        return newBuilderDefault();
    }

    @Override
    public dy q() {
        return copyBuilder();
    }

    /**
     * Returns the shared default, not this instance.
     */
    @Override
    public dv r() {
        return defaultInstance();
    }

    public app.chat.proto.DeliveryAck getReply() {
        return reply;
    }

    public boolean hasLocation() {
        return ((bits & 16) == 16);
    }

    public app.chat.proto.ChatMessage getLocation() {
        return location;
    }

    public boolean hasAttachment() {
        return ((bits & 32) == 32);
    }

    public app.chat.proto.HistoryRequest getAttachment() {
        return attachment;
    }

    public boolean hasStatus() {
        return ((bits & 64) == 64);
    }

    public app.chat.proto.DeliveryReport getStatus() {
        return status;
    }

    public boolean hasProfile() {
        return ((bits & 128) == 128);
    }

    static {
        // The private constructor skips initFields, so it is called here; bits stays 0, so every
        // has method on the default returns false.
        DEFAULT_INSTANCE = new Message2(true);
        DEFAULT_INSTANCE.initFields();
    }

    /** The slot of each message type is its number: SR 1, MSG 5, friend 8, group 9, unread list 10. */
    public MessageEnvelope getChat() {
        return getSender();
    }

    /**
     * These aliases return the same object as the underlying getter, so presence still has to be
     * checked with hasLocation(), hasProfile(), hasSetting() or hasMeta().
     */
    public ChatMessage getNotify() {
        return getLocation();
    }

    public Batch getFriend() {
        return getProfile();
    }

    public Report getGroup() {
        return getSetting();
    }

    public MessageList getMessageList() {
        return getMeta();
    }
}
