/*
 * Keeps the MessageEnvelope given to its constructor and marks itself initialized. active stays
 * false, and nothing here reads either field.
 */
package com.meltavex.sdk.talk.node;

import app.chat.proto.MessageEnvelope;

public class ElementWrapper implements ElementMarker {

    private boolean initialized = false;
    private boolean active = false;
    private MessageEnvelope wrappedNode;

    public ElementWrapper(MessageEnvelope envelope)
    {
        initialized = true;
        wrappedNode = envelope;
    }
}
