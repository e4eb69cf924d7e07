/*
 * Binds the element named subject to its own type; it adds no fields.
 */
package com.meltavex.sdk.talk.node.element;

import com.meltavex.sdk.talk.node.XmlElement;

/** The <subject> element. */
public class SubjectNode extends XmlElement {
	public SubjectNode() {
		super("subject");
	}
}
