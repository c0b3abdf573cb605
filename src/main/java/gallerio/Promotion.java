/*
 * Each promotion carries a default and a Chinese title and description, retail and sale prices as
 * doubles in a single currency, and image and thumbnail URLs.
 */
package gallerio;

import java.io.Serializable;

/**
 * A promoted product. Source is "gallerio" (productId is a trip id), "tripadvisor" (a tour
 * product code) or "link" (the description is the URL). The sale price is a factor of the
 * retail price.
 */
public interface Promotion extends Serializable {

	String getProductId();

	String getSource();

	String getTitle();

	String getChineseTitle();

	String getDescription();

	String getChineseDescription();

	double getRetailPrice();

	double getSalePrice();

	String getCurrency();

	String getImageUrl();

	String getThumbnailUrl();
}
