/*
 * Binds the element named resource to its own type; it adds no fields.
 */
package com.meltavex.sdk.talk.node.element;

import com.meltavex.sdk.talk.node.XmlElement;

/** The <resource> element. */
public class ResourceNode extends XmlElement {
	public ResourceNode() {
		super("resource");
	}
}
