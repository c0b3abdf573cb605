/*
 * Carries a page number and a page size for a listing request, stored as given with no range
 * check.
 */
package gallerio.request;

/**
 * index is the page number, size the number of items a page.
 */
public class PaginationRequest {
  private int index;
  private int size;

  public PaginationRequest(int index, int size) {
    this.index = index;
    this.size = size;
  }

  public int getIndex() {
    return index;
  }

  public int getSize() {
    return size;
  }
}
