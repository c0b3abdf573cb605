/*
 * Adds a subject and the comment text to the shared content fields; only the text can be read
 * back.
 */
package gallerio.service;

import gallerio.Comment;

public class CommentImpl extends ContentImpl implements Comment {

	private String subject;
	private String comment;

	public void setSubject(String subject) {
		this.subject = subject;
	}

	@Override
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
