/*
 * Binds the element named show to its own type; it adds no fields.
 */
package com.meltavex.sdk.talk.node.element;

import com.meltavex.sdk.talk.node.XmlElement;

/** The <show> element. */
public class ShowNode extends XmlElement {
	public ShowNode() {
		super("show");
	}
}
