// Stand-in for the sign-in SDK's plug-in: it keeps the settings it was started with.
package com.tencnet.gcloud.msdk;

public class MsdkPlugin {
	public static final MsdkPlugin Instance = new MsdkPlugin();
	public InitializeInfo info;

	public void initialize(InitializeInfo info) {
		this.info = info;
	}
}
