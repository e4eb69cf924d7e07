/*
 * Binds the element named success to its own type; it adds no fields.
 */
package com.meltavex.sdk.talk.node.element;

import com.meltavex.sdk.talk.node.XmlElement;

/** The <success> element. */
public class SuccessNode extends XmlElement {
	public SuccessNode() {
		super("success");
	}
}
