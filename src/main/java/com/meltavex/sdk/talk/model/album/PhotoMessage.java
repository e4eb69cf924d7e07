/*
 * A plain holder with public fields and no behaviour.
 */
package com.meltavex.sdk.talk.model.album;

/** A photo: its id and the URLs of its main and large images. */
public class PhotoMessage {
	public String photoId;
	public String mainUrl;
	public String largeUrl;
}
