/*
 * Pairs a start place with an end place. Both are stored as passed, and the constructor accepts
 * null or places that lack coordinates.
 */
package gallerio.request.map;

import gallerio.request.LocationRequest;

/**
 * A path from start to end; both need latitude and longitude.
 */
public class GetPathRequest {
  private LocationRequest start;
  private LocationRequest end;

  public GetPathRequest(LocationRequest start, LocationRequest end) {
    this.start = start;
    this.end = end;
  }

  public LocationRequest getStart() {
    return start;
  }

  public LocationRequest getEnd() {
    return end;
  }
}
