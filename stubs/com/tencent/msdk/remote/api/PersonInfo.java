// Stand-in for one person in the sign-in SDK's answer.
package com.tencent.msdk.remote.api;

public class PersonInfo {
	public String nickName;
	public String gender;
	public String pictureSmall;
	public String pictureMiddle;
	public String pictureLarge;
}
