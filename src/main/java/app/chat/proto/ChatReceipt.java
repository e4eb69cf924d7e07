/*
 * Holds five numeric fields (fromId, toId, sentAt, status, retryCount) and converts them to and
 * from a tagged binary stream. The stream constructor sets a presence bit in bitField0 for each
 * field it reads, and the has methods test those bits. j requires all five fields to be present. k
 * caches the encoded size of the present fields plus the unknown fields. a(output) writes the
 * fields in order 1 to 5, followed by the unknown fields.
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
import com.a.a.i;
import com.a.a.j;

import java.io.IOException;

public final class ChatReceipt extends cu
  implements ReqOrBuilder
{
  private final ew unknownFields;
  public static eb PARSER = new com.a.a.AbstractParser<ChatReceipt>() { public ChatReceipt b(i input, cr extensionRegistry) throws dn { return new ChatReceipt(input, extensionRegistry); } };
  /**
   * Bits 1, 2, 4, 8 and 16 mark fromId, toId, sentAt, status and retryCount, in that order.
   */
  int bitField0;
  long fromId;
  long toId;
  long sentAt;
  int status;
  int retryCount;
  /**
   * -1 means not yet checked, 0 means a field is missing, 1 means all five are present.
   */
  private byte memoizedIsInitialized = -1;
  private int memoizedSerializedSize = -1;
  private static final ChatReceipt DEFAULT_INSTANCE;

  public static ChatReceipt getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }

  public static ExtraBuilder newBuilder() {
    return ExtraBuilder.create();
  }

  public static ExtraBuilder newBuilder(ChatReceipt prototype) {
    return newBuilder().mergeFrom(prototype);
  }

  protected ExtraBuilder newBuilderInstance(cx parent) {
    return new ExtraBuilder(parent);
  }

  ChatReceipt(cv builder)
  {
    super(builder);
    this.unknownFields = builder.c();
  }

  /**
   * Used only for DEFAULT_INSTANCE, so that instance has no presence bits and fails j.
   */
  private ChatReceipt(boolean noInit) {
    this.unknownFields = ew.b();
  }

  // Reads tagged fields from the stream; unrecognized fields are kept as unknown fields.
  ChatReceipt(i input, cr extensionRegistry) throws dn
  {
    // Zero defaults first, so any field missing from the stream reads as 0.
    initFields();
    ex unknownFieldsBuilder = ew.a();
    boolean done = false;
    try {
      while (!done) {
        // Each tag is the field number times eight plus wire type 0: 8 is fromId (field 1) and 40
        // is retryCount (field 5).
        int tag = input.a();
        switch (tag) {
        case 0:
          done = true;
          break;
        case 8:
          this.bitField0 |= 1;
          this.fromId = input.e();
          break;
        case 16:
          this.bitField0 |= 2;
          this.toId = input.e();
          break;
        case 24:
          this.bitField0 |= 4;
          this.sentAt = input.e();
          break;
        case 32:
          this.bitField0 |= 8;
          this.status = input.m();
          break;
        case 40:
          this.bitField0 |= 16;
          this.retryCount = input.m();
          break;
        // Any other tag, e.g. 48 for a field 6, comes here; a false result from a ends the loop.
        default:
          if (!a(input, unknownFieldsBuilder, extensionRegistry, tag))
            done = true;
          break;
        }
      }
    }
    catch (dn e)
    {
      throw e.a(this);
    }
    catch (IOException e)
    {
      // Stream errors are rethrown as the declared exception type, keeping the original message
      // text.
      throw new dn(e.getMessage()).a(this);
    }
    finally {
      // Assigned on both success and failure.
      this.unknownFields = unknownFieldsBuilder.a();
      ag();
    }
  }

  private void initFields() {
    this.fromId = 0L;
    this.toId = 0L;
    this.sentAt = 0L;
    this.status = 0;
    this.retryCount = 0;
  }

  @Override
  public final ew c()
  {
    return this.unknownFields;
  }

  @Override
  public eb e()
  {
    return PARSER;
  }

  public boolean hasFromId()
  {
    return (this.bitField0 & 0x1) == 1;
  }

  public long getFromId() {
    return this.fromId;
  }

  public boolean hasToId()
  {
    return (this.bitField0 & 0x2) == 2;
  }

  public long getToId() {
    return this.toId;
  }

  public boolean hasSentAt()
  {
    return (this.bitField0 & 0x4) == 4;
  }

  public long getSentAt() {
    return this.sentAt;
  }

  public boolean hasStatus()
  {
    return (this.bitField0 & 0x8) == 8;
  }

  public int getStatus() {
    return this.status;
  }

  public boolean hasRetryCount()
  {
    return (this.bitField0 & 0x10) == 16;
  }

  public int getRetryCount() {
    return this.retryCount;
  }

  @Override
  public final boolean j()
  {
    // Every field is required: a receipt whose status is explicitly set to 0 passes, but one
    // without retryCount fails, even though getRetryCount would return 0.
    byte b = this.memoizedIsInitialized;
    if (b != -1) return b == 1;

    if (!hasFromId()) {
      this.memoizedIsInitialized = 0;
      return false;
    }
    if (!hasToId()) {
      this.memoizedIsInitialized = 0;
      return false;
    }
    if (!hasSentAt()) {
      this.memoizedIsInitialized = 0;
      return false;
    }
    if (!hasStatus()) {
      this.memoizedIsInitialized = 0;
      return false;
    }
    if (!hasRetryCount()) {
      this.memoizedIsInitialized = 0;
      return false;
    }
    this.memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public int k() {
    // After the first call the cached value is returned, even if a field changes later.
    int i = this.memoizedSerializedSize;
    if (i != -1) {
      return i;
    }
    i = 0;
    if ((this.bitField0 & 0x1) == 1)
    {
      i += j.d(1, this.fromId);
    }
    if ((this.bitField0 & 0x2) == 2)
    {
      i += j.d(2, this.toId);
    }
    if ((this.bitField0 & 0x4) == 4)
    {
      i += j.d(3, this.sentAt);
    }
    if ((this.bitField0 & 0x8) == 8)
    {
      i += j.g(4, this.status);
    }
    if ((this.bitField0 & 0x10) == 16)
    {
      i += j.g(5, this.retryCount);
    }
    i += c().k();
    this.memoizedSerializedSize = i;
    return i;
  }

  @Override
  public void a(j output) throws IOException {
    // Fills the size cache before writing.
    k();
    if ((this.bitField0 & 0x1) == 1)
    {
      output.a(1, this.fromId);
    }
    if ((this.bitField0 & 0x2) == 2)
    {
      output.a(2, this.toId);
    }
    if ((this.bitField0 & 0x4) == 4)
    {
      output.a(3, this.sentAt);
    }
    if ((this.bitField0 & 0x8) == 8)
    {
      output.c(4, this.status);
    }
    if ((this.bitField0 & 0x10) == 16)
    {
      output.c(5, this.retryCount);
    }
    c().a(output);
  }

  public ChatReceipt getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

  public ExtraBuilder newBuilderForType() {
    return newBuilder();
  }

  public ExtraBuilder toBuilder() {
    return newBuilder(this);
  }

  static
  {
    // Gets zeros from initFields but no presence bits.
    DEFAULT_INSTANCE = new ChatReceipt(true);
    DEFAULT_INSTANCE.initFields();
  }

  @Override
  public dw p()
  {
    return newBuilderForType();
  }

  @Override
  public dw o() {
    return toBuilder();
  }

  @Override
  public dv r() {
    return getDefaultInstanceForType();
  }

  @Override
  protected dc b_()
  {
    return ProtoDescriptors.fieldTable2.a(ChatReceipt.class, ExtraBuilder.class);
  }

  @Override
  protected dw b(cx parent) {
    return newBuilderInstance(parent);
  }

  @Override
  public dy q() {
    return toBuilder();
  }

    public ExtraBuilder copyBuilder() {
        return toBuilder();
    }
}
