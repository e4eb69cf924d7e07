/*
 * Binds the element named session to its own type; it adds no fields.
 */
package com.meltavex.sdk.talk.node.element;

import com.meltavex.sdk.talk.node.XmlElement;

/** The <session> element. */
public class SessionNode extends XmlElement {
	public SessionNode() {
		super("session");
	}
}
