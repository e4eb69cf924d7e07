/*
 * Composes a Message2 from up to ten sub-messages, one setter each, with bits 0x1 through 0x200.
 * Several setters give set a field name that differs from the method's own: setCounters uses
 * "receiver", setChatReceipt "extra", setChatMessage "location", setHistoryRequest "attachment"
 * and setDeliveryReport "status".
 */
package app.chat.proto;

import com.a.a.cv;
import com.a.a.cx;

/** Builder of Message2: the setters mark their fields present; f() builds, refusing a message that lacks a required field. */
public final class MessageBuilder extends cv {

	MessageBuilder() {
	}

	/**
	 * Package-private like the no-argument constructor; outside the package use create.
	 */
	MessageBuilder(cx parent) {
		super(parent);
	}

	public static MessageBuilder create() {
		return new MessageBuilder();
	}

	public MessageBuilder mergeFrom(Message2 other) {
		return (MessageBuilder) merge(other);
	}

	public MessageBuilder setSender(MessageEnvelope value) {
		return (MessageBuilder) set("sender", value, 0x1);
	}

	public MessageBuilder setCounters(Counters value) {
		return (MessageBuilder) set("receiver", value, 0x2);
	}

	public MessageBuilder setChatReceipt(ChatReceipt value) {
		return (MessageBuilder) set("extra", value, 0x4);
	}

	public MessageBuilder setReply(DeliveryAck value) {
		return (MessageBuilder) set("reply", value, 0x8);
	}

	public MessageBuilder setChatMessage(ChatMessage value) {
		return (MessageBuilder) set("location", value, 0x10);
	}

	public MessageBuilder setHistoryRequest(HistoryRequest value) {
		return (MessageBuilder) set("attachment", value, 0x20);
	}

	public MessageBuilder setDeliveryReport(DeliveryReport value) {
		return (MessageBuilder) set("status", value, 0x40);
	}

	/**
	 * The last three bits, 0x80, 0x100 and 0x200, reach past one byte, so all ten bits together
	 * make 0x3FF.
	 */
	public MessageBuilder setProfile(Batch value) {
		return (MessageBuilder) set("profile", value, 0x80);
	}

	public MessageBuilder setSetting(Report value) {
		return (MessageBuilder) set("setting", value, 0x100);
	}

	public MessageBuilder setMeta(MessageList value) {
		return (MessageBuilder) set("meta", value, 0x200);
	}

	public Message2 buildPartial() {
		return (Message2) fill(new Message2(this));
	}

	public Message2 f() {
		return (Message2) build(buildPartial());
	}
}
