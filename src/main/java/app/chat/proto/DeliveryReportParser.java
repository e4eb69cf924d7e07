/*
 * Creates each DeliveryReport by passing the input and extension registry unchanged to its
 * two-argument constructor.
 */
package app.chat.proto;

import com.a.a.AbstractParser;
import com.a.a.cr;
import com.a.a.dn;
import com.a.a.i;

/** Parser of DeliveryReport. */
final class DeliveryReportParser extends AbstractParser<DeliveryReport> {
	@Override
	public DeliveryReport b(i input, cr extensionRegistry) throws dn {
		return new DeliveryReport(input, extensionRegistry);
	}
}
