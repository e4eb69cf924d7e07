/*
 * Empty interface implemented by TypeInfo, adding nothing to ea.
 */
package app.chat.proto;

import com.a.a.ea;

public interface TypeInfoOrBuilder extends ea {
}
