/*
 * Builds the view, update and delete permission parameters from a PermissionRequest. For each
 * operation, user, group and role ids are prefixed and joined with commas into one string. Only
 * view also adds the public, users and connections flags, and an operation with nothing to list
 * gets no entry.
 */
package gallerio.service.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gallerio.ContentOperation;
import gallerio.request.PermissionRequest;

public class SecurityHelper {
	private static String USER_PREFIX = "user_";
	private static String GROUP_PREFIX = "group_";
	private static String ROLE_PREFIX = "role_";
	private static String DELIMITER = ",";
	
	private static String PUBLIC = "public";
	private static String USERS = "users";
	private static String CONNECTIONS = "connections";
	private static String VIEW = "view";
	private static String UPDATE = "update";
	private static String DELETE = "delete";
	
	/**
	 * For example, view users ["a"], groups ["g"] and public access true give view =
	 * "user_a,group_g,public".
	 */
	public static Map generatePermissionParameters(PermissionRequest request) {
		HashMap params = new HashMap();
		List<String> uids = request.getUsers(ContentOperation.VIEW);
		List<String> gids = request.getGroups(ContentOperation.VIEW);
		List<String> rids = request.getRoles(ContentOperation.VIEW);
		// Entries are appended in a fixed order: users, then groups, then roles, then the flags.
		// Each entry is followed by a comma.
		StringBuilder sb = new StringBuilder();
		if (uids != null) {
			for (String uid : uids) {
				sb.append(USER_PREFIX).append(uid).append(DELIMITER);
			}
		}
		
		if (gids != null){
			for (String gid : gids) {
				sb.append(GROUP_PREFIX).append(gid).append(DELIMITER);
			}
		}
		
		if (rids != null){
			for (String rid : rids) {
				sb.append(ROLE_PREFIX).append(rid).append(DELIMITER);
			}
		}
		
		// The access answer is a Boolean that may be null. The null check comes before unboxing to
		// avoid a NullPointerException, and null counts the same as false.
		if (request.canPublicAccess(ContentOperation.VIEW) != null && request.canPublicAccess(ContentOperation.VIEW) == true){
			sb.append(PUBLIC).append(DELIMITER);
		}
		
		if (request.canUsersAccess(ContentOperation.VIEW) != null && request.canUsersAccess(ContentOperation.VIEW) == true) {
			sb.append(USERS).append(DELIMITER);
		}
		
		if (request.canConnectionsAccess(ContentOperation.VIEW) != null && request.canConnectionsAccess(ContentOperation.VIEW) == true) {
			sb.append(CONNECTIONS).append(DELIMITER);
		}
		
		// add view permission
		if (sb.length() > 0) {
			// Every entry ends with the delimiter, so deleting the last character removes only the
			// trailing comma. The length check keeps an empty builder from throwing.
			sb.deleteCharAt(sb.length() - 1);
			params.put(VIEW, sb.toString());
		}
		
		// Update lists only user, group and role ids and has no public, users or connections
		// flags.
		uids = request.getUsers(ContentOperation.UPDATE);
		gids = request.getGroups(ContentOperation.UPDATE);
		rids = request.getRoles(ContentOperation.UPDATE);
		
		// A fresh builder stops the view string from carrying over into the update value.
		sb = new StringBuilder();
		if (uids != null) {
			for (String uid : uids) {
				sb.append(USER_PREFIX).append(uid).append(DELIMITER);
			}
			
		}
		
		if (gids != null) {
			for (String gid : gids) {
				sb.append(GROUP_PREFIX).append(gid).append(DELIMITER);
			}
		}
		
		if (rids != null) {
			for (String rid : rids) {
				sb.append(ROLE_PREFIX).append(rid).append(DELIMITER);
			}
		}
		
		// add update permission
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
			params.put(UPDATE, sb.toString());
		}
		
		uids = request.getUsers(ContentOperation.DELETE);
		gids = request.getGroups(ContentOperation.DELETE);
		rids = request.getRoles(ContentOperation.DELETE);
		// A fresh builder again keeps the update entries out of the delete value.
		sb = new StringBuilder();
		if (uids != null) {
			for (String uid : uids) {
				sb.append(USER_PREFIX).append(uid).append(DELIMITER);
			}
		}
		
		if (gids != null) {
			for (String gid : gids) {
				sb.append(GROUP_PREFIX).append(gid).append(DELIMITER);
			}
		}
		
		if (rids != null) {
			for (String rid : rids) {
				sb.append(ROLE_PREFIX).append(rid).append(DELIMITER);
			}
		}
		
		// add delete permission
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
			params.put(DELETE, sb.toString());
		}
		
		return params;
	}
}
