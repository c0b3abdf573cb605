/*
 * Mutable Term holding an id, name, description, vocabulary, image URL, parent, id path, name path
 * and leaf flag. The copy constructor takes each value from another Term, and setters let callers
 * fill fields one at a time. toString gives a one-line summary of part of that state.
 */
package gallerio.service;

import gallerio.Term;
import gallerio.Vocabulary;

public class TermImpl implements Term {

	/**
	 * Defaults to true, so a term from the no-arg constructor, or one copied from null, is a leaf
	 * until setIsLeaf(false) is called.
	 */
	private boolean isLeaf = true;
	private String id;
	private String name;
	private String description;
	private Vocabulary vocabulary;
	private String imageUrl;
	private String parent;
	private String idPath;
	private String namePath;

	public TermImpl() {
	}

	/**
	 * Copies each value by reference, so the vocabulary object is shared with the source term. A
	 * null argument leaves every field at its default, with isLeaf true.
	 */
	public TermImpl(Term term) {
		if (term != null) {
			this.id = term.getId();
			this.name = term.getName();
			this.description = term.getDescription();
			this.vocabulary = term.getVocabulary();
			this.imageUrl = term.getImageUrl();
			this.parent = term.getParent();
			this.isLeaf = term.isLeaf();
			this.idPath = term.getIdPath();
			this.namePath = term.getNamePath();
		}
	}

	@Override
	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return this.name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String getDescription() {
		return this.description;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public Vocabulary getVocabulary() {
		return this.vocabulary;
	}

	public void setVocabulary(Vocabulary vocabulary) {
		this.vocabulary = vocabulary;
	}

	@Override
	public String getImageUrl() {
		return this.imageUrl;
	}

	public void setImageUrl(String url) {
		this.imageUrl = url;
	}

	@Override
	public String getParent() {
		return this.parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	@Override
	public String toString() {
		// A term with parent 2 prints as "id=5, name=Park, imageUrl=null, vid=1, parent=2"; with no
		// vocabulary set, vid=null.
		StringBuffer sb = new StringBuffer().append("id=").append(this.getId())
				.append(", name=").append(this.getName()).append(", imageUrl=")
				.append(this.getImageUrl()).append(", vid=")
				.append(this.getVocabulary() == null ? null : this.getVocabulary().getId());
		// The parent part is left out entirely when parent is null. The description, leaf flag and
		// both paths are never printed.
		if (this.getParent() != null)
			 sb.append(", parent=").append(this.getParent());
		return sb.toString();
	}

	@Override
	public boolean isLeaf() {
		return this.isLeaf;
	}

	/**
	 * The setter is named setIsLeaf, while the getter is isLeaf.
	 */
	public void setIsLeaf(boolean isLeaf) {
		this.isLeaf = isLeaf;
	}

	@Override
	public String getIdPath() {
		return idPath;
	}

	public void setIdPath(String idPath) {
		this.idPath = idPath;
	}

	@Override
	public String getNamePath() {
		return namePath;
	}

	public void setNamePath(String namePath) {
		this.namePath = namePath;
	}

}
