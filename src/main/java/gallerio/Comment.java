/*
 * A comment is content whose text comes from getComment, alongside the shared Content getters.
 */
package gallerio;

public interface Comment extends Content {

	String getComment();
}
