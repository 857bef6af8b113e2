/* Stand-in for the QQ SDK (not served): UiError (same thing as the obfuscated d). */
package com.tencent.tauth;

public class UiError extends d {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int code, String message, String detail) {
        super(code, message, detail);
        this.errorCode = code;
        this.errorMessage = message;
        this.errorDetail = detail;
    }
}
