/*
 * Binds the element named mechanisms to its own type; it adds no fields.
 */
package com.meltavex.sdk.talk.node.element;

import com.meltavex.sdk.talk.node.XmlElement;

/** The <mechanisms> element. */
public class MechanismsNode extends XmlElement {
	public MechanismsNode() {
		super("mechanisms");
	}
}
