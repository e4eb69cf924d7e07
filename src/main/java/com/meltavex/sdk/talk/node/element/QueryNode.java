/*
 * Binds the element named query to its own type; it adds no fields.
 */
package com.meltavex.sdk.talk.node.element;

import com.meltavex.sdk.talk.node.XmlElement;

/** The <query> element. */
public class QueryNode extends XmlElement {
	public QueryNode() {
		super("query");
	}
}
