/*
 * Plain holder for a vocabulary's id, name and list of terms, filled through setters; the name is
 * stored but no getter for it is defined here.
 */
package gallerio.service;

import java.util.List;

import gallerio.Term;
import gallerio.Vocabulary;

public class VocabularyImpl implements Vocabulary {

	private String id;
	private String name;
	private List<Term> terms;

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public List<Term> getTerms() {
		return terms;
	}

	public void setTerms(List<Term> terms) {
		this.terms = terms;
	}
}
