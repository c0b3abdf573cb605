/*
 * Plain holder for one trip entry, filled field by field through its setters. Of the stored values
 * only the attraction is read back here, through the TripEntry getter; the ids, order, day,
 * timestamp, reminder flag and note are only written.
 */
package gallerio.service;

import gallerio.Attraction;
import gallerio.TripEntry;

public class TripEntryImpl implements TripEntry {

	private String tid;
	private String pid;
	private int order;
	private int day;
	private int timestamp;
	private boolean remind;
	private String note;
	private Attraction attraction;

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

	public void setRemind(boolean remind) {
		this.remind = remind;
	}

	public void setNote(String note) {
		this.note = note;
	}

	@Override
	public Attraction getAttraction() {
		return attraction;
	}

	public void setAttraction(Attraction attraction) {
		this.attraction = attraction;
	}
}
