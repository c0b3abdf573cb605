/*
 * post takes a PostCommentRequest and returns a string; retrieveAll lists the comments of one
 * object id, with optional page and fields.
 */
package gallerio;

import gallerio.request.comment.PostCommentRequest;
import java.util.List;

/**
 * Comments of an object; a null argument is left out of the call.
 */
public interface CommentManager {
	String post(PostCommentRequest request) throws CommentException;
	List<Comment> retrieveAll(String oid, String page, String fields) throws CommentException;
}
