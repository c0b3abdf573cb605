/*
 * One promotion as plain fields: ids, source, titles and descriptions in two languages, images,
 * currency, ranking, prices and coordinates. Helpers fill it through setters, and the Promotion
 * interface reads back the ids, texts, images, currency, retail price and sale price. Product
 * type, term id, third-party category, ranking, merchandise price and coordinates are written but
 * never read in this class.
 */
package gallerio.service;

import gallerio.Promotion;

public class PromotionImpl implements Promotion {

	/**
	 * productId has a getter but productType does not, so a reader can identify the product but
	 * not see its type here.
	 */
	private String productId;
	private String productType;
	private String source;
	private String title;
	private String description;
	/**
	 * The Chinese title and description are kept apart from title and description, and each pair
	 * has its own getters.
	 */
	private String chineseTitle;
	private String chineseDescription;
	private String termId;
	private String thirdPartyCategory;
	private String imageUrl;
	private String thumbnailUrl;
	private String currency;
	/**
	 * An int with no range check here, so any ranking the helper gives is stored as is.
	 */
	private int ranking;
	/**
	 * Three prices are kept as doubles with no currency conversion. currency names the unit for
	 * all of them as stored. Only retail and sale price have getters.
	 */
	private double merchandisePrice;
	private double retailPrice;
	private double salePrice;
	/**
	 * Unset coordinates read as 0.0, because doubles default to zero.
	 */
	private double latitude;
	private double longitude;

	@Override
	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	@Override
	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String getChineseTitle() {
		return chineseTitle;
	}

	public void setChineseTitle(String chineseTitle) {
		this.chineseTitle = chineseTitle;
	}

	@Override
	public String getChineseDescription() {
		return chineseDescription;
	}

	public void setChineseDescription(String chineseDescription) {
		this.chineseDescription = chineseDescription;
	}

	public void setTermId(String termId) {
		this.termId = termId;
	}

	public void setThirdPartyCategory(String thirdPartyCategory) {
		this.thirdPartyCategory = thirdPartyCategory;
	}

	@Override
	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	@Override
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	@Override
	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}

	public void setMerchandisePrice(double merchandisePrice) {
		this.merchandisePrice = merchandisePrice;
	}

	@Override
	public double getRetailPrice() {
		return retailPrice;
	}

	public void setRetailPrice(double retailPrice) {
		this.retailPrice = retailPrice;
	}

	@Override
	public double getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(double salePrice) {
		this.salePrice = salePrice;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
