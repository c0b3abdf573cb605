/*
 * Holds a traveller's name, contact details, band id and lead flag. The checkout shows the first
 * list entry as the lead, whatever leadTraveler says.
 */
package gallerio.app.zousifang.data;

import java.io.Serializable;

/**
 * A person on a tour booking, also used for the booker. The lead traveller gives the email and phone.
 */
public class Traveler implements Serializable {

	private String bandId;
	private boolean leadTraveler;
	/**
	 * Has a getter but no setter here, so an instance filled only through these setters returns
	 * null for it.
	 */
	private String title;
	private String firstname;
	private String surname;
	private String email;
	private String cellPhone;

	public String getBandId() { return bandId; }
	public void setBandId(String bandId) { this.bandId = bandId; }
	public boolean isLeadTraveler() { return leadTraveler; }
	public void setLeadTraveler(boolean leadTraveler) { this.leadTraveler = leadTraveler; }
	public String getTitle() { return title; }
	public String getFirstname() { return firstname; }
	public void setFirstname(String firstname) { this.firstname = firstname; }
	public String getSurname() { return surname; }
	public void setSurname(String surname) { this.surname = surname; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getCellPhone() { return cellPhone; }
	public void setCellPhone(String cellPhone) { this.cellPhone = cellPhone; }
}
