/*
 * retrieve, like and unlike each take an object id and return a Like carrying its total.
 */
package gallerio;

/**
 * Likes of one object.
 */
public interface LikeManager {
	Like retrieve(String id) throws LikeException;
	Like like(String id) throws LikeException;
	Like unlike(String id) throws LikeException;
}
