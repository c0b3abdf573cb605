/*
 * Holds one age band of a bookable product and how many travellers were picked in it. It is a
 * plain Serializable bean with no logic, so every field keeps whatever its setter last stored.
 */
package gallerio.app.zousifang.data;

import java.io.Serializable;

/**
 * An age band of a tour product (adult, child...) with the number of travellers chosen in it.
 * The band id is numeric text.
 */
public class ageBands implements Serializable {

	private String bandId;
	/**
	 * Ages are kept as text, so parse them before comparing them: as strings "9" sorts after "12".
	 */
	private String ageFrom;
	private String ageTo;
	private String description;
	private String pluralDescription;
	private boolean adult;
	private boolean treatAsAdult;
	/**
	 * Starts at 0 until setCount is called, and nothing here rejects a negative value.
	 */
	private int count;

	public String getBandId() { return bandId; }
	public void setBandId(String bandId) { this.bandId = bandId; }
	public void setAgeFrom(String ageFrom) { this.ageFrom = ageFrom; }
	public void setAgeTo(String ageTo) { this.ageTo = ageTo; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public void setPluralDescription(String pluralDescription) { this.pluralDescription = pluralDescription; }
	public void setAdult(boolean adult) { this.adult = adult; }
	public void setTreatAsAdult(boolean treatAsAdult) { this.treatAsAdult = treatAsAdult; }
	public int getCount() { return count; }
	public void setCount(int count) { this.count = count; }
}
