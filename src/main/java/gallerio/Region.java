/*
 * A region is content with one extra string id, returned by its single getter.
 */
package gallerio;

public interface Region extends Content {

	String getTripadvisorDid();
}
