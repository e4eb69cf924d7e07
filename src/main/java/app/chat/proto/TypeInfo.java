/*
 * Carries a single message-type value as field 1, read and written as an enum number. The stream
 * constructor maps that number through MessageType.forNumber and sets bit 1 only when a constant
 * matches. j() requires the bit, k() caches the encoded size, and a(output) writes the value only
 * when it is set. When the bit is clear, getType() returns the TYPE_SR default that initFields
 * placed.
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

public final class TypeInfo extends cu
        implements TypeInfoOrBuilder {
    private static final TypeInfo DEFAULT_INSTANCE;
    public static eb PARSER =
            new TypeInfoParser();
    private final ew unknownFields;
    /**
     * Only bit 1 is used; it marks type as present.
     */
    int bits;
    app.chat.proto.MessageType type;
    private byte memoizedIsInitialized;
    private int memoizedSerializedSize;

    TypeInfo(com.a.a.i input, cr extensionRegistry) throws dn {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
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
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 8 is field 1 times 8 plus 0, the same field number a(output)
                            // passes to output.d.
                            case 8:
                                int rawValue = input.n();
                                app.chat.proto.MessageType value =
                                        app.chat.proto.MessageType.forNumber(rawValue);
                                // A number with no MessageType constant goes to unknownFieldSet
                                // under field 1 instead, leaving bits and type unchanged, so
                                // hasType() stays false and j() returns false unless a later tag 8
                                // carries a known number.
                                if (value == null) {
                                    unknownFieldSet.a(1, rawValue);
                                } else {
                                    // A repeated tag 8 overwrites type, so the last known value
                                    // wins.
                                    bits |= (1);
                                    type = value;
                                }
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
                        throw e.a(this);
                    } catch (java.io.IOException e) {
                        throw new dn(
                                e.getMessage()).a(this);
                    }
                } while (true);
            } while (false);
        } finally {
            // Runs even when parsing throws, so the final unknownFields is assigned on every path.
            this.unknownFields = unknownFieldSet.a();
            ag();
        }
    }

    TypeInfo(cv builder) {
        super(builder);
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        this.unknownFields = builder.c();
    }

    /**
     * Builds only the default instance; initFields is called afterwards by the static block.
     */
    private TypeInfo(boolean noInit) {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        this.unknownFields = com.a.a.ew.b();
    }

    public static TypeInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static app.chat.proto.TypeInfoBuilder newBuilder() {
        return app.chat.proto.TypeInfoBuilder.create();
    }

    public static app.chat.proto.TypeInfoBuilder newBuilder(app.chat.proto.TypeInfo prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    private void initFields() {
        // This is what getType() returns whenever hasType() is false, including on the default
        // instance.
        this.type = app.chat.proto.MessageType.TYPE_SR;
    }

    public app.chat.proto.TypeInfoBuilder newBuilderDefault() {
        return newBuilder();
    }

    public app.chat.proto.TypeInfoBuilder copyBuilder() {
        return newBuilder(this);
    }

    protected app.chat.proto.TypeInfoBuilder newBuilderInstance(
            cx parent) {
        return new app.chat.proto.TypeInfoBuilder(parent);
    }

    public app.chat.proto.TypeInfo defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public void a(com.a.a.j output)
            throws java.io.IOException {
        // The size cache is filled first, and the value written is the number type.a() returns.
        k();
        if ((((bits) & (1)) == (1))) {
            output.d(1, type.a());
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
        return app.chat.proto.ProtoDescriptors.nestedFieldTable
                .a(
                        app.chat.proto.TypeInfo.class,
                        app.chat.proto.TypeInfoBuilder.class);
    }

    @Override
    public final ew c() {
        return this.unknownFields;
    }

    @Override
    public eb e() {
        return PARSER;
    }

    public boolean hasType() {
        return ((bits & 1) == 1);
    }

    public app.chat.proto.MessageType getType() {
        return type;
    }

    /**
     * type is required: without bit 1 the answer is false. For example, the default instance has
     * bits 0, so its j() is false and 0 is cached.
     */
    @Override
    public final boolean j() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }

        if (!hasType()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Counts field 1 only when it is set, then adds c().k(); the sum is cached, so a second call
     * returns the first result.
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
                    .h(1, type.a());
        }
        size += c().k();
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * o() gives a builder seeded from this instance, and p() gives an empty one.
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
        // The default instance has bits 0, so it reports no type and getType() returns TYPE_SR.
        DEFAULT_INSTANCE = new app.chat.proto.TypeInfo(true);
        DEFAULT_INSTANCE.initFields();
    }
}
