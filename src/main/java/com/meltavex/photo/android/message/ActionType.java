/*
 * Tap actions for notifications; server type codes map onto these in GetPushReceiver.
 */
package com.meltavex.photo.android.message;

public enum ActionType {
	NO_ACTION, ACTION_TO_H5, ACTION_SHOP, ACTION_PROFILE,ACTION_CARD_LIST,ACTION_SHOP_WHIR_STAMPS,
	ACTION_LOCAL//本地推送通知
}
