/*
 * Shows a placeholder page over content while data loads or when it is missing. It inflates
 * error_layout and switches it between a loading spinner, a network-error page, empty pages for
 * each kind of list, and hidden. setErrorType is the single entry: it takes a state and, for
 * NO_DATA, a page kind. setNoDataContent, setIsList and setGoodsCategroy must be called before it,
 * because the branches read those values then. onClick sends background and icon taps to the
 * layout listener only while clickEnable is set, and sends the two shop-car buttons to their own
 * listener.
 */
package com.valbevo.mobile.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.utils.CommonTools;

/**
 * 用于数据加载时缺省页面的显示
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {

    /**
     * State codes passed as the type argument of setErrorType; dismiss also records HIDE_LAYOUT.
     */
    public static final int HIDE_LAYOUT = 4;
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NO_DATA = 3;
    public static final int NO_DATA_ENABLE_CLICK = 5;
    public static final int NO_LOGIN = 6;
    /**
     * This only gates taps on the page background (mLayout) and its icon. Loading turns it off, and every other
     * handled state turns it back on.
     */
    private boolean clickEnable = true;
    private OnClickListener listener;

    /**
     * Written only by dismiss and the NETWORK_ERROR, NETWORK_LOADING and NO_DATA_ENABLE_CLICK
     * branches. NO_DATA, NO_LOGIN and HIDE_LAYOUT through setErrorType keep the previous value. It
     * starts at 0, which matches no constant.
     */
    private int mErrorState;
    private TextView tv;
    private ImageView img;
    private ProgressBar animProgress;
    private RelativeLayout mLayout;
    private Context context;
    /**
     * Page kinds passed as pageKind; only the NO_DATA branch reads them, to pick an icon and text.
     * GOODS and ADDRESS below belong to the same set.
     */
    public static final int SHOP_CAT = 7;
    public static final int MESSAGE = 8;
    public static final int ORDER = 9;
    public static final int COLLECTION = 10;
    public static final int COUPON = 11;
    public static final int NEWPREFENTAIL = 14;
    public static final int WULIU = 15;

    private LinearLayout shopcar_view;
    private Button go_shopping, my_coll;
    /**
     * Receives position 1 for go_shopping and 2 for my_coll; both buttons sit inside shopcar_view.
     */
    public OnShopCarButtonClickListener shopCarButtonListener;

    //搜索商品
    public static final int GOODS = 12;
    public static final int ADDRESS = 13;
    private LinearLayout goods_error_view;
    private TextView goods_error;
    /**
     * Read only by the GOODS branch. An empty value selects fixed wording; anything else is shown
     * quoted.
     */
    private String goodsCategroy = "";

    public String getGoodsCategroy() {
        return goodsCategroy;
    }

    public void setGoodsCategroy(String goodsCategroy) {
        this.goodsCategroy = goodsCategroy;
    }

    public boolean isGoods() {
        return isGoods;
    }

    public void setIsGoods(boolean isGoods) {
        this.isGoods = isGoods;
    }

    public boolean isList() {
        return isList;
    }

    public void setIsList(boolean isList) {
        this.isList = isList;
    }

    private boolean isGoods = false;
    /**
     * Read only in the loading branch, where true keeps the background transparent and false
     * paints it white.
     */
    private boolean isList = false;

    /**
     * Custom empty-page text; setTvNoDataContent falls back to R.string.error_no_data when it is
     * empty. The loading branch resets it, so custom text must be set again after each load.
     */
    private String strNoDataContent = "";

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public EmptyLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        // Inflated with no parent and attached by addView at the end. All four clickable views
        // share this object as listener, so onClick must tell them apart by identity.
        View v = View.inflate(context, R.layout.error_layout, null);
        tv = (TextView) v.findViewById(R.id.tv_error_layout);
        img = (ImageView) v.findViewById(R.id.img_error_layout);
        mLayout = (RelativeLayout) v.findViewById(R.id.pageerrLayout);
        animProgress = (ProgressBar) v.findViewById(R.id.animProgress);
        shopcar_view = (LinearLayout) v.findViewById(R.id.shopcar_view);
        go_shopping = (Button) v.findViewById(R.id.go_shopping);
        my_coll = (Button) v.findViewById(R.id.my_coll);
        goods_error_view = (LinearLayout) v.findViewById(R.id.goods_error_view);
        goods_error = (TextView) v.findViewById(R.id.goods_error);
        // Stays transparent until a state branch paints white or the content colour.
        setBackgroundColor(Color.TRANSPARENT);
        mLayout.setOnClickListener(this);
        img.setOnClickListener(this);
        go_shopping.setOnClickListener(this);
        my_coll.setOnClickListener(this);
        addView(v);
    }

    /**
     * Unlike setErrorType(HIDE_LAYOUT), this also records HIDE_LAYOUT, so isLoading and
     * isLoadError both return false afterwards.
     */
    public void dismiss() {
        mErrorState = HIDE_LAYOUT;
        setVisibility(View.GONE);
    }

    public int getErrorState() {
        return mErrorState;
    }

    public boolean isLoadError() {
        return mErrorState == NETWORK_ERROR;
    }

    public boolean isLoading() {
        return mErrorState == NETWORK_LOADING;
    }

    public void setErrorMessage(String msg) {
        tv.setText(msg);
    }

    /**
     * Always makes the layout and its text visible first. The HIDE_LAYOUT branch therefore hides
     * again after this, and NO_LOGIN ends up simply visible with whatever text was last set.
     */
    public void setErrorType(int type, int pageKind) {
        this.setVisibility(View.VISIBLE);
        tv.setVisibility(View.VISIBLE);
        switch (type) {
        case NETWORK_ERROR:
            this.setBackgroundColor(Color.WHITE);
            mErrorState = NETWORK_ERROR;
            // Text and icon are replaced only when there is no connectivity. Otherwise the page
            // keeps the text and icon left by an earlier call, such as a message from
            // setErrorMessage.
            if (!CommonTools.isNetworkAvailable(context)) {
                tv.setText(R.string.error_network);
                img.setBackgroundResource(R.mipmap.wangluo_fl);
            }
            img.setVisibility(View.VISIBLE);
            animProgress.setVisibility(View.GONE);
            clickEnable = true;
            break;
        case NETWORK_LOADING:
            if (isList) {
                this.setBackgroundColor(Color.TRANSPARENT);
            } else {
                this.setBackgroundColor(Color.WHITE);
            }
            // Loading hides every other part and disables background taps, so a retry listener
            // cannot fire while a load is running.
            tv.setVisibility(View.GONE);
            strNoDataContent = "";
            mErrorState = NETWORK_LOADING;
            animProgress.setVisibility(View.VISIBLE);
            goods_error_view.setVisibility(View.GONE);
            img.setVisibility(View.GONE);
            clickEnable = false;
            break;
        case NO_LOGIN:
            break;
        case HIDE_LAYOUT:
            setVisibility(View.GONE);
            break;
        case NO_DATA:
            this.setBackgroundColor(Color.WHITE);
            // Each kind sets an icon and a text. SHOP_CAT goes through setNoDataContent while the
            // others assign the field directly, to the same effect. An unknown pageKind leaves the
            // previous icon and text in place.
            switch (pageKind) {
            case SHOP_CAT:
                img.setBackgroundResource(R.mipmap.gouwuche_gwc);
                shopcar_view.setVisibility(View.VISIBLE);
                img.setVisibility(View.VISIBLE);
                setNoDataContent(getResources().getString(R.string.shopcart_no_data));
                setTvNoDataContent();
                break;
            case MESSAGE:
                img.setVisibility(View.VISIBLE);
                img.setBackgroundResource(R.mipmap.xiaoxi_xx);
                strNoDataContent = getResources().getString(R.string.message);
                setTvNoDataContent();
                break;
            case ORDER:
                img.setVisibility(View.VISIBLE);
                img.setBackgroundResource(R.mipmap.dingdan_wddd);
                strNoDataContent = getResources().getString(R.string.order_no_data);
                setTvNoDataContent();
                break;
            case COLLECTION:
                img.setVisibility(View.VISIBLE);
                img.setBackgroundResource(R.mipmap.shoucang_wdsc);
                strNoDataContent = getResources().getString(R.string.collection_no_data);
                setTvNoDataContent();
                break;
            case COUPON:
                img.setVisibility(View.VISIBLE);
                img.setBackgroundResource(R.mipmap.youhuiquan_wdyhj);
                strNoDataContent = getResources().getString(R.string.coupon_no_data);
                setTvNoDataContent();
                break;
            case ADDRESS:
                img.setVisibility(View.VISIBLE);
                img.setBackgroundResource(R.mipmap.dizhi_shdz);
                strNoDataContent = getResources().getString(R.string.address_no_data);
                setTvNoDataContent();
                break;
            case WULIU:
                img.setVisibility(View.VISIBLE);
                img.setBackgroundResource(R.mipmap.wuliu_ckwl);
                strNoDataContent = getResources().getString(R.string.wuliu_no_data);
                setTvNoDataContent();
                break;
            // GOODS and NEWPREFENTAIL hide the icon and main text, then show goods_error_view on
            // the content background colour.
            case GOODS:
                img.setVisibility(View.GONE);
                tv.setVisibility(View.GONE);
                goods_error_view.setVisibility(View.VISIBLE);
                setBackgroundColor(context.getResources().getColor(R.color.bg_content_color));
                // For example, an empty category shows the fixed text, while "tea" shows 'tea' in
                // the price colour. The colour is set only in this else branch, so once applied it
                // persists when a later call has an empty category.
                if (getGoodsCategroy().equals(""))
                    goods_error.setText("符合条件");
                else {
                    goods_error.setText("'" + getGoodsCategroy() + "'");
                    goods_error.setTextColor(context.getResources().getColor(R.color.home_recommend_goods_tv_sales_price));
                }
                break;
            case NEWPREFENTAIL:
                img.setVisibility(View.GONE);
                tv.setVisibility(View.GONE);
                goods_error_view.setVisibility(View.VISIBLE);
                setBackgroundColor(context.getResources().getColor(R.color.bg_content_color));
                goods_error.setText("抱歉！没有找到相关商品,\n换个搜索词再试试吧！");
                break;
            default:
                break;
            }
            // Runs after every page kind: the spinner goes away and background taps work again.
            animProgress.setVisibility(View.GONE);
            clickEnable = true;
            break;
        case NO_DATA_ENABLE_CLICK:
            this.setBackgroundColor(Color.WHITE);
            mErrorState = NO_DATA_ENABLE_CLICK;
            // Uses the generic empty icon. The text comes from strNoDataContent, or from the
            // default string if that is empty.
            img.setBackgroundResource(R.mipmap.page_icon_empty);
            img.setVisibility(View.VISIBLE);
            animProgress.setVisibility(View.GONE);
            setTvNoDataContent();
            clickEnable = true;
            break;
        }
    }

    public void setNoDataContent(String noDataContent) {
        strNoDataContent = noDataContent;
    }

    /**
     * Applies the pending custom text to tv. It is called by the NO_DATA kinds and
     * NO_DATA_ENABLE_CLICK, and can be called directly after setNoDataContent.
     */
    public void setTvNoDataContent() {
        if (!strNoDataContent.equals(""))
            tv.setText(strNoDataContent);
        else
            tv.setText(R.string.error_no_data);
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void setOnShopCarButtonClickListener(OnShopCarButtonClickListener shopCarButtonListener) {
        this.shopCarButtonListener = shopCarButtonListener;
    }

    @Override
    public void onClick(View v) {
        // Background and icon taps reach listener only while clickEnable is true and a listener is
        // set. Button taps ignore clickEnable, and any tap is dropped silently when its listener
        // is null.
        if (v == mLayout || v == img) {
            if (clickEnable && listener != null)
                listener.onClick(v);
        } else if (v == go_shopping) {
            if (shopCarButtonListener != null) {
                shopCarButtonListener.onShopCarButtonClick(1);
            }
        } else if (v == my_coll) {
            if (shopCarButtonListener != null) {
                shopCarButtonListener.onShopCarButtonClick(2);
            }
        }

    }

    /**
     * position is 1 for go_shopping and 2 for my_coll.
     */
    public interface OnShopCarButtonClickListener {
        public void onShopCarButtonClick(int position);
    }
}
