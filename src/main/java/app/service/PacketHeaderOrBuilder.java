/*
 * Adds no members to ea; PacketHeader implements it.
 */
package app.service;

import com.a.a.ea;

public interface PacketHeaderOrBuilder extends ea {
}
