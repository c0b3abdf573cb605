/*
 * A tour type that adds nothing to the Content getters it inherits.
 */
package gallerio;

public interface Tour extends Content {
}
