/*
 * Empty interface implemented by Wrapper, adding nothing to ea.
 */
package app.chat.proto;

import com.a.a.ea;

public interface WrapperOrBuilder extends ea {
}
