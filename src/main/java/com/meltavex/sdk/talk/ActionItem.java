package com.meltavex.sdk.talk;

import com.meltavex.sdk.talk.node.XmlElement;

/** A listener of received stanzas of one type, registered in ReceiveHandler.receivedActions. */
public abstract class ActionItem {
	private final Class type;

	public ActionItem(Class type) {
		this.type = type;
	}

	/** Runs on the receive event thread; hands on the stanzas of this item's type. */
	public void onReceive(XmlElement node) {
		if (type.isInstance(node)) {
			onPacket(node);
		}
	}

	public abstract void onPacket(XmlElement node);
}
