/*
 * A rating summary for one object id: average as a float, total and mine as ints. The class has
 * setters only.
 */
package gallerio.service;

import gallerio.RatingSummary;

public class RatingSummaryImpl implements RatingSummary {

	private String oid;
	private float average;
	private int total;
	private int mine;

	public void setOid(String oid) {
		this.oid = oid;
	}

	public void setAverage(float average) {
		this.average = average;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setMine(int mine) {
		this.mine = mine;
	}
}
