// Stand-in for the WeChat SDK's SendMessageToWX (com.tencent.mm.sdk.openapi); only the members this app calls.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req {
		public static final int WXSceneSession = 0;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
