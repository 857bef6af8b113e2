/* Stand-in for the Weibo SDK (not served): WebpageObject, with the obfuscated members the app uses. */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {

    /** identify */
    public String c_3;
    /** title */
    public String d;
    /** description */
    public String e;
    /** actionUrl */
    public String a;
    /** the thumb image */
    public Bitmap thumb;

    public WebpageObject() {
    }

    /** setThumbImage */
    public void a(Bitmap bitmap) {
        this.thumb = bitmap;
    }
}
