// Stand-in for a type of the JPush SDK's bundled Gson (com.google.gson.jpush.b.a), with the members com/google/gson/jpush/b/b.java calls.
package com.google.gson.jpush.b;

public class a {
    int i;

    Object f() {
        return null;
    }

    String q() {
        return "";
    }

    int u() {
        return 0;
    }

    static int access$7700(a reader) {
        return reader.i;
    }

    static int access$9500(a reader) {
        return 0;
    }
}
