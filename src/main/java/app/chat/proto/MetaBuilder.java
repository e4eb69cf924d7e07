/*
 * Builds a MessageList whose only field is a list of ChatMessage values, appended one call at a
 * time through addMessages.
 */
package app.chat.proto;

import com.a.a.cv;
import com.a.a.cx;

/** Builder of MessageList: the setters mark their fields present; f() builds, refusing a message that lacks a required field. */
public final class MetaBuilder extends cv {

	MetaBuilder() {
	}

	MetaBuilder(cx parent) {
		super(parent);
	}

	public static MetaBuilder create() {
		return new MetaBuilder();
	}

	public MetaBuilder mergeFrom(MessageList other) {
		return (MetaBuilder) merge(other);
	}

	/**
	 * Passes 0 where setters elsewhere pass a field bit, and returns this builder so calls chain.
	 */
	public MetaBuilder addMessages(ChatMessage value) {
		return (MetaBuilder) add("messages", value, 0);
	}

	public MessageList buildPartial() {
		return (MessageList) fill(new MessageList(this));
	}

	public MessageList f() {
		return (MessageList) build(buildPartial());
	}
}
