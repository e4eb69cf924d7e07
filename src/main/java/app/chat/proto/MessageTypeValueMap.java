/*
 * Declares the class whose instance MessageType keeps in internalValueMap.
 */
package app.chat.proto;

import com.a.a.dm;

final class MessageTypeValueMap implements dm {}
