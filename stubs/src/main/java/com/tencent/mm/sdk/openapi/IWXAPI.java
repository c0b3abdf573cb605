// Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi); only the members this app calls.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean sendReq(SendMessageToWX.Req req);
}
