/*
 * Binds the element named response to its own type; it adds no fields.
 */
package com.meltavex.sdk.talk.node.element;

import com.meltavex.sdk.talk.node.XmlElement;

/** The <response> element. */
public class ResponseNode extends XmlElement {
	public ResponseNode() {
		super("response");
	}
}
