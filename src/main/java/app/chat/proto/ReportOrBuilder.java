/*
 * Marker interface for Report; it adds no members beyond those of ea.
 */
package app.chat.proto;

import com.a.a.ea;

public interface ReportOrBuilder extends ea {
}
