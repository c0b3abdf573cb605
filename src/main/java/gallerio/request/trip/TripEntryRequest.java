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
  private boolean remind;
  private String note;

  public String getTid() {
    return tid;
  }

  public void setTid(String tid) {
    this.tid = tid;
  }

  public String getPid() {
    return pid;
  }

  public void setPid(String pid) {
    this.pid = pid;
  }

  public int getOrder() {
    return order;
  }

  public void setOrder(int order) {
    this.order = order;
  }

  public int getDay() {
    return day;
  }

  public void setDay(int day) {
    this.day = day;
  }

  public int getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(int timestamp) {
    this.timestamp = timestamp;
  }

  public boolean getRemind() {
    return remind;
  }

  public void setRemind(boolean remind) {
    this.remind = remind;
  }

  public String getNote() {
    return note;
  }

  public void setNote(String note) {
    this.note = note;
  }
}
