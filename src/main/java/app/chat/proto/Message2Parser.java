/*
 * Produces a Message2 by giving the input and extension registry straight to its two-argument
 * constructor.
 */
package app.chat.proto;

import com.a.a.AbstractParser;
import com.a.a.cr;
import com.a.a.dn;
import com.a.a.i;

/** Parser of Message2. */
final class Message2Parser extends AbstractParser<Message2> {
	@Override
	public Message2 b(i input, cr extensionRegistry) throws dn {
		return new Message2(input, extensionRegistry);
	}
}
