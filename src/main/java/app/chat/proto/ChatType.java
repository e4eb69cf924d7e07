/*
 * Maps six chat kinds to wire numbers 1 through 6, each one higher than its position, and maps
 * them back via forNumber, which returns null for any other number.
 */
package app.chat.proto;

import com.a.a.dm;
import com.a.a.ec;

public enum ChatType
  implements ec
{
  T_CHAT(0, 1), 
  T_CHAT_SELF(1, 2), 
  T_GROUP(2, 3), 
  T_GROUP_SELF(3, 4), 
  T_CHAT_RETRY(4, 5), 
  T_GROUP_RETRY(5, 6);

  private final int index;
  private final int number;
  private static dm internalValueMap = new dm() {
  };
  private static final ChatType[] VALUES;

  /**
   * E.g. 3 gives T_GROUP, while 0 or 7 give null, which ChatMessage's parser does not store as
   * category.
   */
  public static ChatType forNumber(int number)
  {
    switch (number) {
    case 1:
      return T_CHAT;
    case 2:
      return T_CHAT_SELF;
    case 3:
      return T_GROUP;
    case 4:
      return T_GROUP_SELF;
    case 5:
      return T_CHAT_RETRY;
    case 6:
      return T_GROUP_RETRY;
    }
    return null;
  }

  /**
   * Returns the wire number, not the position held in index.
   */
  @Override
  public final int a() {
    return this.number;
  }

  static {
    VALUES = values();
  }

  private ChatType(int index, int number) {
    this.index = index;
    this.number = number;
  }
}
