/*
 * Binds the element named bind to its own type; it adds no fields.
 */
package com.meltavex.sdk.talk.node.element;

import com.meltavex.sdk.talk.node.XmlElement;

/** The <bind> element. */
public class BindNode extends XmlElement {
	public BindNode() {
		super("bind");
	}
}
