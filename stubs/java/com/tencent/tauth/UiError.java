// Stand-in for the Tencent open SDK's com.tencent.tauth.UiError, which no registry serves;
// the callers that named it by an obfuscated name now name it and its real fields.
package com.tencent.tauth;

public class UiError {
	public int errorCode;
	public String errorMessage;
	public String errorDetail;
}
