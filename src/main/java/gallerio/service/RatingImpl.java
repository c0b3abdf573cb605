/*
 * Holds a rating as plain state: an oid, an average, a total and the caller's own score. Each
 * value is filled through its setter and read back through its Rating getter.
 */
package gallerio.service;

import gallerio.Rating;

public class RatingImpl extends ContentImpl implements Rating {

	/**
	 * The numeric fields start at zero and oid at null, so an unfilled rating reads average 0,
	 * total 0 and mine 0.
	 */
	private String oid = null;
	private double average = 0;
	private int total = 0;
	private double mine = 0;

	/*
	 * (non-Javadoc)
	 * 
	 * @see gallerio.Rating#getOid()
	 */
	@Override
	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see gallerio.Rating#getAverage()
	 */
	@Override
	public double getAverage() {
		return average;
	}

	public void setAverage(double average) {
		this.average = average;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see gallerio.Rating#getTotal()
	 */
	@Override
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see gallerio.Rating#getMine()
	 */
	@Override
	public double getMine() {
		return mine;
	}

	public void setMine(double mine) {
		this.mine = mine;
	}
}
