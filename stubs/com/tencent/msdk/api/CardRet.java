// Stand-in for a result type of the sign-in SDK; the project reads none of its fields.
package com.tencent.msdk.api;

public class CardRet {
}
