/*
 * Converts taxonomy responses into Vocabulary and Term objects. generateVocabulary reads the
 * vocabulary id and name and its "terms" array. It builds each element with generateTerm, links it
 * back to this vocabulary, and gives it id and name paths taken from a parent seen earlier.
 * generateTerm fills one term and keeps vocabulary details in a stub vocabulary.
 */
package gallerio.service.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gallerio.Term;
import gallerio.Vocabulary;
import gallerio.service.TermImpl;
import gallerio.service.VocabularyImpl;

public class TaxonomyHelper {
	private static final String ID_RESPONSE = "id";
	private static final String TID_RESPONSE = "tid";
	private static final String NAME_RESPONSE = "name";
	private static final String DESCRIPTION_RESPONSE = "description";
	private static final String VID_RESPONSE = "vid";
	/**
	 * VOCABULARY_RESPONSE and TERMS_RESPONSE hold the same key. In a vocabulary response it
	 * carries the term array, and in a term response generateTerm reads it as the vocabulary name.
	 */
	private static final String VOCABULARY_RESPONSE = "terms";
	private static final String TERMS_RESPONSE = "terms";
	private static final String IMAGE_URL_RESPONSE = "image_url";
	private static final String PARENT_RESPONSE = "parent"; 
	
	// TODO: Need to refractor code, ugly code
	public static Vocabulary generateVocabulary(Object response, ResponseHelper responseHelper)
	{
		// Maps each term id seen so far to its term, so a later child can find its parent.
		HashMap<String, Term> termsMap = new HashMap<String, Term>();
		@SuppressWarnings("unchecked")
		Map<Object, Object> result = (Map<Object, Object>)response;
		VocabularyImpl voca = new VocabularyImpl();
		for (Object key : responseHelper.getKeys(result))
		{
			Object value = responseHelper.getValue(result, key.toString());
			if (key.equals(ID_RESPONSE))
			{
				voca.setId(value.toString());
			}
			else if (key.equals(NAME_RESPONSE))
			{
				voca.setName(value.toString());
			}
			else if (key.equals(TERMS_RESPONSE))
			{
				List<Term> terms = new ArrayList<Term>();
				// A "terms" value that is not an Object[] is ignored and leaves the vocabulary's
				// terms unset.
				if (value instanceof Object[]){
					Object[] array = (Object[]) value;
					for (Object obj : array){
						// generateTerm may already have attached a stub vocabulary from "vid"; the
						// next line replaces it with this vocabulary.
						Term term = generateTerm(obj, responseHelper);
						((TermImpl)term).setVocabulary(voca);
						// The lookup only sees terms already added: a child listed before its parent
						// keeps paths of its own, as a top-level term does. Otherwise a child's paths
						// extend its parent's: parent id path "1" and child id "7" give "1,7", and
						// names are joined the same way.
						String pId = term.getParent();
						if (pId != null && termsMap.containsKey(pId)){
							// A parent found here is marked as not a leaf, since it now has a
							// child.
							Term parentTerm = termsMap.get(pId);
							((TermImpl)parentTerm).setIsLeaf(false);
							((TermImpl)term).setIdPath(parentTerm.getIdPath()+","+term.getId());
							((TermImpl)term).setNamePath(parentTerm.getNamePath()+","+term.getName());
						}
						else
						{
							((TermImpl)term).setIdPath(term.getId());
							((TermImpl)term).setNamePath(term.getName());
						}
						terms.add(term);
						// Terms are keyed by id, so a duplicate id replaces the earlier entry, and
						// later children attach to the newest term with that id.
						termsMap.put(term.getId(), term);
					}
					voca.setTerms(terms);
				}	
			}
		}
		return voca;
	}
	
	/**
	 * The response must be a Map, or the cast throws ClassCastException. Keys that match no branch
	 * are skipped.
	 */
	public static Term generateTerm(Object response, ResponseHelper responseHelper)
	{
		@SuppressWarnings("unchecked")
		Map<Object, Object> result = (Map<Object, Object>)response;
		TermImpl term = new TermImpl();
		for (Object key : responseHelper.getKeys(result))
		{
			Object value = responseHelper.getValue(result, key.toString());
			// The id comes from either "id" or "tid". If both are present, the one met later in
			// key order wins.
			if (key.equals(ID_RESPONSE) || key.equals(TID_RESPONSE))
			{
				term.setId(value.toString());
			}
			else if (key.equals(NAME_RESPONSE))
			{
				term.setName(value.toString());
			}
			else if (key.equals(DESCRIPTION_RESPONSE))
			{
				term.setDescription(value.toString());
			}
			else if (key.equals(VID_RESPONSE))
			{
			    // "vid" and "terms" can come in either order, so each creates the stub vocabulary
			    // on first need and the other reuses it.
			    VocabularyImpl voca = (VocabularyImpl)term.getVocabulary();
			    if (voca == null){
			    	voca = new VocabularyImpl();
			    	term.setVocabulary(voca);
			    }
				voca .setId(value.toString());
			}
			else if (key.equals(VOCABULARY_RESPONSE))
			{
			    VocabularyImpl voca = (VocabularyImpl)term.getVocabulary();
			    if (voca == null){
			    	voca = new VocabularyImpl();
			    	term.setVocabulary(voca);
			    }
				voca.setName(value.toString());
			}
			else if (key.equals(IMAGE_URL_RESPONSE))
			{
				term.setImageUrl(value.toString());
			}
			else if (key.equals(PARENT_RESPONSE))
			{
				// The parent is kept as an id string, which generateVocabulary uses to look up the
				// parent term.
				term.setParent(value.toString());
			}
		}
		return term;
	} 
}
