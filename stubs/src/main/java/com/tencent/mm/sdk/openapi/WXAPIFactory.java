// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi); only the members this app calls.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	/**
	 * All arguments are ignored here.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInAPI();
	}

	/** Answers every request as sent; sends nothing. */
	public static class StandInAPI implements IWXAPI {
		@Override
		public boolean sendReq(SendMessageToWX.Req req) {
			return true;
		}
	}
}
