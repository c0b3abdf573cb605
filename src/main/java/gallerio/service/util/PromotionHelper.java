/*
 * Converts promotions in both directions, using the literal keys in PromotionField.
 * generatePromotion reads one response map into a PromotionImpl through a ResponseHelper, parsing
 * numeric fields from their text. generatePromotionRequestParameters turns a list of requests into
 * a list of key-to-value maps for sending. On that request side, null strings and zero numbers
 * count as unset and are left out.
 */
package gallerio.service.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gallerio.Promotion;
import gallerio.request.promotion.PromotionRequest;
import gallerio.service.PromotionImpl;

public final class PromotionHelper 
{
	
    /**
     * Literal wire keys, package-private so only this package refers to them.
     */
    enum PromotionField 
    {
    	PRODUCT_ID ("product_id"),
    	PRODUCT_TYPE ("product_type"),
    	SOURCE ("source"),
    	TITLE ("title"),
    	DESCRIPTION ("description"),	
    	CHINESE_TITLE ("chinese_title"),
	    CHINESE_DESCRIPTION ("chinese_description"),
	    RANKING ("ranking"),
	    TERM_ID ("term_id"),
	    THIRD_PARTY_CATEGORY ("third_party_category"),
	    MERCHANDISE_PRICE ("merchandise_price"),
	    RETAIL_PRICE ("retail_price"),
	    SALE_PRICE ("sale_price"),
	    LATITUDE ("latitude"),
	    LONGITUDE ("longitude"),
	    IMAGE_URL ("image_url"),
	    THUMBNAIL_URL ("thumbnail_url"),
	    CREATED ("created"),
	    CURRENCY ("currency");
	    
		final String value;
		
		private PromotionField(String value)
		{
			this.value = value;
		}
	}
    
	public static Promotion generatePromotion(Object response, ResponseHelper responseHelper) {
		
        Map result = (Map) response;
        PromotionImpl promotion = new PromotionImpl();
        // Keys that match no branch are skipped; matched keys need a non-null value since each is
        // read through toString.
        for (Object key : responseHelper.getKeys(result) ) { 
            Object value = responseHelper.getValue(result, key.toString());
           
            if (key.equals(PromotionField.PRODUCT_ID.value)) {
            	promotion.setProductId(value.toString());
            } else if (key.equals(PromotionField.PRODUCT_TYPE.value)) {
            	promotion.setProductType(value.toString());
            } else if (key.equals(PromotionField.SOURCE.value)) {
            	promotion.setSource(value.toString());
            } else if (key.equals(PromotionField.TITLE.value)) {
            	promotion.setTitle(value.toString());
            } else if (key.equals(PromotionField.DESCRIPTION.value)) {
            	promotion.setDescription(value.toString());
            } else if (key.equals(PromotionField.CHINESE_TITLE.value)) {
            	promotion.setChineseTitle(value.toString());
            } else if (key.equals(PromotionField.CHINESE_DESCRIPTION.value)) {
            	promotion.setChineseDescription(value.toString());
            } else if (key.equals(PromotionField.RANKING.value)) {
            	// Ranking must be integer text such as "3"; "3.0" throws NumberFormatException.
            	promotion.setRanking(Integer.parseInt(value.toString()));
            } else if (key.equals(PromotionField.TERM_ID.value)) {
            	promotion.setTermId(value.toString());
            } else if (key.equals(PromotionField.THIRD_PARTY_CATEGORY.value)) {
            	promotion.setThirdPartyCategory(value.toString());
            } else if (key.equals(PromotionField.MERCHANDISE_PRICE.value)) {
            	// Prices and coordinates are parsed as doubles, so "19.99" becomes 19.99 and text
            	// like "n/a" throws NumberFormatException.
            	promotion.setMerchandisePrice(Double.parseDouble(value.toString()));
            } else if (key.equals(PromotionField.RETAIL_PRICE.value)) {
            	promotion.setRetailPrice(Double.parseDouble(value.toString()));
            } else if (key.equals(PromotionField.SALE_PRICE.value)) {
            	promotion.setSalePrice(Double.parseDouble(value.toString()));
            } else if (key.equals(PromotionField.LATITUDE.value)) {
            	promotion.setLatitude(Double.parseDouble(value.toString()));
            } else if (key.equals(PromotionField.LONGITUDE.value)) {
            	promotion.setLongitude(Double.parseDouble(value.toString()));
            } else if (key.equals(PromotionField.IMAGE_URL.value)) {
            	promotion.setImageUrl(value.toString());
            } else if (key.equals(PromotionField.THUMBNAIL_URL.value)) {
            	promotion.setThumbnailUrl(value.toString());
            } else if (key.equals(PromotionField.CURRENCY.value)) {
            	promotion.setCurrency(value.toString());
            } 
            
        }
		
		return promotion;
	}
	
	/**
	 * Produces one map per request in list order, an empty map when every field is unset. An empty
	 * list gives an empty list, and a null list fails at the loop. Only the fields checked below
	 * are ever sent.
	 */
	public static List<Map<String, Serializable>> generatePromotionRequestParameters(List<PromotionRequest> promotions) 
	{
		List<Map<String, Serializable>> parameter = new ArrayList<Map<String, Serializable>>(0);
		
		for (PromotionRequest request : promotions) {
			// Strings and autoboxed numbers all satisfy the Serializable value type, so each field
			// keeps its own type in the map.
			HashMap<String, Serializable> parameters = new HashMap<String, Serializable>();
			
			if (request.getProductId() != null) {
				parameters.put(PromotionField.PRODUCT_ID.value, request.getProductId());
			}
			
			if (request.getProductType() != null) {
				parameters.put(PromotionField.PRODUCT_TYPE.value, request.getProductType());
			}
			
			if (request.getSource() != null) {
				parameters.put(PromotionField.SOURCE.value, request.getSource());
			}
			
			if (request.getChineseTitle() != null) {
				parameters.put(PromotionField.CHINESE_TITLE.value, request.getChineseTitle());
			}
			
			if (request.getChineseDescription() != null) {
				parameters.put( PromotionField.CHINESE_DESCRIPTION.value, request.getChineseDescription());
			}
			
			// Ranking is sent only when positive, so 0 and negative rankings are both treated as
			// unset.
			if (request.getRanking() > 0) {
				parameters.put( PromotionField.RANKING.value, request.getRanking());
			}
			
			if (request.getTermId() != null) {
				parameters.put( PromotionField.TERM_ID.value, request.getTermId());
			}
			
			if (request.getThirdPartyCategory() != null) {
				parameters.put( PromotionField.THIRD_PARTY_CATEGORY.value, request.getThirdPartyCategory());
			}
			
			// The numeric fields below use != 0 rather than > 0. A negative value such as a
			// longitude of -73.9 is sent, while an exact 0 is dropped, including a latitude or
			// longitude of exactly 0.0.
			if (request.getMerchandisePrice() != 0) {
				parameters.put( PromotionField.MERCHANDISE_PRICE.value, request.getMerchandisePrice());
			}
			
			if (request.getRetailPrice() != 0) {
				parameters.put( PromotionField.RETAIL_PRICE.value, request.getRetailPrice());
			}
			
			if (request.getSalePrice() != 0) {
				parameters.put( PromotionField.SALE_PRICE.value, request.getSalePrice());
			}
			
			if (request.getLatitude() != 0) {
				parameters.put( PromotionField.LATITUDE.value, request.getLatitude());
			}
			
			if (request.getLongitude() != 0) {
				parameters.put( PromotionField.LONGITUDE.value, request.getLongitude());
			}
			
			if (request.getCreated() != 0) {
				parameters.put( PromotionField.CREATED.value, request.getCreated());
			}
			
			parameter.add(parameters);
			
		}
		
		return parameter;
	}
}
