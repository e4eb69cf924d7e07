/*
 * Interface implemented by MessageList; it adds no members.
 */
package app.chat.proto;

import com.a.a.ea;

public abstract interface MessageListOrBuilder
        extends ea {}
