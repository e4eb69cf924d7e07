/*
 * Binds the element named delay to its own type; it adds no fields.
 */
package com.meltavex.sdk.talk.node.element;

import com.meltavex.sdk.talk.node.XmlElement;

/** The <delay> element. */
public class DelayNode extends XmlElement {
	public DelayNode() {
		super("delay");
	}
}
