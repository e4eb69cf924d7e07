/*
 * Binds the element named error to its own type; it adds no fields.
 */
package com.meltavex.sdk.talk.node.element;

import com.meltavex.sdk.talk.node.XmlElement;

/** The <error> element. */
public class ErrorNode extends XmlElement {
	public ErrorNode() {
		super("error");
	}
}
