/*
 * Reads one Vocabulary and its terms by vocabulary id, and fails with TripException.
 */
package gallerio;

/**
 * Vocabularies of trip categories.
 */
public interface TaxonomyManager {
	Vocabulary retrieveVocabulary(String vid) throws TripException;
}
