// Stand-in for a type of the JPush SDK's bundled Gson (com.google.gson.jpush.internal.a.h), with the member com/google/gson/jpush/b/b.java calls.
package com.google.gson.jpush.internal.a;

public class h extends com.google.gson.jpush.b.a {
    public void o() {
    }
}
