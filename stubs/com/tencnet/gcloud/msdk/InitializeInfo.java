// Stand-in for the sign-in SDK's start-up settings.
package com.tencnet.gcloud.msdk;

public class InitializeInfo {
	public String QQAppId;
	public String QQAppKey;
	public String WXAppId;
	public String MsdkKey;
	public String OfferId;
}
