/*
 * Keeps values per key as files under the app's files/ACache folder, using one shared instance
 * from get(Context). Both put overloads turn the value into bytes and pass them to write, which
 * stores them in a ".tmp" sibling and then renames it over the key's file. getAsString and
 * getAsObject read the bytes back through read and decode them the same way they were encoded.
 * Passing null to either put removes the key. The instance methods are synchronized, so calls on
 * one instance run one at a time.
 */
package com.valbevo.mobile.cache;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * Key/value store kept as one file per key in the app's files directory, so values survive an app
 * restart. Strings are stored as UTF-8 text, other values as Java-serialised objects.
 */
public class ACache {

    private static final String DIR_NAME = "ACache";
    /**
     * Shared by every caller of get; it is replaced only when the resolved files directory differs
     * from the one it was built with.
     */
    private static ACache instance;

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    /**
     * Uses the application context, so the path does not depend on which activity asks. The class
     * lock makes concurrent first calls agree on one instance.
     */
    public static synchronized ACache get(Context context) {
        File dir = new File(context.getApplicationContext().getFilesDir(), DIR_NAME);
        if (instance == null || !instance.dir.equals(dir)) {
            instance = new ACache(dir);
        }
        return instance;
    }

    /**
     * A value whose static type is String takes this overload, not the Serializable one, so it
     * must be read back with getAsString. getAsObject would fail on the plain bytes and return
     * null.
     */
    public synchronized void put(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        write(key, value.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Serialises the whole object into memory first. If that fails, the error is printed and
     * nothing is written, so any older value for the key stays in place.
     */
    public synchronized void put(String key, Serializable value) {
        if (value == null) {
            remove(key);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            // Closing flushes the stream's buffered data into bytes before toByteArray copies it.
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        write(key, bytes.toByteArray());
    }

    /** The string stored under key, or null. */
    public synchronized String getAsString(String key) {
        byte[] data = read(key);
        // Decodes with the same UTF-8 charset that put uses, so text round-trips unchanged.
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /** The object stored under key, or null when there is none or it can no longer be read. */
    public synchronized Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                // The caller must cast the result. A stored class that has since changed
                // incompatibly throws InvalidClassException, which is an IOException, so the
                // caller gets null.
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns File.delete's result: false when no file exists for the key or it could not be
     * deleted.
     */
    public synchronized boolean remove(String key) {
        return file(key).delete();
    }

    /**
     * listFiles returns null while the folder does not exist yet, so clear before the first put
     * does nothing. Leftover ".tmp" files are deleted along with the entries.
     */
    public synchronized void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /** File name from the key: letters, digits and '_' as they are, other chars as "-hex-". */
    private File file(String key) {
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_') {
                name.append(c);
            } else {
                // For example, the key "user.id" becomes "user-2e-id". A '-' in a key is itself
                // encoded as "-2d-", so every dash in a name comes from an encoding and two
                // different keys never share a file. Names never contain '.', so no key's file can
                // clash with a ".tmp" name.
                name.append('-').append(Integer.toHexString(c)).append('-');
            }
        }
        return new File(dir, name.toString());
    }

    /** Writes to a temporary file and renames it, so a crash never leaves half a value. */
    private void write(String key, byte[] data) {
        // The folder is created on the first write. If it cannot be created, nothing is stored.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File target = file(key);
        File tmp = new File(dir, target.getName() + ".tmp");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            out.write(data);
            // Forces the bytes to storage before the rename, so the target is never replaced by a
            // file holding only part of the data.
            out.getFD().sync();
            out.close();
            // Marks the stream as closed so the finally block does not close it a second time.
            out = null;
            // If the first rename fails, the old file is deleted and the rename is tried once
            // more. Between those two steps the key has no value.
            if (!tmp.renameTo(target)) {
                target.delete();
                tmp.renameTo(target);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On a write error the partial temporary file is removed, and the key's previous file
            // is left untouched.
            tmp.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Returns the file's whole content, or null when no regular file exists for the key or reading
     * fails. A directory with that name counts as missing.
     */
    private byte[] read(String key) {
        File f = file(key);
        if (!f.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(f);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Reads in 4096-byte chunks into a growing buffer, so the file size never needs to be
            // known in advance.
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
