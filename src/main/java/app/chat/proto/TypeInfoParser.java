/*
 * Produces a TypeInfo by giving the input and extension registry straight to its two-argument
 * constructor.
 */
package app.chat.proto;

import com.a.a.AbstractParser;
import com.a.a.cr;
import com.a.a.dn;
import com.a.a.i;

/** Parser of TypeInfo. */
final class TypeInfoParser extends AbstractParser<TypeInfo> {
	@Override
	public TypeInfo b(i input, cr extensionRegistry) throws dn {
		return new TypeInfo(input, extensionRegistry);
	}
}
