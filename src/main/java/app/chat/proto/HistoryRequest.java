/*
 * Holds a request with four required numeric fields (startId, endId, count and chatType) and moves
 * it between a tagged input stream and an output object. The stream constructor reads tags in a
 * loop, stores each recognised field and sets its bit in bitField0, so the has-methods report
 * which fields arrived, while other tags go to the unknown-field set. The writer and the size
 * calculation test the same bits, handle fields 1 to 4 in order and finish with the unknown
 * fields. Instances come from AttachmentBuilder, PARSER or the shared default instance, which is
 * created with every field zero when the class loads.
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

public final  class HistoryRequest extends
        cu implements
        HistoryRequestOrBuilder {


  /**
   * initFields runs before the loop, so a field missing from the stream keeps the value 0 and its
   * presence bit stays clear.
   */
  HistoryRequest(
      com.a.a.i input,
      cr extensionRegistry)
      throws dn {
    initFields();
    ex unknownFields =
        ew.a();
    try {
      boolean done = false;
      while (!done) {
        int tag = input.a();
        // Tag 0 ends the loop. Any other unmatched tag is offered to a(...), and a false result
        // also stops reading. Each matched tag is its field number shifted left by three bits, so
        // 8, 16, 24 and 32 stand for fields 1 to 4; for example, count is field 3, and 3 << 3 =
        // 24.
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            if (!a(input, unknownFields,
                                     extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 8: {
              // Bit 0x1 marks startId as present. The has-method, j(), the writer and k() all test
              // this same bit.
              bitField0 |= 0x00000001;
            startId = input.e();
            break;
          }
          case 16: {
              bitField0 |= 0x00000002;
            endId = input.e();
            break;
          }
          case 24: {
              bitField0 |= 0x00000004;
            count = input.e();
            break;
          }
          case 32: {
              bitField0 |= 0x00000008;
            chatType = input.m();
            break;
          }
        }
      }
    } catch (dn e) {
      // A dn is rethrown as the exception returned by e.a(this). Any other IOException is first
      // wrapped in a new dn that carries its message, and is then handled the same way.
      throw e.a(this);
    } catch (java.io.IOException e) {
      throw new dn(
          e.getMessage()).a(this);
    } finally {
      // This block runs on normal exit and on failure, so the collected unknown fields are stored
      // before any exception leaves the constructor.
      this.unknownFields = unknownFields.a();
      ag();
    }
  }

  HistoryRequest(
      cv builder) {
    super(builder);
    this.unknownFields = builder.c();
  }
  /**
   * Called only from the static block. The boolean parameter is never read.
   */
  private HistoryRequest(boolean noInit) {
    this.unknownFields = ew.b();
  }

  /**
   * Shared instance with every value zero and no presence bits set.
   */
  private static final HistoryRequest defaultInstance;

  public static HistoryRequest getDefaultInstance() {
    return defaultInstance;
  }

  public HistoryRequest getDefaultInstanceForType() {
    return defaultInstance;
  }

  @Override
  public dv r() {
    return getDefaultInstanceForType();
  }

  private final ew unknownFields;

  @Override
  public final ew
      c() {
    return this.unknownFields;
  }

  /**
   * Resets the four values to zero but leaves bitField0 alone, so presence bits are not changed.
   */
  private void initFields() {
    startId = 0L;
    endId = 0L;
    count = 0L;
    chatType = 0;
  }

  /**
   * Memoized result of the required-field check: -1 unknown, 0 missing, 1 complete
   */
  private byte memoizedIsInitialized = -1;

  /**
   * The result is cached in memoizedIsInitialized. All four presence bits must be set: the first
   * missing one stores 0 and success stores 1, so later calls only read the cache. The default
   * instance has no bits set and therefore returns false.
   */
  @Override
  public final boolean j() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) {
      return isInitialized == 1;
    }

    if (!hasStartId()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasEndId()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasCount()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasChatType()) {
      memoizedIsInitialized = 0;
      return false;
    }
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void a(com.a.a.j output)
                      throws java.io.IOException {
    // k() runs first, so the size cache is filled before any field is passed to output.
    k();
    // Only fields whose presence bit is set are passed on, each with its field number from 1 to 4,
    // and the unknown fields from c() follow.
    if (((bitField0 & 0x00000001) == 0x00000001)) {
      output.a(1, startId);
    }
    if (((bitField0 & 0x00000002) == 0x00000002)) {
      output.a(2, endId);
    }
    if (((bitField0 & 0x00000004) == 0x00000004)) {
      output.a(3, count);
    }
    if (((bitField0 & 0x00000008) == 0x00000008)) {
      output.c(4, chatType);
    }
    c().a(output);
  }

  /**
   * A value of -1 means the size is not yet computed. k() stores its first result here and returns
   * it on every later call, so the cached size reflects the field values at that first call.
   */
  private int memoizedSerializedSize = -1;
  @Override
  public int k() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    // Adds a size term for each present field using the same bit tests as the writer, then adds
    // the size of the unknown fields.
    size = 0;
    if (((bitField0 & 0x00000001) == 0x00000001)) {
      size += com.a.a.j
        .d(1, startId);
    }
    if (((bitField0 & 0x00000002) == 0x00000002)) {
      size += com.a.a.j
        .d(2, endId);
    }
    if (((bitField0 & 0x00000004) == 0x00000004)) {
      size += com.a.a.j
        .d(3, count);
    }
    if (((bitField0 & 0x00000008) == 0x00000008)) {
      size += com.a.a.j
        .g(4, chatType);
    }
    size += c().k();
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * b(parent) delegates to this method, so both routes return an AttachmentBuilder tied to parent.
   */
  protected AttachmentBuilder newBuilderForType(
      cx parent) {
    return new AttachmentBuilder(parent);
  }

  @Override
  protected dw b(cx parent) {
    return newBuilderForType(parent);
  }

  @Override
  protected dc b_() {
    // fieldTable5 is paired with the descriptor at index 5 in ProtoDescriptors. It is set only
    // after that class's static block has run its assigner.
    return ProtoDescriptors.fieldTable5.a(HistoryRequest.class, AttachmentBuilder.class);
  }

  public static AttachmentBuilder newBuilder() { return AttachmentBuilder.newBuilderInstance(); }
  /**
   * Copies a prototype by merging it into a fresh builder. toBuilder and copyBuilder use this with
   * the current message.
   */
  public static AttachmentBuilder newBuilder(HistoryRequest prototype) {
    return newBuilder().mergeFrom(prototype);
  }
  public AttachmentBuilder toBuilder() { return newBuilder(this); }

  /**
   * Returns an empty builder rather than a copy, unlike toBuilder. p() uses this method, while o()
   * and q() use toBuilder.
   */
  public AttachmentBuilder newBuilderForThis() {
    return newBuilder();
  }

  @Override
  public dw o() {
    return toBuilder();
  }

  @Override
  public dw p() {
    return newBuilderForThis();
  }

  @Override
  public dy q() {
    return toBuilder();
  }


  /**
   * Presence bits: 0x1 is startId, 0x2 is endId, 0x4 is count and 0x8 is chatType.
   */
  int bitField0;
  long startId;

  public boolean hasStartId() {
    return ((bitField0 & 0x00000001) == 0x00000001);
  }

  public long getStartId() {
    return startId;
  }

  long endId;

  public boolean hasEndId() {
    return ((bitField0 & 0x00000002) == 0x00000002);
  }

  public long getEndId() {
    return endId;
  }

  long count;

  public boolean hasCount() {
    return ((bitField0 & 0x00000004) == 0x00000004);
  }

  public long getCount() {
    return count;
  }

  int chatType;

  public boolean hasChatType() {
    return ((bitField0 & 0x00000008) == 0x00000008);
  }

  public int getChatType() {
    return chatType;
  }

  /**
   * Each parsed message is made through the stream constructor, so PARSER fails in the same ways
   * that constructor does.
   */
  public static eb
      PARSER =
      new com.a.a.AbstractParser<HistoryRequest>() {
                public HistoryRequest b(
            com.a.a.i input,
            cr extensionRegistry)
            throws dn {
          return new HistoryRequest(input, extensionRegistry);
        }
      };

  @Override
  public eb e() {
    return PARSER;
  }

  static {
    // Built with the no-init constructor and then zeroed. No presence bits are set on this
    // instance.
    defaultInstance = new HistoryRequest(true);
    defaultInstance.initFields();
  }

    public AttachmentBuilder copyBuilder() {
        return toBuilder();
    }
}
