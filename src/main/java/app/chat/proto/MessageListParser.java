/*
 * Creates each MessageList by handing the input and extension registry unchanged to its
 * two-argument constructor.
 */
package app.chat.proto;

import com.a.a.AbstractParser;
import com.a.a.cr;
import com.a.a.dn;
import com.a.a.i;

/** Parser of MessageList. */
final class MessageListParser extends AbstractParser<MessageList> {
	@Override
	public MessageList b(i input, cr extensionRegistry) throws dn {
		return new MessageList(input, extensionRegistry);
	}
}
