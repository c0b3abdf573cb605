/*
 * Account calls. register returns a Session, read and delete work by id, update takes a request,
 * recoverPassword reports success as a boolean, and users can be searched.
 */
package gallerio;

import gallerio.request.PaginationRequest;
import gallerio.request.user.RecoverPasswordRequest;
import gallerio.request.user.RegisterRequest;
import gallerio.request.user.UpdateUserRequest;
import java.util.List;

/**
 * User accounts on the backend.
 */
public interface UserManager {
	Session register(RegisterRequest request) throws UserException;
	User read(String id) throws UserException;
	User update(UpdateUserRequest request) throws UserException;
	void delete(String id) throws UserException;
	boolean recoverPassword(RecoverPasswordRequest request) throws UserException;
	List<User> search(String keys) throws UserException;
	/**
	 * Same keys as the single-argument search, plus a PaginationRequest to choose the page.
	 */
	List<User> search(String keys, PaginationRequest pagination) throws UserException;
	void requestRoleChange(String role) throws UserException;
	/**
	 * Looks a user up by one profile value rather than by id.
	 */
	User retrieveByProfileField(String value) throws UserException;
}
