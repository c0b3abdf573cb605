/*
 * Posts comments and lists the comments of an object through the shared RPC service. Every
 * RpcException becomes a CommentException, so callers handle one checked type.
 */
package gallerio.service;

import java.util.List;

import gallerio.Comment;
import gallerio.CommentException;
import gallerio.CommentManager;
import gallerio.request.comment.PostCommentRequest;
import gallerio.service.util.CommentHelper;

/**
 * Comments of an object. A null argument is left out of the call.
 */
public class CommentManagerImpl extends AbstractManager implements CommentManager {

	private static final String MethodCommentCreate = "m-comment.create";
	private static final String MethodCommentRetrieveAll = "m-comment.retrieveAll";

	public CommentManagerImpl(GalleRioRpcService service) {
		super(service);
	}

	/**
	 * @return the id of the new comment
	 */
	@Override
	public String post(PostCommentRequest request) throws CommentException {
		try {
			// The reply is turned into the id with toString, so a numeric reply comes back as its
			// string form.
			return getService().call(MethodCommentCreate,
					CommentHelper.generatePostCommentRequestParameters(request)).toString();
		} catch (RpcException e) {
			throw new CommentException(e);
		}
	}

	@Override
	public List<Comment> retrieveAll(String oid, String page, String fields) throws CommentException {
		Object result;
		try {
			// With all three present the server gets session id, oid, page and fields. If page is
			// null, fields moves into the page's slot, because call drops nulls instead of keeping
			// their positions.
			result = getService().call(MethodCommentRetrieveAll, oid, page, fields);
		} catch (RpcException e) {
			throw new CommentException(e);
		}
		return parseList(result, CommentHelper::generateComment);
	}
}
