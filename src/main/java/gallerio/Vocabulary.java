/*
 * A vocabulary, identified by getId, that holds its list of terms.
 */
package gallerio;

import java.io.Serializable;
import java.util.List;

public interface Vocabulary extends Serializable {

	String getId();

	List<Term> getTerms();
}
