/*
 * Declares no members of its own; ChatMessage implements it.
 */
package app.chat.proto;

import com.a.a.ea;

public interface ChatMessageOrBuilder extends ea
{
}
