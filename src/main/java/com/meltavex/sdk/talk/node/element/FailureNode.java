/*
 * Binds the element named failure to its own type; it adds no fields.
 */
package com.meltavex.sdk.talk.node.element;

import com.meltavex.sdk.talk.node.XmlElement;

/** The <failure> element. */
public class FailureNode extends XmlElement {
	public FailureNode() {
		super("failure");
	}
}
