/*
 * Extends XmlMessage, so an iq carries the from, to, id and type attributes.
 */
package com.meltavex.sdk.talk.node.element;

import com.meltavex.sdk.talk.node.message.XmlMessage;

/** The <iq> element. */
public class IqNode extends XmlMessage {
	public IqNode() {
		super("iq");
	}
}
