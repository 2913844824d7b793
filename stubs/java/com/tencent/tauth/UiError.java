// Stand-in for the QQ Connect SDK (com.tencent.tauth.UiError): an error answer.
package com.tencent.tauth;

public class UiError {
}
