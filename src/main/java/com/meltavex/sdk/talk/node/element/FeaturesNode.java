/*
 * Binds the element named features to its own type; it adds no fields.
 */
package com.meltavex.sdk.talk.node.element;

import com.meltavex.sdk.talk.node.XmlElement;

/** The <features> element. */
public class FeaturesNode extends XmlElement {
	public FeaturesNode() {
		super("features");
	}
}
