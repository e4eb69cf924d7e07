/*
 * Declares the class ContentKind instantiates for internalValueMap; it adds no members.
 */
package app.chat.proto;

import com.a.a.dm;

final class ContentKindValueMap implements dm
{
}
