/*
 * Binds the element named challenge to its own type; it adds no fields.
 */
package com.meltavex.sdk.talk.node.element;

import com.meltavex.sdk.talk.node.XmlElement;

/** The <challenge> element. */
public class ChallengeNode extends XmlElement {
	public ChallengeNode() {
		super("challenge");
	}
}
