/*
 * Holds one booking question's id, texts and required flag next to the answer; TripAdvisorTrip's
 * question list and TripAdvisorOrderItem's answer list both use this type.
 */
package gallerio.app.zousifang.data;

import java.io.Serializable;

/**
 * A question that a tour product asks at booking, with the traveller's answer.
 */
public class BookingQuestions implements Serializable {

	private int questionId;
	private String title;
	private String subTitle;
	private String message;
	private boolean required;
	/**
	 * Starts null; only setAnswer fills it.
	 */
	private String answer;

	public int getQuestionId() { return questionId; }
	public void setQuestionId(int questionId) { this.questionId = questionId; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
	public void setMessage(String message) { this.message = message; }
	public void setRequired(boolean required) { this.required = required; }
	public String getAnswer() { return answer; }
	public void setAnswer(String answer) { this.answer = answer; }
}
