/*
 * Carries one promotion to be saved. It holds the promoted product (id, type, source), a Chinese
 * title and description, a ranking, two category fields, three prices, a position and a creation
 * time. Each field is set one at a time through a setter, with no checks.
 */
package gallerio.request.promotion;

/**
 * A promotion to save. Numbers of 0 count as unset; created is in epoch seconds.
 */
public class PromotionRequest {
  private String productId;
  private String productType;
  private String source;
  /**
   * Only Chinese text fields exist, and none of them carries a language tag.
   */
  private String chineseTitle;
  private String chineseDescription;
  /**
   * Stored as given; nothing here limits its range or says whether a higher value ranks first.
   */
  private int ranking;
  private String termId;
  private String thirdPartyCategory;
  /**
   * The three prices are independent. Nothing here derives one from another or checks that the
   * sale price stays at or below the retail price.
   */
  private double merchandisePrice;
  private double retailPrice;
  private double salePrice;
  /**
   * These are plain doubles, so a position always has a value; before setLatitude and setLongitude
   * are called, both read 0.
   */
  private double latitude;
  private double longitude;
  /**
   * The value is in seconds, not milliseconds, so a millisecond clock value must be divided by
   * 1000 first: 1,700,000,000,000 ms becomes 1,700,000,000, which fits in an int.
   */
  private int created;

  public String getProductId() {
    return productId;
  }

  public void setProductId(String productId) {
    this.productId = productId;
  }

  public String getProductType() {
    return productType;
  }

  public void setProductType(String productType) {
    this.productType = productType;
  }

  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public String getChineseTitle() {
    return chineseTitle;
  }

  public void setChineseTitle(String chineseTitle) {
    this.chineseTitle = chineseTitle;
  }

  public String getChineseDescription() {
    return chineseDescription;
  }

  public void setChineseDescription(String chineseDescription) {
    this.chineseDescription = chineseDescription;
  }

  public int getRanking() {
    return ranking;
  }

  public void setRanking(int ranking) {
    this.ranking = ranking;
  }

  public String getTermId() {
    return termId;
  }

  public void setTermId(String termId) {
    this.termId = termId;
  }

  public String getThirdPartyCategory() {
    return thirdPartyCategory;
  }

  public void setThirdPartyCategory(String thirdPartyCategory) {
    this.thirdPartyCategory = thirdPartyCategory;
  }

  public double getMerchandisePrice() {
    return merchandisePrice;
  }

  public void setMerchandisePrice(double merchandisePrice) {
    this.merchandisePrice = merchandisePrice;
  }

  public double getRetailPrice() {
    return retailPrice;
  }

  public void setRetailPrice(double retailPrice) {
    this.retailPrice = retailPrice;
  }

  public double getSalePrice() {
    return salePrice;
  }

  public void setSalePrice(double salePrice) {
    this.salePrice = salePrice;
  }

  public double getLatitude() {
    return latitude;
  }

  public void setLatitude(double latitude) {
    this.latitude = latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public void setLongitude(double longitude) {
    this.longitude = longitude;
  }

  public int getCreated() {
    return created;
  }

  public void setCreated(int created) {
    this.created = created;
  }
}
