// Stand-in for the sign-in SDK's answer to a profile query: flag 0 means success.
package com.tencent.msdk.remote.api;

import java.util.List;

public class RelationRet {
	public int flag;
	public List<PersonInfo> persons;
}
