/*
 * Builds the parameters for a Weibo login request and turns a login response into a Session.
 * generateSession fills the session id from "sessid", the user from "user" through UserHelper, and
 * the image compression rate from "icr".
 */
package gallerio.service.util;

import java.util.HashMap;
import java.util.Map;

import gallerio.Session;
import gallerio.User;
import gallerio.request.session.WeiboLoginRequest;
import gallerio.service.SessionImpl;

public class SessionHelper {
	private static final String ICR_RESPONSE = "icr";
	private static final String SESSID_RESPONSE = "sessid";
	private static final String USER_RESPONSE = "user";
	
	public static HashMap<String, Object> generateWeiboLoginParameters(WeiboLoginRequest request)
	{
		// Only non-null request fields are added, so an empty request gives an empty map.
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		// The name is stored under the key from UserHelper.UserField.NAME and again under "name"
		// below.
		if (request.getName() != null)
			parameters.put(UserHelper.UserField.NAME.value, request.getName());
		if (request.getOauthToken() != null)
			parameters.put("oauthToken", request.getOauthToken());
		if (request.getName() != null)
			parameters.put("name", request.getName());
		if (request.getScreenName() != null)
			parameters.put("screenName", request.getScreenName());
		// The Weibo uid is sent as "userId" and the picture URL as "imageUrl".
		if (request.getWeiboUid() != null)
			parameters.put("userId", request.getWeiboUid());
		if (request.getPictureUrl() != null)
			parameters.put("imageUrl", request.getPictureUrl());
		return parameters;
	}
	
	public static Session generateSession(Object response, ResponseHelper responseHelper)
	{
		@SuppressWarnings("unchecked")
		Map<Object, Object> result = (Map<Object, Object>)response;
		SessionImpl ses = new SessionImpl();
		for (Object key : responseHelper.getKeys(result))
		{
			Object value = responseHelper.getValue(result, key.toString());
			// The key checks are separate ifs rather than else-ifs, but each key can match only
			// one of them. A missing key leaves that session property unset.
			if (key.equals(SESSID_RESPONSE))
			{
				ses.setId(value.toString());
			}
			if (key.equals(USER_RESPONSE))
			{
				User user = UserHelper.generateUser(value, responseHelper);
				ses.setUser(user);
			}
			if (key.equals(ICR_RESPONSE))
			{
				// The rate arrives as text and is parsed with Float.valueOf, so "0.8" becomes
				// 0.8f. Non-numeric text throws NumberFormatException.
				ses.setImageCompressionRate(Float.valueOf(value.toString()));
			}
		}
		
		return ses;
	}
}
