/*
 * Holds a mutable, serializable set of search filters: three word lists, a location filter, a
 * terms string and a uid. Each is set independently and stays null until set. Getters return the
 * stored list references themselves, so changes made through them reach this object.
 */
package gallerio.request.search;

import java.io.Serializable;
import java.util.List;

public class Criteria implements Serializable {
  private List<String> anyWords;
  private List<String> excludedWords;
  private List<String> includedWords;
  private LocationCriteria locationCriteria;
  private String terms;
  private String uid;

  public String getTerms() {
    return terms;
  }

  public void setTerms(String terms) {
    this.terms = terms;
  }

  /**
   * The location accessors are named LocationFilter but read and write the locationCriteria field.
   */
  public LocationCriteria getLocationFilter() {
    return locationCriteria;
  }

  public void setLocationFilter(LocationCriteria filter) {
    this.locationCriteria = filter;
  }

  public List<String> getExcludedWords() {
    return excludedWords;
  }

  public void setExcludedWords(List<String> words) {
    this.excludedWords = words;
  }

  public List<String> getIncludedWords() {
    return includedWords;
  }

  public void setIncludedWords(List<String> words) {
    this.includedWords = words;
  }

  public List<String> getAnyWords() {
    return anyWords;
  }

  public void setAnyWords(List<String> words) {
    this.anyWords = words;
  }
  
  public String getUid() {
    return uid;
  }
  
  public void setUid(String uid) {
    this.uid = uid;
  }

  /**
   * Starts from Object.toString, which gives the class name and hash code, then appends the
   * fields, for example Criteria@…[includedWords=[a, b],anyWords=null,…]. The terms field is
   * printed under the label tags, and uid is not printed.
   */
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer(super.toString());
    sb.append("[");
    sb.append("includedWords=").append(includedWords).append(",");
    sb.append("anyWords=").append(anyWords).append(",");
    sb.append("excludedWords=").append(excludedWords).append(",");
    sb.append("tags=").append(terms).append(",");
    sb.append("locationCriteria=").append(locationCriteria).append("]");
    return sb.toString();
  }
}
