// Stand-in for com.android.internal.util.Predicate, which Fresco 0.12 loads and Android 15 no longer has.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
