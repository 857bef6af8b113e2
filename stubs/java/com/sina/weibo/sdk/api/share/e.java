/* Stand-in for the Weibo SDK (not served): obfuscated IWeiboHandler with its Response listener a. */
package com.sina.weibo.sdk.api.share;

public interface e {

    /** IWeiboHandler.Response */
    interface a {
        /** onResponse */
        void a(c response);
    }
}
