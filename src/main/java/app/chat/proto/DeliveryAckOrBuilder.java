/*
 * Interface implemented by DeliveryAck; it adds no members of its own.
 */
package app.chat.proto;

import com.a.a.ea;

public abstract interface DeliveryAckOrBuilder
        extends ea {}
