/*
 * Shared base of iq and presence: the four common attributes are bound by name, and subclasses
 * pass the element name to XmlElement.
 */
package com.meltavex.sdk.talk.node.message;

import com.meltavex.sdk.talk.node.XmlBinding;
import com.meltavex.sdk.talk.node.XmlElement;

/** A top-level stanza other than a message (iq, presence): the root type of such a parse. */
public class XmlMessage extends XmlElement {
	@XmlBinding("from")
	public String from;
	@XmlBinding("to")
	public String to;
	@XmlBinding("id")
	public String id;
	@XmlBinding("type")
	public String type;

	public XmlMessage(String name) {
		super(name);
	}
}
