/*
 * Lists ten message kinds, each holding a zero-based index and a number one higher. forNumber maps
 * a number back to its constant, and a() and getNumber() both return the number.
 */
package app.chat.proto;

import com.a.a.dm;
import com.a.a.ec;

public enum MessageType
        implements ec
{
    TYPE_SR(0, 1),  TYPE_DR(1, 2),  TYPE_RR(2, 3),  TYPE_SN(3, 4),
    TYPE_MSG(4, 5),  TYPE_REQ_HISTORY(5, 6),  TYPE_REQ_LATEST(6, 7),  TYPE_RES_HISTORY(7, 8),  TYPE_RES_LATEST(8, 9),  TYPE_UNREAD_MSG(9, 10);

    private static dm internalValueMap = new MessageTypeValueMap();
    private static final MessageType[] VALUES = values();
    private final int index;
    private final int number;

    MessageType(int index, int number)
    {
        this.index = index;
        this.number = number;
    }

    /**
     * Only numbers 1 to 10 map to a constant; 0, negatives and anything above 10 return null, so
     * callers must check. For example, forNumber(5) returns TYPE_MSG, whose index is 4.
     */
    public static MessageType forNumber(int value)
    {
        switch (value)
        {
            default:
                return null;
            case 1:
                return TYPE_SR;
            case 2:
                return TYPE_DR;
            case 3:
                return TYPE_RR;
            case 4:
                return TYPE_SN;
            case 5:
                return TYPE_MSG;
            case 6:
                return TYPE_REQ_HISTORY;
            case 7:
                return TYPE_REQ_LATEST;
            case 8:
                return TYPE_RES_HISTORY;
            case 9:
                return TYPE_RES_LATEST;
            case 10:
                return TYPE_UNREAD_MSG;
        }
    }

    @Override
    public final int a()
    {
        return this.number;
    }

    public final int getNumber()
    {
        return a();
    }
}
