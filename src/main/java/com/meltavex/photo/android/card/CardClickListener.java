/*
 * Callback for card taps, with a no-op default that subclasses override.
 */
package com.meltavex.photo.android.card;

public class CardClickListener 
{
	public void onCardClick(int index, int subIndex)
	{
	}
}
