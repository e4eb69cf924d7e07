/*
 * A plain holder; the list starts empty, never null.
 */
package com.meltavex.sdk.talk.model.album;

import java.util.ArrayList;
import java.util.List;

/** The photos of an album, PhotoMessage each. */
public class PhotoListMessage {
	public List photos = new ArrayList();
}
