/*
 * Empty interface implemented by Message2, adding nothing to ea.
 */
package app.chat.proto;

import com.a.a.ea;

public interface MessageOrBuilder extends ea {
}
