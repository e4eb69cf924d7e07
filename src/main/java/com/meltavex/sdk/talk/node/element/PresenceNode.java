/*
 * Extends XmlMessage, so a presence carries the from, to, id and type attributes.
 */
package com.meltavex.sdk.talk.node.element;

import com.meltavex.sdk.talk.node.message.XmlMessage;

/** The <presence> element. */
public class PresenceNode extends XmlMessage {
	public PresenceNode() {
		super("presence");
	}
}
