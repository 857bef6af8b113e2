/* Stand-in for the QQ SDK (not served): obfuscated UiError. */
package com.tencent.tauth;

public class d {

    /** errorCode */
    public int a;
    /** errorMessage */
    public String b;
    /** errorDetail */
    public String c;

    public d(int code, String message, String detail) {
        this.a = code;
        this.b = message;
        this.c = detail;
    }
}
