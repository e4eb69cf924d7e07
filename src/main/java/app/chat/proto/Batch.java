/*
 * Holds a message with a timestamp, a mode and a repeated list of ChatMessage items. An instance
 * comes from parsing protobuf wire data through PARSER, from a ProfileBuilder, or is the shared
 * default instance. The parsing constructor sets the fields together with presence bits in
 * bitField0_, and the accessors, j() and the writer all read those bits to decide what is present.
 * j() and k() cache their answers in the memoized fields, so changing a field after the first call
 * leaves the cached answers stale. a() calls k() first, then writes fields 1 to 3 in order and
 * then the retained unknown fields.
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
import com.a.a.dx;
import com.a.a.dy;
import com.a.a.eb;
import com.a.a.ew;
import com.a.a.ex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Batch extends cu implements BatchOrBuilder {
    /**
     * Each call builds a fresh Batch through the stream constructor below; the parser keeps no
     * state between parses.
     */
    public static eb PARSER = new com.a.a.AbstractParser<Batch>() { public Batch b(com.a.a.i input, cr extensionRegistry) throws dn { return new Batch(input, extensionRegistry); } };
    /**
     * Built with the constructor that skips initFields, so items stays null until the static block
     * runs.
     */
    private static final Batch DEFAULT_INSTANCE = new Batch(true);
    /**
     * Presence bits: 1 marks timestamp as set and 2 marks mode as set; items has no bit and is
     * judged by its size.
     */
    int bitField0_;
    long timestamp;
    /**
     * Holds ChatMessage elements: the shared empty list until a field 3 entry is parsed, and an
     * unmodifiable list after parsing ends.
     */
    List items;
    int mode;
    /**
     * Tri-state cache for j(): -1 not yet checked, 0 a requirement failed, 1 complete.
     */
    private byte memoizedIsInitialized;
    /**
     * -1 means not yet computed; k() fills it on its first call.
     */
    private int memoizedSerializedSize;
    private final ew unknownFields;

    static {
        // Must run after DEFAULT_INSTANCE is assigned; without it getItemsCount on the default
        // instance would dereference a null list.
        DEFAULT_INSTANCE.initFields();
    }

    /**
     * Reads tags until tag 0 or until the default branch declines one. A protobuf tag is field
     * number times 8 plus wire type, so 8 is field 1 varint, 16 is field 2 varint and 26 is 3*8+2,
     * field 3 length-delimited. A repeated scalar tag overwrites the earlier value, while every
     * field 3 entry is appended.
     */
    Batch(com.a.a.i input, cr extensionRegistry) throws dn {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        initFields();
        // Local bit 4 records that items has already been replaced by a growable list during this
        // parse.
        int mutable_bitField0_ = 0;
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
                        this.timestamp = input.e();
                        break;
                    case 16:
                        this.bitField0_ |= 2;
                        this.mode = input.m();
                        break;
                    case 26:
                        // Only the first item swaps out the empty list, which cannot be added to;
                        // later items append to the same ArrayList instead of discarding earlier
                        // ones.
                        if ((mutable_bitField0_ & 4) != 4) {
                            this.items = new ArrayList();
                            mutable_bitField0_ |= 4;
                        }
                        this.items.add(input.a(ChatMessage.PARSER, extensionRegistry));
                        break;
                    default:
                        // Unrecognised tags go to the inherited handler together with the
                        // unknown-field builder; a false result ends the loop.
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
            // Plain I/O failures are rewrapped as dn, so callers see a single exception type from
            // parsing.
            throw new dn(e2.getMessage()).a(this);
        } finally {
            // Runs on both success and failure, so items is frozen and the unknown fields are
            // stored even when an exception escapes.
            if ((mutable_bitField0_ & 4) == 4) {
                this.items = Collections.unmodifiableList(this.items);
            }
            this.unknownFields = unknownFields.a();
            ag();
        }
    }

    Batch(cv builder) {
        super(builder);
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.c();
    }

    private Batch(boolean noInit) {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = ew.b();
    }

    public static Batch getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Starts an empty ProfileBuilder and merges prototype into it, so the builder begins with
     * every field prototype has set.
     */
    public static ProfileBuilder newBuilder(Batch prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    public static ProfileBuilder newBuilder() {
        return ProfileBuilder.create();
    }

    /**
     * Zero values and an empty list, so parsed instances and the default instance hold a non-null
     * items even when field 3 never appears.
     */
    private void initFields() {
        this.timestamp = 0;
        this.mode = 0;
        this.items = Collections.emptyList();
    }

    protected ProfileBuilder newBuilderInstance(cx parent) {
        return new ProfileBuilder(parent);
    }

    @Override
    protected dw b(cx parent) {
        return newBuilderInstance(parent);
    }

    // field accessor table for this message
    @Override
    protected dc b_() {
        return ProtoDescriptors.fieldTable7.a(Batch.class, ProfileBuilder.class);
    }

    @Override
    public final ew c() {
        return this.unknownFields;
    }

    /**
     * Presence comes from bitField0_, not from the value, so a timestamp parsed as 0 still reports
     * true.
     */
    public boolean hasTimestamp() {
        return (this.bitField0_ & 1) == 1;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public boolean hasMode() {
        return (this.bitField0_ & 2) == 2;
    }

    public int getMode() {
        return this.mode;
    }

    public int getItemsCount() {
        return this.items.size();
    }

    /**
     * Follows List.get, so an index outside 0 to getItemsCount()-1 throws
     * IndexOutOfBoundsException.
     */
    public ChatMessage getItem(int index) {
        return (ChatMessage) this.items.get(index);
    }

    /**
     * Requires timestamp and mode to be present and every item to pass its own j(); the outcome is
     * stored in memoizedIsInitialized. Example: with both set and two items where the second
     * fails, the loop returns false at i = 1 and stores 0, so later calls return false without
     * rechecking.
     */
    @Override
    public final boolean j() {
        boolean z = false;
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != (byte) -1) {
            if (isInitialized == (byte) 1) {
                z = true;
            }
            return z;
        } else if (!hasTimestamp()) {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        } else if (!hasMode()) {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        } else {
            for (int i = 0; i < getItemsCount(); i++) {
                if (!getItem(i).j()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                }
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }
    }

    /**
     * Absent scalars are skipped entirely; items are written as field 3 in list order, and an
     * empty list writes nothing.
     */
    @Override
    public void a(com.a.a.j output) throws IOException {
        // Called to fill memoizedSerializedSize before writing; the returned value is unused here.
        k();
        if ((this.bitField0_ & 1) == 1) {
            output.a(1, this.timestamp);
        }
        if ((this.bitField0_ & 2) == 2) {
            output.c(2, this.mode);
        }
        for (int i = 0; i < this.items.size(); i++) {
            output.b(3, (dx) this.items.get(i));
        }
        c().a(output);
    }

    @Override
    public int k() {
        int i;
        // Once cached, the size reflects the fields as they were at the first call.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        if ((this.bitField0_ & 1) == 1) {
            i = com.a.a.j.d(1, this.timestamp) + 0;
        } else {
            i = 0;
        }
        if ((this.bitField0_ & 2) == 2) {
            i += com.a.a.j.g(2, this.mode);
        }
        // Each item adds its field 3 size; an empty list adds nothing.
        for (int i2 = 0; i2 < this.items.size(); i2++) {
            i += com.a.a.j.e(3, (dx) this.items.get(i2));
        }
        // Counts the unknown fields too, matching what a() writes after the known fields.
        size = i + c().k();
        this.memoizedSerializedSize = size;
        return size;
    }

    public Batch getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public eb e() {
        return PARSER;
    }

    public ProfileBuilder newBuilderForType() {
        return newBuilder();
    }

    public ProfileBuilder toBuilder() {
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

    public ProfileBuilder copyBuilder() {
        return toBuilder();
    }
}
