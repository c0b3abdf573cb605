/*
 * create and retrieveMine return ints, and redeem returns a double; all three fail with
 * SharingException.
 */
package gallerio;

import gallerio.request.SharingRequest;

/**
 * Shares and their rewards.
 */
public interface SharingManager {
	int create(SharingRequest request) throws SharingException;
	int retrieveMine() throws SharingException;
	double redeem() throws SharingException;
}
