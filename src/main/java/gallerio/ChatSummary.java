/*
 * Serializable summary of one chat thread: its ids, recipient and recipient type, unread and total
 * counts, and last access and post markers as ints.
 */
package gallerio;

import java.io.Serializable;

public interface ChatSummary extends Serializable {

	String getThreadId();

	String getUid();

	String getRecipient();

	int getRecipientType();

	int getCountUnread();

	int getCountTotal();

	int getLastAccessed();

	int getLastPosted();
}
