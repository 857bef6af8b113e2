/* Stand-in for the QQ SDK (not served): obfuscated IUiListener (an IUiListener whose calls go to a(...)). */
package com.tencent.tauth;

public interface b extends IUiListener {

    /** onComplete */
    void a(Object response);

    /** onError */
    void a(d error);

    /** onCancel */
    void a();

    @Override
    default void onComplete(Object response) {
        a(response);
    }

    @Override
    default void onError(UiError error) {
        a(error);
    }

    @Override
    default void onCancel() {
        a();
    }
}
