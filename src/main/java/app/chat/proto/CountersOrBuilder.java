/*
 * Marker interface for Counters; it adds no members beyond those of ea.
 */
package app.chat.proto;

import com.a.a.ea;

public interface CountersOrBuilder extends ea {
}
