/*
 * A schedule's from and to values, stored as ints with setters only.
 */
package gallerio.service;

import gallerio.Schedule;

public class ScheduleImpl implements Schedule {

	private int from;
	private int to;

	public void setFrom(int from) {
		this.from = from;
	}

	public void setTo(int to) {
		this.to = to;
	}
}
