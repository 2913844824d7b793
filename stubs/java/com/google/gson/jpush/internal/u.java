// Stand-in for a type of the JPush SDK's bundled Gson (com.google.gson.jpush.internal.u), as extended by com/google/gson/jpush/b/b.java.
package com.google.gson.jpush.internal;

public abstract class u {
    public abstract void a(com.google.gson.jpush.b.a reader);
}
