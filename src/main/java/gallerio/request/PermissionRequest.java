/*
 * Collects, for each content operation, the users, groups and roles allowed, plus three yes/no
 * flags for public, all-users and connections access. Each of the six maps is keyed by
 * ContentOperation and gets an entry only once that operation is touched.
 */
package gallerio.request;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import gallerio.ContentOperation;

/**
 * Who may view, update or delete a content item. Lists and flags stay null per operation until
 * something is added; SecurityHelper sends only what is set.
 */
public class PermissionRequest {
  private Map<ContentOperation, List<String>> users = new EnumMap<ContentOperation, List<String>>(ContentOperation.class);
  private Map<ContentOperation, List<String>> groups = new EnumMap<ContentOperation, List<String>>(ContentOperation.class);
  private Map<ContentOperation, List<String>> roles = new EnumMap<ContentOperation, List<String>>(ContentOperation.class);
  private Map<ContentOperation, Boolean> publicAccess = new EnumMap<ContentOperation, Boolean>(ContentOperation.class);
  private Map<ContentOperation, Boolean> usersAccess = new EnumMap<ContentOperation, Boolean>(ContentOperation.class);
  private Map<ContentOperation, Boolean> connectionsAccess = new EnumMap<ContentOperation, Boolean>(ContentOperation.class);

  /**
   * Creates the list the first time an operation is used, then appends to it. Duplicates are kept,
   * so adding "u1" twice gives [u1, u1]. A null operation makes EnumMap throw
   * NullPointerException.
   */
  private static void add(Map<ContentOperation, List<String>> map, ContentOperation op, String id) {
    if (!map.containsKey(op)) {
      map.put(op, new ArrayList<String>());
    }
    map.get(op).add(id);
  }

  public void addUser(ContentOperation op, String uid) {
    add(users, op, uid);
  }

  public void addGroup(ContentOperation op, String gid) {
    add(groups, op, gid);
  }

  public void addRole(ContentOperation op, String rid) {
    add(roles, op, rid);
  }

  /**
   * Returns the stored list itself, not a copy, so adding to it changes the request. Returns null
   * when nothing was added for that operation.
   */
  public List<String> getUsers(ContentOperation op) {
    return users.get(op);
  }

  public List<String> getGroups(ContentOperation op) {
    return groups.get(op);
  }

  public List<String> getRoles(ContentOperation op) {
    return roles.get(op);
  }

  /**
   * Storing null is allowed and reads back the same as a flag never set.
   */
  public void setPublicAccess(ContentOperation op, Boolean access) {
    publicAccess.put(op, access);
  }

  public void setUsersAccess(ContentOperation op, Boolean access) {
    usersAccess.put(op, access);
  }

  public void setConnectionsAccess(ContentOperation op, Boolean access) {
    connectionsAccess.put(op, access);
  }

  /**
   * Returns the Boolean as stored, so callers must check for null before unboxing it.
   */
  public Boolean canPublicAccess(ContentOperation op) {
    return publicAccess.get(op);
  }

  public Boolean canUsersAccess(ContentOperation op) {
    return usersAccess.get(op);
  }

  public Boolean canConnectionsAccess(ContentOperation op) {
    return connectionsAccess.get(op);
  }
}
