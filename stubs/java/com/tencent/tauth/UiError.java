// Stand-in for the Tencent open SDK's com.tencent.tauth.UiError, which no registry serves, with the
// fields that callers read.
package com.tencent.tauth;

public class UiError {
	public int errorCode;
	public String errorMessage;
	public String errorDetail;
}
