/*
 * Filters received items by the class given to its constructor. A matching XmlElement goes to
 * onPacket; any other match is cast to cu and goes to onMessage.
 */
package com.meltavex.sdk.talk;

import com.a.a.cu;
import com.meltavex.sdk.talk.node.XmlElement;

/**
 * A listener of received stanzas or protobuf messages of one type, registered in
 * ReceiveHandler.receivedActions.
 */
public abstract class ActionItem {
	/**
	 * Received objects that are not instances of this class are ignored.
	 */
	private final Class type;

	public ActionItem(Class type) {
		this.type = type;
	}

	/** Runs on the receive event thread; hands on the stanzas and messages of this item's type. */
	public void onReceive(Object node) {
		// For example, an item built with TalkMessage.class passes only TalkMessage nodes on to
		// onPacket.
		if (!type.isInstance(node)) {
			return;
		}
		if (node instanceof XmlElement) {
			onPacket((XmlElement) node);
		} else {
			onMessage((cu) node);
		}
	}

	public abstract void onPacket(XmlElement node);

	/** A received protobuf message that answers no sent request. */
	public void onMessage(cu message) {
	}
}
