/*
 * Builds request parameter maps for posting and retrieving comments, and turns a decoded comment
 * map back into a CommentImpl. Every wire key comes from the CommentField enum. Only non-null
 * request fields are copied into the parameter maps, so callers omit a parameter by leaving it
 * null.
 */
package gallerio.service.util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import gallerio.Comment;
import gallerio.CommentException;
import gallerio.User;
import gallerio.request.comment.PostCommentRequest;
import gallerio.request.comment.RetrieveCommentRequest;
import gallerio.service.CommentImpl;

public class CommentHelper {

    public static HashMap generatePostCommentRequestParameters(PostCommentRequest request) throws CommentException {
        HashMap params = new HashMap();
        if (request.getOid()!=null) params.put(CommentField.OID.value, request.getOid());
        // The type goes out as its enum constant name in lower case, so a constant named POI is
        // sent as "poi".
        if (request.getType()!=null) params.put(CommentField.OBJECT_TYPE.value, request.getType().name().toLowerCase());       
        if (request.getSubject()!=null) params.put(CommentField.SUBJECT.value, request.getSubject());        
        if (request.getComment()!=null) params.put(CommentField.COMMENT.value, request.getComment());        
        if (request.getFile() != null) {
            try {
                // A file that RequestHelper cannot read surfaces as a CommentException wrapping
                // the IOException, the only checked exception this method declares.
                params.put(CommentField.FILE.value,RequestHelper.generateFilePoint(request.getFile()));
            } catch (IOException e) {
                throw new CommentException(e);
            }
        }
        return params;
    }
    
    /**
     * Copies only the object id and type, so this map never holds subject, comment or file
     * entries.
     */
    public static HashMap generateRetrieveCommentRequestParameters(RetrieveCommentRequest request) throws CommentException {
        HashMap params = new HashMap();
        if (request.getOid()!=null) params.put(CommentField.OID.value, request.getOid());
        if (request.getType()!=null) params.put(CommentField.OBJECT_TYPE.value, request.getType().name().toLowerCase());       
        return params;
    }

    /**
     * The author comes from the "created_by" key and is built by UserHelper. Any key other than
     * id, subject, comment, uid and created_by is ignored.
     */
    public static Comment generateComment(Object response, ResponseHelper responseHelper) {
        Map r = (Map) response;
        CommentImpl comment = new CommentImpl();
        for (Object key : responseHelper.getKeys(r)) {
            Object value = responseHelper.getValue(r, key.toString());
            if (key.equals(CommentField.ID.value)) comment.setId(value.toString());
            else if (key.equals(CommentField.SUBJECT.value)) comment.setSubject(value.toString());
            else if (key.equals(CommentField.COMMENT.value)) comment.setComment(value.toString());
            else if (key.equals(CommentField.UID.value)) comment.setUid(value.toString());
            else if (key.equals(CommentField.CREATED_BY.value)) {
                User u = UserHelper.generateUser(value, responseHelper);
                comment.setAuthor(u);
            }
        }
        return comment;
    }

    /**
     * Each constant holds the exact key string used on the wire, read through value. It is used
     * both when building request parameters and when matching response keys.
     */
    enum CommentField {
        ID("id"), OID("oid"), OBJECT_TYPE("object_type"), SUBJECT("subject"), COMMENT("comment"), 
        UID("uid"), AUTHOR("author"), FILE("file"), CREATED_BY("created_by");
        final String value;

        CommentField(String value) {
            this.value = value;
        }
    }

}
