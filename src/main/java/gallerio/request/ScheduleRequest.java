/*
 * Holds a time window as two nullable Integer bounds. The constructor does not check that from
 * comes before to.
 */
package gallerio.request;

/**
 * Opening times in epoch seconds; either end may be null.
 */
public class ScheduleRequest {
  private Integer from;
  private Integer to;

  public ScheduleRequest(Integer from, Integer to) {
    this.from = from;
    this.to = to;
  }

  public Integer getFrom() {
    return from;
  }

  public Integer getTo() {
    return to;
  }
}
