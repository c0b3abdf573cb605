/*
 * Audio content that adds nothing to the Content getters, so its id, title and location come from
 * there.
 */
package gallerio;

public interface Audio extends Content {
}
