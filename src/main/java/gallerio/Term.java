/*
 * A term within a vocabulary: getParent and isLeaf place it in the tree, and getIdPath and
 * getNamePath give its path as strings.
 */
package gallerio;

import java.io.Serializable;

public interface Term extends Serializable {

	String getId();

	String getName();

	String getDescription();

	Vocabulary getVocabulary();

	String getImageUrl();

	String getParent();

	boolean isLeaf();

	String getIdPath();

	String getNamePath();
}
