/*
 * Describes one payment option as an icon resource, a display name and a key, and builds
 * ready-made lists of options from three sets of parallel arrays. Each factory walks its name
 * array by index and takes the icon and key at the same index, so entry i of the three arrays
 * forms one option. Every call returns a new list of new objects, so callers may change them
 * freely.
 */
package com.valbevo.mobile.bean;

import com.valbevo.mobile.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IDBPayStyle implements Serializable {

    private int icon;
    private String payName;

    public String getPayKey() {
        return payKey;
    }

    public void setPayKey(String payKey) {
        this.payKey = payKey;
    }

    private String payKey;


    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    /**
     * The arrays within one set must stay aligned and equally long. The loop is bounded by the
     * name array, so a shorter icon or key array throws ArrayIndexOutOfBoundsException, and extra
     * icons or keys are ignored.
     */
    public static final String[] payGStyle = new String[]{"通联支付"};
    public static final int[] payGStyleIcon = new int[]{R.mipmap.tonglian_zffs};
    public static final String[] payGStyleKey = new String[]{"allinpay"};

    public static final String[] payStyle = new String[]{"支付宝支付", "微信支付", "余额支付"};
    public static final int[] payStyleIcon = new int[]{R.mipmap.zhifubao_zffs, R.mipmap.weixin_zffs
            , R.mipmap.yuezhifu_gwc};
    public static final String[] payStyleKey = new String[]{"alipay", "weixin", "predeposit"};

    public static final String[] memberPayStyle = new String[]{"支付宝支付", "微信支付"};
    public static final int[] memberPayStyleIcon = new int[]{R.mipmap.zhifubao_zffs, R.mipmap.weixin_zffs};
    public static final String[] memberPayStyleKey = new String[]{"alipay", "weixin"};

    public static final List<IDBPayStyle> getPayGStyle() {
        List<IDBPayStyle> payStyles = new ArrayList<>();
        for (int i = 0; i < payGStyle.length; i++) {
            IDBPayStyle style = new IDBPayStyle();
            style.setIcon(payGStyleIcon[i]);
            style.setPayKey(payGStyleKey[i]);
            style.setPayName(payGStyle[i]);
            payStyles.add(style);
        }
        return payStyles;
    }

    /**
     * Returns three options in array order; for example, index 1 pairs R.mipmap.weixin_zffs with
     * the key "weixin".
     */
    public static final List<IDBPayStyle> getPayStyle() {
        List<IDBPayStyle> payStyles = new ArrayList<>();
        for (int i = 0; i < payStyle.length; i++) {
            IDBPayStyle style = new IDBPayStyle();
            style.setIcon(payStyleIcon[i]);
            style.setPayKey(payStyleKey[i]);
            style.setPayName(payStyle[i]);
            payStyles.add(style);
        }
        return payStyles;
    }

    public static final List<IDBPayStyle> getMemberPayStyle() {
        List<IDBPayStyle> payStyles = new ArrayList<>();
        for (int i = 0; i < memberPayStyle.length; i++) {
            IDBPayStyle style = new IDBPayStyle();
            style.setIcon(memberPayStyleIcon[i]);
            style.setPayKey(memberPayStyleKey[i]);
            style.setPayName(memberPayStyle[i]);
            payStyles.add(style);
        }
        return payStyles;
    }
}
