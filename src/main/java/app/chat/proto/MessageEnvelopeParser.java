/*
 * Creates each MessageEnvelope by passing the input and extension registry unchanged to its
 * two-argument constructor.
 */
package app.chat.proto;

import com.a.a.AbstractParser;
import com.a.a.cr;
import com.a.a.dn;
import com.a.a.i;

/** Parser of MessageEnvelope. */
final class MessageEnvelopeParser extends AbstractParser<MessageEnvelope> {
	@Override
	public MessageEnvelope b(i input, cr extensionRegistry) throws dn {
		return new MessageEnvelope(input, extensionRegistry);
	}
}
