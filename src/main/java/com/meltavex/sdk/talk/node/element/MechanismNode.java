/*
 * Binds the element named mechanism to its own type; it adds no fields.
 */
package com.meltavex.sdk.talk.node.element;

import com.meltavex.sdk.talk.node.XmlElement;

/** The <mechanism> element. */
public class MechanismNode extends XmlElement {
	public MechanismNode() {
		super("mechanism");
	}
}
