/*
 * Binds the element named status to its own type; it adds no fields.
 */
package com.meltavex.sdk.talk.node.element;

import com.meltavex.sdk.talk.node.XmlElement;

/** The <status> element. */
public class StatusNode extends XmlElement {
	public StatusNode() {
		super("status");
	}
}
