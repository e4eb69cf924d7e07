/*
 * Holds a message record of twenty typed fields and converts it to and from a tagged binary
 * stream. The stream constructor fills the fields and marks each one it reads with a bit in
 * bitField0. Every has method tests that bit, while the matching getter returns the value or the
 * default set by initFields. j requires type, seq, timestamp and category to be present. k sums
 * the encoded size of present fields, and a(output) writes them in ascending field number followed
 * by the unknown fields.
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
import com.a.a.f;
import com.a.a.i;
import com.a.a.j;

import java.io.IOException;

public final class ChatMessage extends cu
  implements ChatMessageOrBuilder
{
  /**
   * Collects fields from the stream that matched no case in the parser; k counts them and
   * a(output) writes them after the known fields.
   */
  private final ew unknownFields;
  /**
   * Returned by e(); each parse runs the stream constructor below.
   */
  public static eb PARSER = new com.a.a.AbstractParser<ChatMessage>() { public ChatMessage b(i input, cr extensionRegistry) throws dn { return new ChatMessage(input, extensionRegistry); } };
  /**
   * Presence bits in declaration order: value 1 marks type, 2 marks seq, and so on up to 524288
   * (bit 19) for flags. A field whose bit is clear is neither counted by k nor written by
   * a(output).
   */
  int bitField0;
  /**
   * Cache for j: -1 means not yet checked, 0 means a required field was missing, 1 means all
   * required fields are present.
   */
  private byte memoizedIsInitialized = -1;
  /**
   * Cache for k: -1 means not yet computed, and any other value is returned as is.
   */
  private int memoizedSerializedSize = -1;
  /**
   * Built in the static block with no presence bits set, so all its has methods return false and j
   * returns false for it.
   */
  private static final ChatMessage DEFAULT_INSTANCE;
  ContentKind type;
  long seq;
  long timestamp;
  ChatType category;
  long offset;
  long length;
  long total;
  f name;
  long time;
  f extra;
  f avatar;
  f url;
  f thumb;
  int width;
  int height;
  int duration;
  long size;
  f md5;
  f path;
  int flags;

  public static LocationBuilder newBuilder()
  {
    return LocationBuilder.create();
  }

  public static ChatMessage getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }

  /**
   * Starts from an empty builder and passes the prototype to mergeFrom.
   */
  public static LocationBuilder newBuilder(ChatMessage prototype)
  {
    return newBuilder().mergeFrom(prototype);
  }

  ChatMessage(cv builder)
  {
    super(builder);
    this.unknownFields = builder.c();
  }

  /**
   * Used only for DEFAULT_INSTANCE; fields stay unset until the static block calls initFields.
   */
  private ChatMessage(boolean noInit)
  {
    this.unknownFields = ew.b();
  }

  // Reads tagged fields from the stream; unrecognized fields and unknown enum numbers are kept as unknown fields.
  ChatMessage(i input, cr extensionRegistry) throws dn
  {
    // Defaults go in first, so a field missing from the stream still reads as its default, e.g.
    // category as T_CHAT.
    initFields();
    ex unknownFieldsBuilder = ew.a();
    boolean done = false;
    try
    {
      while (!done)
      {
        // Each tag is the field number times eight plus a wire type: 8 is field 1 (type) as a
        // varint, 66 is field 8 (name) as 8*8+2, and 176 is field 22 (flags). A tag of 0 ends the
        // loop.
        int tag = input.a();
        switch (tag)
        {
        case 0:
          done = true;
          break;
        case 8:
        {
          // If forNumber returns null, type's bit stays clear, so hasType is false and getType
          // still returns C_TEXT.
          int number = input.n();
          ContentKind kind = ContentKind.forNumber(number);
          if (kind == null)
            unknownFieldsBuilder.a(1, number);
          else {
            this.bitField0 |= 1;
            this.type = kind;
          }
          break;
        }
        // A field seen twice keeps its later value, because each case simply assigns and sets the
        // same bit again.
        case 16:
          this.bitField0 |= 2;
          this.seq = input.e();
          break;
        case 24:
          this.bitField0 |= 4;
          this.timestamp = input.e();
          break;
        case 32:
        {
          // E.g. number 7 gives null from ChatType.forNumber, so category stays T_CHAT and
          // hasCategory stays false, which later makes j return false.
          int number = input.n();
          ChatType chatType = ChatType.forNumber(number);
          if (chatType == null)
            unknownFieldsBuilder.a(4, number);
          else {
            this.bitField0 |= 8;
            this.category = chatType;
          }
          break;
        }
        case 40:
          this.bitField0 |= 16;
          this.offset = input.e();
          break;
        case 48:
          this.bitField0 |= 32;
          this.length = input.e();
          break;
        case 56:
          this.bitField0 |= 64;
          this.total = input.e();
          break;
        case 66:
          this.bitField0 |= 128;
          this.name = input.l();
          break;
        case 72:
          this.bitField0 |= 256;
          this.time = input.e();
          break;
        case 82:
          this.bitField0 |= 512;
          this.extra = input.l();
          break;
        case 106:
          this.bitField0 |= 1024;
          this.avatar = input.l();
          break;
        case 114:
          this.bitField0 |= 2048;
          this.url = input.l();
          break;
        case 122:
          this.bitField0 |= 4096;
          this.thumb = input.l();
          break;
        case 128:
          this.bitField0 |= 8192;
          this.width = input.m();
          break;
        case 136:
          this.bitField0 |= 16384;
          this.height = input.m();
          break;
        case 144:
          this.bitField0 |= 32768;
          this.duration = input.m();
          break;
        case 152:
          this.bitField0 |= 65536;
          this.size = input.e();
          break;
        case 162:
          this.bitField0 |= 131072;
          this.md5 = input.l();
          break;
        case 170:
          this.bitField0 |= 262144;
          this.path = input.l();
          break;
        case 176:
          this.bitField0 |= 524288;
          this.flags = input.m();
          break;
        // Field numbers 11 and 12 and any above 22 have no case and arrive here; a false result
        // from a ends the loop just as tag 0 does.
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
      // Stream errors are rethrown as the exception type the constructor declares, keeping the
      // original message text.
      throw new dn(e.getMessage()).a(this);
    }
    finally {
      // Runs on success and on failure, so unknownFields holds whatever was gathered before any
      // error.
      this.unknownFields = unknownFieldsBuilder.a();
      ag();
    }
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

  /**
   * The mask 0x1 equals 1, so this is true only when the type bit is set; each has method below
   * follows the same pattern with its own bit.
   */
  public boolean hasType()
  {
    return (this.bitField0 & 0x1) == 1;
  }

  /**
   * Returns C_TEXT when the field was absent; use hasType to tell that apart from an explicit
   * C_TEXT.
   */
  public ContentKind getType() {
    return this.type;
  }

  public boolean hasSeq()
  {
    return (this.bitField0 & 0x2) == 2;
  }

  public long getSeq() {
    return this.seq;
  }

  public boolean hasTimestamp()
  {
    return (this.bitField0 & 0x4) == 4;
  }

  public long getTimestamp() {
    return this.timestamp;
  }

  public boolean hasCategory()
  {
    return (this.bitField0 & 0x8) == 8;
  }

  public ChatType getCategory() {
    return this.category;
  }

  public boolean hasOffset()
  {
    return (this.bitField0 & 0x10) == 16;
  }

  public long getOffset() {
    return this.offset;
  }

  public boolean hasLength()
  {
    return (this.bitField0 & 0x20) == 32;
  }

  public long getLength() {
    return this.length;
  }

  public boolean hasTotal()
  {
    return (this.bitField0 & 0x40) == 64;
  }

  public long getTotal() {
    return this.total;
  }

  public boolean hasName()
  {
    return (this.bitField0 & 0x80) == 128;
  }

  public f getName() {
    return this.name;
  }

  public boolean hasTime()
  {
    return (this.bitField0 & 0x100) == 256;
  }

  public long getTime() {
    return this.time;
  }

  public boolean hasExtra()
  {
    return (this.bitField0 & 0x200) == 512;
  }

  public f getExtra() {
    return this.extra;
  }

  public boolean hasAvatar()
  {
    return (this.bitField0 & 0x400) == 1024;
  }

  public f getAvatar() {
    return this.avatar;
  }

  public boolean hasUrl()
  {
    return (this.bitField0 & 0x800) == 2048;
  }

  public f getUrl() {
    return this.url;
  }

  public boolean hasThumb()
  {
    return (this.bitField0 & 0x1000) == 4096;
  }

  public f getThumb() {
    return this.thumb;
  }

  public boolean hasWidth()
  {
    return (this.bitField0 & 0x2000) == 8192;
  }

  public int getWidth() {
    return this.width;
  }

  public boolean hasHeight()
  {
    return (this.bitField0 & 0x4000) == 16384;
  }

  public int getHeight() {
    return this.height;
  }

  public boolean hasDuration()
  {
    return (this.bitField0 & 0x8000) == 32768;
  }

  public int getDuration() {
    return this.duration;
  }

  public boolean hasSize()
  {
    return (this.bitField0 & 0x10000) == 65536;
  }

  public long getSize() {
    return this.size;
  }

  public boolean hasMd5()
  {
    return (this.bitField0 & 0x20000) == 131072;
  }

  public f getMd5() {
    return this.md5;
  }

  public boolean hasPath()
  {
    return (this.bitField0 & 0x40000) == 262144;
  }

  public f getPath() {
    return this.path;
  }

  public boolean hasFlags()
  {
    return (this.bitField0 & 0x80000) == 524288;
  }

  public int getFlags() {
    return this.flags;
  }

  /**
   * Sets the value each getter returns for an absent field; it leaves bitField0 unchanged, so no
   * field is marked present.
   */
  private void initFields() {
    this.type = ContentKind.C_TEXT;
    this.seq = 0L;
    this.timestamp = 0L;
    this.category = ChatType.T_CHAT;
    this.offset = 0L;
    this.length = 0L;
    this.total = 0L;
    this.name = f.a;
    this.time = 0L;
    this.extra = f.a;
    this.avatar = f.a;
    this.url = f.a;
    this.thumb = f.a;
    this.width = 0;
    this.height = 0;
    this.duration = 0;
    this.size = 0L;
    this.md5 = f.a;
    this.path = f.a;
    this.flags = 0;
  }

  @Override
  public final boolean j()
  {
    // After the first call the cached answer is returned without checking the bits again.
    byte b = this.memoizedIsInitialized;
    if (b != -1) return b == 1;

    // Only these four fields are required; e.g. a message with type, seq and timestamp but no
    // category returns false.
    if (!hasType()) {
      this.memoizedIsInitialized = 0;
      return false;
    }
    if (!hasSeq()) {
      this.memoizedIsInitialized = 0;
      return false;
    }
    if (!hasTimestamp()) {
      this.memoizedIsInitialized = 0;
      return false;
    }
    if (!hasCategory()) {
      this.memoizedIsInitialized = 0;
      return false;
    }
    this.memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public int k()
  {
    int i = this.memoizedSerializedSize;
    if (i != -1) {
      return i;
    }
    // Adds one term per present field, computed from its field number and value; fields with a
    // clear bit add nothing.
    i = 0;
    if ((this.bitField0 & 0x1) == 1)
    {
      i += j.h(1, this.type.a());
    }
    if ((this.bitField0 & 0x2) == 2)
    {
      i += j.d(2, this.seq);
    }
    if ((this.bitField0 & 0x4) == 4)
    {
      i += j.d(3, this.timestamp);
    }
    if ((this.bitField0 & 0x8) == 8)
    {
      // Enums are sized by the number from a(), not their position; e.g. T_GROUP is sized as 3,
      // not 2.
      i += j.h(4, this.category.a());
    }
    if ((this.bitField0 & 0x10) == 16)
    {
      i += j.d(5, this.offset);
    }
    if ((this.bitField0 & 0x20) == 32)
    {
      i += j.d(6, this.length);
    }
    if ((this.bitField0 & 0x40) == 64)
    {
      i += j.d(7, this.total);
    }
    if ((this.bitField0 & 0x80) == 128)
    {
      i += j.c(8, this.name);
    }
    if ((this.bitField0 & 0x100) == 256)
    {
      i += j.d(9, this.time);
    }
    if ((this.bitField0 & 0x200) == 512)
    {
      i += j.c(10, this.extra);
    }
    if ((this.bitField0 & 0x400) == 1024)
    {
      i += j.c(13, this.avatar);
    }
    if ((this.bitField0 & 0x800) == 2048)
    {
      i += j.c(14, this.url);
    }
    if ((this.bitField0 & 0x1000) == 4096)
    {
      i += j.c(15, this.thumb);
    }
    if ((this.bitField0 & 0x2000) == 8192)
    {
      i += j.g(16, this.width);
    }
    if ((this.bitField0 & 0x4000) == 16384)
    {
      i += j.g(17, this.height);
    }
    if ((this.bitField0 & 0x8000) == 32768)
    {
      i += j.g(18, this.duration);
    }
    if ((this.bitField0 & 0x10000) == 65536)
    {
      i += j.d(19, this.size);
    }
    if ((this.bitField0 & 0x20000) == 131072)
    {
      i += j.c(20, this.md5);
    }
    if ((this.bitField0 & 0x40000) == 262144)
    {
      i += j.c(21, this.path);
    }
    if ((this.bitField0 & 0x80000) == 524288)
    {
      i += j.g(22, this.flags);
    }
    // Unknown fields are counted too, so fields kept during parsing are re-encoded.
    i += c().k();
    // There is no invalidation: once stored, later calls return this value even if a field changes
    // afterwards.
    this.memoizedSerializedSize = i;
    return i;
  }

  @Override
  public void a(j output) throws IOException
  {
    // Fills memoizedSerializedSize before writing; the returned value is not used here.
    k();
    if ((this.bitField0 & 0x1) == 1)
    {
      // Fields go out in ascending field number, the same order as in k; numbers 11 and 12 never
      // appear because no field uses them.
      output.d(1, this.type.a());
    }
    if ((this.bitField0 & 0x2) == 2)
    {
      output.a(2, this.seq);
    }
    if ((this.bitField0 & 0x4) == 4)
    {
      output.a(3, this.timestamp);
    }
    if ((this.bitField0 & 0x8) == 8)
    {
      // Writes the enum's number, e.g. T_CHAT_RETRY writes 5.
      output.d(4, this.category.a());
    }
    if ((this.bitField0 & 0x10) == 16)
    {
      output.a(5, this.offset);
    }
    if ((this.bitField0 & 0x20) == 32)
    {
      output.a(6, this.length);
    }
    if ((this.bitField0 & 0x40) == 64)
    {
      output.a(7, this.total);
    }
    if ((this.bitField0 & 0x80) == 128)
    {
      output.a(8, this.name);
    }
    if ((this.bitField0 & 0x100) == 256)
    {
      output.a(9, this.time);
    }
    if ((this.bitField0 & 0x200) == 512)
    {
      output.a(10, this.extra);
    }
    if ((this.bitField0 & 0x400) == 1024)
    {
      output.a(13, this.avatar);
    }
    if ((this.bitField0 & 0x800) == 2048)
    {
      output.a(14, this.url);
    }
    if ((this.bitField0 & 0x1000) == 4096)
    {
      output.a(15, this.thumb);
    }
    if ((this.bitField0 & 0x2000) == 8192)
    {
      output.c(16, this.width);
    }
    if ((this.bitField0 & 0x4000) == 16384)
    {
      output.c(17, this.height);
    }
    if ((this.bitField0 & 0x8000) == 32768)
    {
      output.c(18, this.duration);
    }
    if ((this.bitField0 & 0x10000) == 65536)
    {
      output.a(19, this.size);
    }
    if ((this.bitField0 & 0x20000) == 131072)
    {
      output.a(20, this.md5);
    }
    if ((this.bitField0 & 0x40000) == 262144)
    {
      output.a(21, this.path);
    }
    if ((this.bitField0 & 0x80000) == 524288)
    {
      output.c(22, this.flags);
    }
    // Unknown fields always come last, even if they came before known fields in the input.
    c().a(output);
  }

  public LocationBuilder newBuilderForType()
  {
    return newBuilder();
  }

  public LocationBuilder toBuilder() {
    return newBuilder(this);
  }

  protected LocationBuilder newBuilderInstance(cx parent) {
    return new LocationBuilder(parent);
  }

  public ChatMessage getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Runs after PARSER is assigned, building the shared default with initFields values and no
   * presence bits.
   */
  static
  {
    DEFAULT_INSTANCE = new ChatMessage(true);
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
    return ProtoDescriptors.fieldTable4.a(ChatMessage.class, LocationBuilder.class);
  }

  @Override
  protected dw b(cx parent) {
    return newBuilderInstance(parent);
  }

  @Override
  public dy q() {
    return toBuilder();
  }

    public LocationBuilder copyBuilder() {
        return toBuilder();
    }
}
