package com.valbevo.mobile.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * String checks and conversions the screens share.
 */
public class StringUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern ID_CARD_15 = Pattern.compile("^\\d{15}$");
    private static final Pattern ID_CARD_18 = Pattern.compile("^\\d{17}[0-9Xx]$");
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CARD_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * Full-width characters to half-width (the ideographic space to a space, "Ａ１！" to
     * "A1!"), so mixed text wraps evenly in a TextView.
     */
    public static String ToDBC(String input) {
        if (input == null) {
            return null;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 0xFEE0);
            }
        }
        return new String(c);
    }

    /** A mainland mobile number: 11 digits starting with 13-19. */
    public static boolean checkPhoneNum(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    /** The same check as checkPhoneNum. */
    public static boolean isMobileNO(String mobile) {
        return checkPhoneNum(mobile);
    }

    public static boolean checkEmailAddress(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * A mainland ID card number: 15 digits, or 17 digits and a check character whose value
     * matches the ISO 7064 checksum ('X' in either case).
     */
    public static boolean isIDCardNum(String idCard) {
        if (idCard == null) {
            return false;
        }
        String id = idCard.trim();
        if (ID_CARD_15.matcher(id).matches()) {
            return true;
        }
        if (!ID_CARD_18.matcher(id).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == ID_CARD_CHECK[sum % 11];
    }

    /** src with every occurrence of remove taken out. */
    public static String cleanStrForStr(String src, String remove) {
        if (src == null || remove == null || remove.isEmpty()) {
            return src;
        }
        return src.replace(remove, "");
    }

    /**
     * Turns a spec value into JSON object text for new JSONObject(...): an object stays as it is;
     * an object sent as a quoted JSON string is unquoted; an array becomes an object keyed by
     * index; an empty value or anything else becomes "{}".
     */
    public static String formatJsonStr(String json) {
        if (json == null || json.trim().isEmpty()) {
            return "{}";
        }
        try {
            Object value = new JSONTokener(json.trim()).nextValue();
            if (value instanceof String) {
                String inner = ((String) value).trim();
                if (inner.isEmpty()) {
                    return "{}";
                }
                value = new JSONTokener(inner).nextValue();
            }
            if (value instanceof JSONObject) {
                return value.toString();
            }
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                JSONObject object = new JSONObject();
                for (int i = 0; i < array.length(); i++) {
                    object.put(String.valueOf(i), array.get(i));
                }
                return object.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "{}";
    }

    /** The items joined with sep; "" for a null or empty list. */
    public static String getStringByStringList(List<String> list, String sep) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    sb.append(sep);
                }
                sb.append(list.get(i));
            }
        }
        return sb.toString();
    }

    /** The parts of str between the separators (sep taken literally); empty for a null or empty str. */
    public static List<String> getStringListByString(String str, String sep) {
        List<String> list = new ArrayList<>();
        if (str == null || str.isEmpty()) {
            return list;
        }
        for (String part : str.split(Pattern.quote(sep), -1)) {
            if (!part.isEmpty()) {
                list.add(part);
            }
        }
        return list;
    }

    /** The whole text of a res/raw file (UTF-8), or "" when it cannot be read. */
    public static String readRawTxt(Context context, int rawId) {
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(rawId);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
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
