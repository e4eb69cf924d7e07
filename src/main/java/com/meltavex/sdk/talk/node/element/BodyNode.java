/*
 * Binds the body element; TalkMessage reads its text as the message content.
 */
package com.meltavex.sdk.talk.node.element;

import com.meltavex.sdk.talk.node.XmlElement;

/** The <body> element. */
public class BodyNode extends XmlElement {
	public BodyNode() {
		super("body");
	}
}
