/*
 * Lists five content kinds, each pairing a zero-based position with a number one higher, and
 * converts between them: a() gives a constant's number and forNumber maps a number back, so
 * forNumber(c.a()) returns c for each of the five constants.
 */
package app.chat.proto;

import com.a.a.dm;
import com.a.a.ec;

public enum ContentKind
        implements ec {
    /**
     * <code>C_TEXT = 1;</code>
     */
    C_TEXT(0, 1),
    /**
     * <code>C_IMG = 2;</code>
     */
    C_IMG(1, 2),
    /**
     * <code>C_VOICE = 3;</code>
     */
    C_VOICE(2, 3),
    /**
     * <code>C_EMJ = 4;</code>
     */
    C_EMJ(3, 4),
    /**
     * <code>C_WEAK = 5;</code>
     */
    C_WEAK(4, 5),
    ;

    @Override
    public final int a() {
        return value;
    }

    /**
     * Only the numbers 1 to 5 match a constant; anything else, such as 0 or 6, yields null, so
     * callers must check the result before using it.
     */
    public static ContentKind forNumber(int value) {
        switch (value) {
            case 1:
                return C_TEXT;
            case 2:
                return C_IMG;
            case 3:
                return C_VOICE;
            case 4:
                return C_EMJ;
            case 5:
                return C_WEAK;
            default:
                return null;
        }
    }

    private static dm
            internalValueMap =
            new ContentKindValueMap();
    private static final ContentKind[] VALUES = values();
    private final int index;

    private final int value;

    private ContentKind(int index, int value) {
        this.index = index;
        this.value = value;
    }
}
