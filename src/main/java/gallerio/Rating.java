/*
 * A rating of one object as content: the rated object's id, the average, the total count and the
 * getMine score.
 */
package gallerio;

public interface Rating extends Content {

	String getOid();

	double getAverage();

	int getTotal();

	double getMine();
}
