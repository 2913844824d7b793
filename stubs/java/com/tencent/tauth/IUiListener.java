// Stand-in for the QQ Connect SDK (com.tencent.tauth.IUiListener): the answer of a sign-in or share.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
