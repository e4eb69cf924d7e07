/*
 * Creates each DeliveryAck by passing the input and extension registry unchanged to its
 * two-argument constructor.
 */
package app.chat.proto;

import com.a.a.AbstractParser;
import com.a.a.cr;
import com.a.a.dn;
import com.a.a.i;

/** Parser of DeliveryAck. */
final class DeliveryAckParser extends AbstractParser<DeliveryAck> {
	@Override
	public DeliveryAck b(i input, cr extensionRegistry) throws dn {
		return new DeliveryAck(input, extensionRegistry);
	}
}
