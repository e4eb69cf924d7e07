/*
 * Binds the element named stream to its own type; it adds no fields.
 */
package com.meltavex.sdk.talk.node.element;

import com.meltavex.sdk.talk.node.XmlElement;

/** The <stream> element. */
public class StreamNode extends XmlElement {
	public StreamNode() {
		super("stream");
	}
}
