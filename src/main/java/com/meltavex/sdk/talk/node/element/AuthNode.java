/*
 * Binds the element named auth to its own type; it adds no fields.
 */
package com.meltavex.sdk.talk.node.element;

import com.meltavex.sdk.talk.node.XmlElement;

/** The <auth> element. */
public class AuthNode extends XmlElement {
	public AuthNode() {
		super("auth");
	}
}
