/*
 * Produces a Wrapper by giving the input and extension registry straight to its two-argument
 * constructor.
 */
package app.chat.proto;

import com.a.a.AbstractParser;
import com.a.a.cr;
import com.a.a.dn;
import com.a.a.i;

/** Parser of Wrapper. */
final class WrapperParser extends AbstractParser<Wrapper> {
	@Override
	public Wrapper b(i input, cr extensionRegistry) throws dn {
		return new Wrapper(input, extensionRegistry);
	}
}
