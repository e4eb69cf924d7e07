/*
 * Binds the element named item to its own type; it adds no fields.
 */
package com.meltavex.sdk.talk.node.element;

import com.meltavex.sdk.talk.node.XmlElement;

/** The <item> element. */
public class ItemNode extends XmlElement {
	public ItemNode() {
		super("item");
	}
}
