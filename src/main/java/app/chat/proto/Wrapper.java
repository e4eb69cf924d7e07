/*
 * Pairs a TypeInfo (field 1) with a Message2 (field 2), built from bytes by parseFrom or from a
 * stream by the constructor. Parsing sets bit 1 or 2 as each nested message arrives, and a repeat
 * of either field is merged into the one already read. a(output) writes the set fields in order
 * after k() caches the size. j() accepts the pair only when both fields are present and each
 * passes its own j(), so callers should check it before relying on the type and the payload.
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

public final class Wrapper extends cu
        implements WrapperOrBuilder {
    private static final Wrapper DEFAULT_INSTANCE;
    public static eb PARSER =
            new WrapperParser();
    private final ew unknownFields;
    /**
     * Bit 1 marks typeInfo and bit 2 marks message; both must be set for j() to pass.
     */
    int bits;
    TypeInfo typeInfo;
    Message2 message;
    private byte memoizedIsInitialized;
    private int memoizedSerializedSize;

    Wrapper(com.a.a.i input, cr extensionRegistry) throws dn {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        // Slots start as the default TypeInfo and Message2, so input missing a field leaves that
        // default with its bit clear.
        initFields();
        com.a.a.ex unknownFieldSet = com.a.a.ew.a();
        boolean done = false;
        try {
            do {
                do {
                    if (done) {
                        break;
                    }
                    try {
                        int tag = input.a();
                        // Tag 10 carries field 1 (1 * 8 + 2) and tag 18 carries field 2 (2 * 8 +
                        // 2).
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                app.chat.proto.TypeInfoBuilder subBuilder = null;
                                // A second field-1 entry is passed to mergeFrom on a builder
                                // seeded with the first value, and the buildPartial result is
                                // kept.
                                if ((((bits) & (1)) == (1))) {
                                    subBuilder = typeInfo.copyBuilder();
                                }
                                typeInfo = (TypeInfo) input.a(TypeInfo.PARSER, extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(typeInfo);
                                    typeInfo = subBuilder.buildPartial();
                                }
                                bits |= (1);
                                break;
                            case 18:
                                app.chat.proto.MessageBuilder subBuilder1 = null;
                                // A repeated field 2 is handled the same way, merging into the
                                // Message2 already held.
                                if ((((bits) & (2)) == (2))) {
                                    subBuilder1 = message.copyBuilder();
                                }
                                message = (Message2) input.a(Message2.PARSER, extensionRegistry);
                                if (subBuilder1 != null) {
                                    subBuilder1.mergeFrom(message);
                                    message = subBuilder1.buildPartial();
                                }
                                bits |= (2);
                                break;
                            default:
                                // Other tags go to the inherited a(...); a false result ends the
                                // loop.
                                if (!a(input,
                                        unknownFieldSet, extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (dn e) {
                        // A dn is rethrown after e.a(this), and an I/O error becomes a dn with the
                        // same message.
                        throw e.a(this);
                    } catch (java.io.IOException e) {
                        throw new dn(
                                e.getMessage()).a(this);
                    }
                } while (true);
            } while (false);
        } finally {
            // Assigned whether parsing finishes or throws, since unknownFields is final.
            this.unknownFields = unknownFieldSet.a();
            ag();
        }
    }

    Wrapper(cv builder) {
        super(builder);
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        this.unknownFields = builder.c();
    }

    private Wrapper(boolean noInit) {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        this.unknownFields = com.a.a.ew.b();
    }

    public static Wrapper getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Delegates to the shared PARSER and casts the result to Wrapper; dn is its only declared
     * checked exception.
     */
    public static Wrapper parseFrom(
            com.a.a.f data)
            throws dn {
        return (Wrapper) PARSER.b(data);
    }

    public static app.chat.proto.WrapperBuilder newBuilder() {
        return app.chat.proto.WrapperBuilder.create();
    }

    public static app.chat.proto.WrapperBuilder newBuilder(app.chat.proto.Wrapper prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    /**
     * Calling both getDefaultInstance methods here runs TypeInfo's and Message2's static setup
     * first if it has not run yet.
     */
    private void initFields() {
        this.typeInfo = app.chat.proto.TypeInfo.getDefaultInstance();
        this.message = app.chat.proto.Message2.getDefaultInstance();
    }

    public app.chat.proto.WrapperBuilder newBuilderDefault() {
        return newBuilder();
    }

    public app.chat.proto.WrapperBuilder copyBuilder() {
        return newBuilder(this);
    }

    protected app.chat.proto.WrapperBuilder newBuilderInstance(
            cx parent) {
        return new app.chat.proto.WrapperBuilder(parent);
    }

    public app.chat.proto.Wrapper defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public void a(com.a.a.j output)
            throws java.io.IOException {
        // k() fills the size cache, then typeInfo and message are written in field order and
        // unknown fields last.
        k();
        if ((((bits) & (1)) == (1))) {
            output.b(1, typeInfo);
        }
        if ((((bits) & (2)) == (2))) {
            output.b(2, message);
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
        return app.chat.proto.ProtoDescriptors.fieldTable11
                .a(
                        app.chat.proto.Wrapper.class,
                        app.chat.proto.WrapperBuilder.class);
    }

    @Override
    public final ew c() {
        return this.unknownFields;
    }

    @Override
    public eb e() {
        return PARSER;
    }

    public boolean hasTypeInfo() {
        return ((bits & 1) == 1);
    }

    public app.chat.proto.TypeInfo getTypeInfo() {
        return typeInfo;
    }

    public boolean hasMessage() {
        return ((bits & 2) == 2);
    }

    public app.chat.proto.Message2 getMessage() {
        return message;
    }

    /**
     * Presence comes before content: a missing typeInfo or message fails first, then each nested
     * j() must pass. For example, with both bits set but a TypeInfo whose type bit is clear,
     * TypeInfo.j() is false, so this returns false and caches 0.
     */
    @Override
    public final boolean j() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }

        if (!hasTypeInfo()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasMessage()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!getTypeInfo().j()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!getMessage().j()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Adds the sizes of the set fields with their field numbers 1 and 2, plus c().k(), and caches
     * the total; -1 means not yet computed.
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
                    .e(1, typeInfo);
        }
        if ((((bits) & (2)) == (2))) {
            size += com.a.a.j
                    .e(2, message);
        }
        size += c().k();
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * o() and q() return a builder seeded from this wrapper, while p() returns an empty one.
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

    @Override
    public dv r() {
        return defaultInstance();
    }

    static {
        // The private constructor skips initFields, so it runs here; bits stays 0, so the default
        // fails j().
        DEFAULT_INSTANCE = new app.chat.proto.Wrapper(true);
        DEFAULT_INSTANCE.initFields();
    }
}
