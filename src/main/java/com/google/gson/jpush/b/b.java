/*
 * Rewrites a reader's cached state code in place. The message texts are decoded once when the
 * class loads, by XORing each char with KEY in a repeating cycle.
 */
package com.google.gson.jpush.b;

import com.google.gson.jpush.internal.a.h;
import com.google.gson.jpush.internal.u;

final class b extends u {
    // XOR key applied cyclically to the encoded message parts
    private static final char[] KEY = {110, 83, 97, 76, 115};

    private static final String[] strings;

    static {
        String[] encoded = new String[] {"", "", "", ""};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                // k % KEY.length wraps the key, so char 5 reuses KEY[0].
                chars[k] = (char) (KEY[k % KEY.length] ^ chars[k]);
            }
            strings[n] = new String(chars).intern();
        }
    }

    @Override
    public final void a(a reader) {
        // h readers use their own o() and skip the code remapping.
        if (reader instanceof h) {
            ((h) reader).o();
            return;
        }
        int i = reader.i;
        // A zero code is first replaced by the result of access$7700.
        if (i == 0) {
            i = a.access$7700(reader);
        }
        // Only 13, 12 and 14 are accepted, and they become 9, 8 and 10; any other code throws.
        if (i == 13) {
            reader.i = 9;
        } else if (i == 12) {
            reader.i = 8;
        } else if (i != 14) {
            // The message joins the decoded texts with f(), access$9500, u() and q() of the
            // reader, in that order.
            throw new IllegalStateException(new StringBuilder(b.strings[2]).append(reader.f()).append(b.strings[1]).append(a.access$9500(
                    reader)).append(b.strings[0]).append(reader.u()).append(b.strings[3]).append(reader.q()).toString());
        } else {
            reader.i = 10;
        }
    }
}
