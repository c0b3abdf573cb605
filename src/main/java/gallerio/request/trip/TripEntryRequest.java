/*
 * Describes one trip stop: the trip (tid), a pid, its order, day and time, a reminder flag and a
 * note.
 */
package gallerio.request.trip;

/**
 * One stop of a trip; order, day and timestamp (epoch seconds) of 0 count as unset.
 */
public class TripEntryRequest {
  private String tid;
  private String pid;
  private int order;
  private int day;
  private int timestamp;
  /**
   * A plain boolean, so an entry that was never set also reads false.
   */
  private boolean remind;
  private String note;

  public String getTid() {
    return tid;
  }

  public String getPid() {
    return pid;
  }

  public int getOrder() {
    return order;
  }

  public int getDay() {
    return day;
  }

  public int getTimestamp() {
    return timestamp;
  }

  public boolean getRemind() {
    return remind;
  }

  public String getNote() {
    return note;
  }

}
