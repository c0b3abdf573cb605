/*
 * connect takes a ConnectRequest and returns nothing. The three login overloads differ only in
 * their request type, a name and password or a token, and each returns a Session. logout takes no
 * arguments, and UserSession drives login and logout.
 */
package gallerio;

import gallerio.request.session.ConnectRequest;
import gallerio.request.session.FBLoginRequest;
import gallerio.request.session.LoginRequest;
import gallerio.request.session.WeiboLoginRequest;

/**
 * Opens, logs in and closes the backend session.
 */
public interface SessionManager {
	void connect(ConnectRequest request) throws SessionException;
	Session login(LoginRequest request) throws SessionException;
	Session login(FBLoginRequest request) throws SessionException;
	Session login(WeiboLoginRequest request) throws SessionException;
	void logout() throws SessionException;
}
