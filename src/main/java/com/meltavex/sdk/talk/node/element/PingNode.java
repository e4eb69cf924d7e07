/*
 * Binds the element named ping to its own type; it adds no fields.
 */
package com.meltavex.sdk.talk.node.element;

import com.meltavex.sdk.talk.node.XmlElement;

/** The <ping> element. */
public class PingNode extends XmlElement {
	public PingNode() {
		super("ping");
	}
}
