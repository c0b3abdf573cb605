// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi); only the members this app calls.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInAPI(appId);
	}

	/** Keeps the app id and every request it is given; sends nothing. */
	public static class StandInAPI implements IWXAPI {
		public final String appId;
		public final List<SendMessageToWX.Req> sent = new ArrayList<SendMessageToWX.Req>();

		StandInAPI(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean sendReq(SendMessageToWX.Req req) {
			sent.add(req);
			return true;
		}
	}
}
