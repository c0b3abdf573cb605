/*
 * Like counts for one content id: mine and total are ints. Only total can be read back.
 */
package gallerio.service;

import gallerio.Like;

public class LikeImpl implements Like {

	private String contentId;
	private int mine;
	private int total;

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setMine(int mine) {
		this.mine = mine;
	}

	@Override
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
