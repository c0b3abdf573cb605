/*
 * Every Content type is Serializable through this interface, so items such as attractions can
 * travel in intent extras, as AttractionService sends them.
 */
package gallerio;

import java.io.Serializable;

/**
 * Common read side of every stored item. ObjectType names the kind of item a rating or comment
 * is about; it goes on the wire lowercased.
 */
public interface Content extends Serializable {

	String getId();

	String getTitle();

	String getDescription();

	String getSummary();

	User getAuthor();

	Location getLocation();

	enum ObjectType {
		TRIP, POI, IMAGE, AUDIO, VIDEO, MESSAGE
	}
}
