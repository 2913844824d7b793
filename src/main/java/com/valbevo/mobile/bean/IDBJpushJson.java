/*
 * Reads a push payload's JSON into an int id and an int type.
 */
package com.valbevo.mobile.bean;

import com.google.gson.Gson;

public class IDBJpushJson {

    private int id;
    private int type;

    public static IDBJpushJson objectFromData(String str) {

        // Gson returns null for null or empty input and throws on malformed JSON. Fields missing
        // from the JSON stay 0.
        return new Gson().fromJson(str, IDBJpushJson.class);
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
