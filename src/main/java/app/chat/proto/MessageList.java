/*
 * Holds a list of ChatMessage elements, read from a stream and written back, one per tag 10 and
 * field 1. Parsing appends each element through ChatMessage.PARSER into a list that is made
 * unmodifiable once the loop ends. j() is true only when every element's j() is true. k() sums the
 * elements and the unknown fields, and MetaBuilder instances are created empty or seeded from this
 * list.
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

public final class MessageList
        extends cu
        implements MessageListOrBuilder {
    public static eb PARSER = new MessageListParser();
    private static final MessageList DEFAULT_INSTANCE;
    private final ew unknownFields;
    /**
     * Holds Collections.emptyList() until a tag 10 is parsed, and an unmodifiable list afterwards;
     * getters cast its elements to ChatMessage.
     */
    List messages;
    private byte memoizedIsInitialized;
    private int memoizedSerializedSize;


    MessageList(cv builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.c();
    }

    /**
     * Tags other than 0 and 10 go to the unknown fields. Each tag 10 adds one element, so elements
     * keep their input order.
     */
    MessageList(com.a.a.i input, cr extensionRegistry)
            throws dn {
        int done = 0;
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        initFields();
        ex unknownFieldsBuilder = ew.a();
        // Bit 0 is set once the messages list has been replaced by a mutable one.
        int mutableBits = 0;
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
                    case 10:
                        // The first tag 10 swaps the shared empty list for a new ArrayList. Adding
                        // to the empty list directly would throw UnsupportedOperationException.
                        if ((mutableBits & 0x1) != 1) {
                            this.messages = new ArrayList();
                            mutableBits |= 1;
                        }
                        this.messages.add(input.a(ChatMessage.PARSER, extensionRegistry));
                }
            }
        } catch (dn e) {
            throw e.a(this);
        } catch (IOException e) {
            throw new dn(e.getMessage()).a(this);
        } finally {
            // The list is wrapped only if it was swapped, so input with no tag 10 leaves the empty
            // list in place.
            if ((mutableBits & 0x1) == 1) {
                this.messages = Collections.unmodifiableList(this.messages);
            }
            this.unknownFields = unknownFieldsBuilder.a();
            ag();
        }
    }

    /**
     * Called only by the static block; the flag is ignored.
     */
    private MessageList(boolean noInit) {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = ew.b();
    }

    public static MessageList getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static MetaBuilder newBuilder(MessageList prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    public static MetaBuilder newBuilder() {
        return MetaBuilder.create();
    }

    private void initFields() {
        this.messages = Collections.emptyList();
    }

    protected MetaBuilder newBuilderInstance(cx parent) {
        return new MetaBuilder(parent);
    }

    /**
     * An index outside 0 to getMessagesCount() - 1 throws IndexOutOfBoundsException from List.get.
     */
    public ChatMessage getMessages(int index) {
        return (ChatMessage) this.messages.get(index);
    }

    @Override
    public void a(com.a.a.j output)
            throws IOException {
        k();
        // Each element is written as field 1 in list order, followed by the unknown fields.
        for (int i = 0; i < this.messages.size(); i++) {
            output.b(1, (dx) this.messages.get(i));
        }
        c().a(output);
    }

    public MessageList defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected dw b(cx parent) {
        return newBuilderInstance(parent);
    }

    @Override
    protected dc b_() {
        return ProtoDescriptors.fieldTable9.a(MessageList.class, MetaBuilder.class);
    }

    @Override
    public final ew c() {
        return this.unknownFields;
    }

    @Override
    public eb e() {
        return PARSER;
    }

    public List getMessagesList() {
        return this.messages;
    }

    public int getMessagesCount() {
        return this.messages.size();
    }

    @Override
    public final boolean j() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != -1) {
            if (isInitialized == 1) {
                return true;
            }
            return false;
        }
        // An empty list passes. Otherwise the first element whose j() is false caches 0; for
        // example, with three elements where the second fails, the third is never checked.
        for (int i = 0; i < getMessagesCount(); i++) {
            if (!getMessages(i).j()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public int k() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        int index = 0;
        // Adds the amount for each element as field 1, then the unknown fields' k(), and caches
        // the total.
        while (index < this.messages.size()) {
            size += com.a.a.j.e(1, (dx) this.messages.get(index));
            index += 1;
        }
        int total = size + c().k();
        this.memoizedSerializedSize = total;
        return total;
    }

    public MetaBuilder toBuilder() {
        return newBuilder(this);
    }

    public MetaBuilder newBuilderDefault() {
        return newBuilder();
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

    static {
        DEFAULT_INSTANCE = new MessageList(true);
        DEFAULT_INSTANCE.initFields();
    }

    public MetaBuilder copyBuilder() {
        return toBuilder();
    }

    /**
     * Returns the same list object as getMessagesList(), typed as ChatMessage.
     */
    public List<ChatMessage> getItems() {
        return messages;
    }
}
