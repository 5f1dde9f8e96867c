// Stand-in for the QQ sign-in SDK (not served): an error of a call.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;
}
