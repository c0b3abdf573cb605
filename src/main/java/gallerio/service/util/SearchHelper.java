/*
 * Copies a search Criteria into a request parameter map and adds only the parts that are set. A
 * location filter becomes a nested map under "location", and its proximity filter becomes a
 * further nested map under "proximity".
 */
package gallerio.service.util;

import java.util.HashMap;

import gallerio.request.search.Criteria;
import gallerio.request.search.LocationCriteria;

public final class SearchHelper {
	public static final String UID = "uid";
	public static final String TERMS = "terms";
	public static final String INCLUDED = "included";
	public static final String EXCLUDED= "excluded";
	public static final String ANY = "any";
	public static final String LOCATION = "location";
	public static final String PROXIMITY = "proximity";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String RADIUS = "radius";
	public static final String COUNTRY = "country";
	public static final String STATE = "state";
	public static final String COUNTY = "county";
	public static final String CITY = "city";
	
	/**
	 * Writes into the caller's map in place and overwrites any entries already held under these
	 * keys. A null criteria throws NullPointerException.
	 */
	public final static void populateCriteria(HashMap parameters, Criteria criteria){
		// Included words need a non-empty list. Excluded, any, terms and uid are added whenever
		// they are non-null, even when they are empty.
		if (criteria.getIncludedWords() != null && criteria.getIncludedWords().size() > 0){
			parameters.put(INCLUDED, criteria.getIncludedWords());
		}
		if (criteria.getExcludedWords() != null){
			parameters.put(EXCLUDED, criteria.getExcludedWords());
		}
		if (criteria.getTerms() != null){
			parameters.put(TERMS, criteria.getTerms());
		}
		if (criteria.getAnyWords() != null){
			parameters.put(ANY, criteria.getAnyWords());
		}
		if (criteria.getUid() != null){
			parameters.put(UID, criteria.getUid());
		}
		if (criteria.getLocationFilter() != null){
			HashMap lp = new HashMap();
			LocationCriteria lf = criteria.getLocationFilter();
			if (lf.getCountry() != null){
				lp.put(COUNTRY, lf.getCountry());
			}
			if (lf.getState() != null){
				lp.put(STATE, lf.getState());
			}
			// County, like country and state, is added only when non-null, so an empty location
			// filter still adds an empty map under "location".
			if (lf.getCounty() != null && lf.getCounty() != null){
				lp.put(COUNTY, lf.getCounty());
			}
			if (lf.getProximityFilter() != null){
				HashMap pp = new HashMap();
				LocationCriteria.ProximityFilter pf = lf.getProximityFilter();
				pp.put(LATITUDE, pf.getLatitude());
				pp.put(LONGITUDE, pf.getLongitude());
				// The radius pair is written as two comma-joined values. When radius2 is zero it
				// comes first, so for integers radius 5 and radius2 0 give "0,5", while radius 5
				// and radius2 10 give "5,10".
				if (pf.getRadius2() == 0){
					pp.put(RADIUS, pf.getRadius2()+","+pf.getRadius());
				}else{
					pp.put(RADIUS, pf.getRadius()+","+pf.getRadius2());
				}
				lp.put(PROXIMITY, pp);
			}
			parameters.put(LOCATION, lp);
		}

	}

}
