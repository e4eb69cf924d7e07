/*
 * Interface implemented by MessageEnvelope; it adds no members.
 */
package app.chat.proto;

import com.a.a.ea;

public abstract interface MessageEnvelopeOrBuilder
        extends ea {}
