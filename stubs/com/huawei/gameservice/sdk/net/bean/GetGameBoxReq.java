// Stand-in for the app store's request for the game center app (host store service, not here):
// the package asked about and the client it comes from.
package com.huawei.gameservice.sdk.net.bean;

public class GetGameBoxReq {
	private final String packageName;

	private final String clientInfo;

	public GetGameBoxReq(String packageName, String clientInfo) {
		this.packageName = packageName;
		this.clientInfo = clientInfo;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getClientInfo() {
		return clientInfo;
	}
}
