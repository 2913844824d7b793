// Stand-in for okhttputils' PostFormBuilder (com.zhy.http.okhttp.builder) with the app's own additions putPostBody and addImageParams.
package com.zhy.http.okhttp.builder;

import android.text.TextUtils;

import com.valbevo.mobile.utils.AesUtil;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the fields of one POST. Fields keep their insertion order; a name added again
 * replaces its earlier value, so a builder can be reused (IDBApi keeps one static builder).
 * Without files the body is form-urlencoded, with a file it is multipart/form-data.
 */
public class PostFormBuilder {

    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<FileInput> files = new ArrayList<>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    /**
     * Both the name and the value are sent encrypted with AesUtil. An empty name or a null
     * value adds nothing.
     */
    public PostFormBuilder putPostBody(String key, String value) {
        if (TextUtils.isEmpty(key) || value == null) {
            return this;
        }
        params.put(AesUtil.encrypt(key).trim(), AesUtil.encrypt(value).trim());
        return this;
    }

    public PostFormBuilder putPostBody(String key, int value) {
        return putPostBody(key, String.valueOf(value));
    }

    /**
     * A plain (unencrypted) pair. A null value adds nothing.
     */
    public PostFormBuilder addParams(String key, String value) {
        if (key == null || value == null) {
            return this;
        }
        params.put(key, value);
        return this;
    }

    /**
     * A text field of an image upload, encrypted like {@link #putPostBody(String, String)}.
     */
    public PostFormBuilder addImageParams(String key, String value) {
        return putPostBody(key, value);
    }

    /**
     * A file part; the request becomes multipart/form-data.
     */
    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new FileInput(name, filename, file));
        return this;
    }

    /**
     * Takes a copy of the fields as they are now; later changes to this builder do not touch
     * the returned call.
     */
    public RequestCall build() {
        return new RequestCall(url, new LinkedHashMap<>(params), new ArrayList<>(files));
    }

    public static class FileInput {
        public final String key;
        public final String filename;
        public final File file;

        FileInput(String key, String filename, File file) {
            this.key = key;
            this.filename = filename;
            this.file = file;
        }
    }
}
