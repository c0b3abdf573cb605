/*
 * A chat message is content with a text body and a type; MESSAGE is the only type.
 */
package gallerio;

public interface ChatMessage extends Content {

	String getContent();

	TYPE getType();

	enum TYPE {
		MESSAGE
	}
}
