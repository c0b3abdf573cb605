/*
 * post returns a RatingSummary and retrieve reads one Rating by id; retrieveSummary has two forms,
 * by object id or by RetrieveRatingRequest.
 */
package gallerio;

import gallerio.request.rating.PostRatingRequest;
import gallerio.request.rating.RetrieveRatingRequest;

/**
 * Ratings and their summaries.
 */
public interface RatingManager {
	RatingSummary post(PostRatingRequest request) throws RatingException;
	Rating retrieve(String id) throws RatingException;
	RatingSummary retrieveSummary(String oid) throws RatingException;
	RatingSummary retrieveSummary(RetrieveRatingRequest request) throws RatingException;
}
