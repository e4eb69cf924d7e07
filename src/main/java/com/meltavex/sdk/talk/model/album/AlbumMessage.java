/*
 * A plain holder with public fields and no behaviour.
 */
package com.meltavex.sdk.talk.model.album;

/** An album: its id, its name and its photos. */
public class AlbumMessage {
	public PhotoListMessage photoList;
	public String albumId;
	public String albumName;
}
