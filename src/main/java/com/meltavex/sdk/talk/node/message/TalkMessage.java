/*
 * Fields marked with XmlBinding are filled by name from the parsed message element. getContent
 * prefers the content attribute and otherwise falls back to the body's text.
 */
package com.meltavex.sdk.talk.node.message;

import com.meltavex.sdk.talk.node.XmlBinding;
import com.meltavex.sdk.talk.node.XmlElement;
import com.meltavex.sdk.talk.node.element.BodyNode;

/** The <message> stanza: a chat or push message; its content is in the content attribute or the body. */
public class TalkMessage extends XmlElement {
	@XmlBinding("from")
	public String from;
	@XmlBinding("to")
	public String to;
	@XmlBinding("id")
	public String id;
	@XmlBinding("type")
	public String type;
	@XmlBinding("content")
	public String content;
	@XmlBinding("body")
	public BodyNode body;

	public TalkMessage() {
		super("message");
	}

	public String getContent() {
		// The body text is copied into content on the first call. Later calls return that cached
		// value even if the body changes.
		if (content == null && body != null) {
			content = body.getText();
		}
		return content;
	}
}
