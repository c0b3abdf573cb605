/*
 * Feeds hand-built reply maps into the static TripHelper and TaxonomyHelper builders and checks
 * the Trip and Vocabulary objects they return. The cases include bad values and terms that arrive
 * before their parent. Reply maps are LinkedHashMaps so keys keep their reply order, and lists are
 * Object[] arrays. Every builder gets the same ResponseHelper.
 */
package gallerio.service.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import gallerio.Term;
import gallerio.Trip;
import gallerio.Vocabulary;
import gallerio.service.GalleRioRpcService;

/**
 * Reply parsing that the trip and category screens rest on, on reply maps as the RPC client hands
 * them over (keys in reply order, lists as Object[]).
 */
public class ReplyParsingTest {

	/**
	 * The service is only built to get its ResponseHelper, and this file never makes a call on it.
	 */
	private static final ResponseHelper MAPS = new GalleRioRpcService("http://127.0.0.1").getResponseHelper();

	/**
	 * Builds a LinkedHashMap from alternating key and value arguments. An odd count runs past the
	 * array, and a key that is not a String fails the cast.
	 */
	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	@Test
	public void tripReplyGivesTheTripTheScreensShow() {
		// Price and maximum_tourist arrive as strings and are expected to parse to 120.5 and 8.
		Trip trip = TripHelper.generateTrip(map("id", "5", "title", "长城", "price", "120.5", "currency", "CNY",
				"maximum_tourist", "8", "default_image", map("preview", "p.png"), "like", map("cid", "5", "total", "3"),
				"entries", new Object[] { map("tid", "5", "order", "1", "remind", "1"), map("tid", "5", "order", "2") }),
				MAPS);
		assertEquals("5", trip.getId());
		assertEquals(Double.valueOf(120.5), trip.getPrice());
		// The reply has no discount, so it is expected to default to 1.0.
		assertEquals(1.0, trip.getDiscount(), 0);
		assertEquals(8, trip.getMaximumTourist());
		assertEquals("p.png", trip.getDefaultImage().getPreview());
		// The nested like map's total of "3" is expected to parse to the int 3.
		assertEquals(3, trip.getLike().getTotal());
		assertEquals(2, trip.getEntries().size());
	}

	@Test
	public void badTripValuesAreSkippedOneKeyAtATime() {
		Trip trip = TripHelper.generateTrip(map("maximum_tourist", "many", "price", "on request",
				"entries", new Object[] { map("order", "1"), map("order", "second"), map("order", "3") },
				"title", "长城"), MAPS);
		// "many" cannot be parsed, so the tourist count is expected to fall back to 0, while the
		// unparseable price gives null.
		assertEquals(0, trip.getMaximumTourist());
		assertNull(trip.getPrice());
		// the entry that fails ends the entries, the ones before it stay
		assertEquals(1, trip.getEntries().size());
		// Title comes after the bad keys in reply order and is still read, so a failed key does
		// not stop the keys after it.
		assertEquals("长城", trip.getTitle());
	}

	@Test
	public void vocabularyReplyBuildsTheTermTree() {
		Vocabulary voca = TaxonomyHelper.generateVocabulary(map("id", "13", "terms", new Object[] {
				map("tid", "1", "name", "x:观光游览:1:11"), map("tid", "7", "name", "city", "parent", "1"),
				map("tid", "2", "name", "x:美食:2:21") }), MAPS);
		assertEquals("13", voca.getId());
		List<Term> terms = voca.getTerms();
		assertEquals(3, terms.size());
		// Term 1 is not a leaf because term 7 names it as parent, while term 2 has no children.
		assertFalse(terms.get(0).isLeaf());
		assertTrue(terms.get(1).isLeaf());
		assertTrue(terms.get(2).isLeaf());
		// Paths run from the root down to the term, joined by commas: tid 1, then tid 7.
		assertEquals("1,7", terms.get(1).getIdPath());
		assertEquals("x:观光游览:1:11,city", terms.get(1).getNamePath());
		// Each term is expected to point back to this same Vocabulary instance, not a copy.
		assertSame(voca, terms.get(1).getVocabulary());
	}

	@Test
	public void vocabularyWithoutATermArrayHasNoTerms() {
		// A terms value that is not an array is expected to give null terms, not an empty list.
		assertNull(TaxonomyHelper.generateVocabulary(map("id", "13", "terms", "none"), MAPS).getTerms());
	}

	@Test
	public void childBeforeItsParentStillBuildsTheVocabulary() {
		// The child is listed before its parent here, and both terms are still expected in the
		// result.
		assertEquals(2, TaxonomyHelper.generateVocabulary(map("id", "13", "terms", new Object[] {
				map("tid", "7", "name", "city", "parent", "1"), map("tid", "1", "name", "x:观光游览:1:11") }), MAPS).getTerms().size());
	}
}
