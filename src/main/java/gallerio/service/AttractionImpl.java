/*
 * Holds one attraction's data as plain fields, on top of the content fields it inherits from
 * ContentImpl. Setters fill it in, and the Attraction interface reads it back. Only the default
 * image, the images and the rating have getters here. Audios, schedules, terms, comments and phone
 * are written but never read in this class.
 */
package gallerio.service;

import java.util.List;

import gallerio.Attraction;
import gallerio.Audio;
import gallerio.Comment;
import gallerio.Image;
import gallerio.Rating;
import gallerio.Schedule;
import gallerio.Term;

public class AttractionImpl extends ContentImpl implements Attraction {

	private Image defaultImage;
	/**
	 * Every list is kept as the very object passed in, with no copy, so a caller that later
	 * changes its list also changes what getImages returns.
	 */
	private List<Image> images;
	private List<Audio> audios;
	private List<Schedule> schedules;
	private Rating rating;
	private List<Term> terms;
	private List<Comment> comments;
	private String phone;

	@Override
	public Image getDefaultImage() {
		return defaultImage;
	}

	public void setDefaultImage(Image defaultImage) {
		this.defaultImage = defaultImage;
	}

	@Override
	public List<Image> getImages() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}

	public void setAudios(List<Audio> audios) {
		this.audios = audios;
	}

	public void setSchedules(List<Schedule> schedules) {
		this.schedules = schedules;
	}

	@Override
	public Rating getRating() {
		return rating;
	}

	public void setRating(Rating rating) {
		this.rating = rating;
	}

	public void setTerms(List<Term> terms) {
		this.terms = terms;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
