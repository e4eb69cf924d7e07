/*
 * Declares no members of its own, so an implementing type gets only what ea declares.
 */
package app.service;

import com.a.a.ea;

public interface PacketOrBuilder extends ea {
}
