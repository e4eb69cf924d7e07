/*
 * Binds the element named thread to its own type; it adds no fields.
 */
package com.meltavex.sdk.talk.node.element;

import com.meltavex.sdk.talk.node.XmlElement;

/** The <thread> element. */
public class ThreadNode extends XmlElement {
	public ThreadNode() {
		super("thread");
	}
}
