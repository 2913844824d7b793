/*
 * Shows an order preview and turns it into an order. The launching intent picks one of two
 * previews: a cart preview built from cart_ids, or a single-goods preview built from goodsId.
 * Either request stores its response in idbSettlement and pushes the address, goods groups,
 * vouchers and money rows into the views and three list adapters. The user may pick another
 * address through a result activity, toggle one voucher and expand the voucher and money lists.
 * Submit sends the address id and voucher id with the order. A successful order opens the pay
 * screen, and a posted "REFRESH_SETT" string reloads the preview.
 */
package com.valbevo.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.adapter.IDBSettCouponAdapter;
import com.valbevo.mobile.adapter.IDBSettMoneyAdapter;
import com.valbevo.mobile.adapter.IDBSettlementGoodsAdapter;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.bean.IDBCreateOrder;
import com.valbevo.mobile.bean.IDBOrderPayInfo;
import com.valbevo.mobile.bean.IDBSettlement;
import com.valbevo.mobile.bean.IDBSettlementMoney;
import com.valbevo.mobile.bean.IDBShippingAddressList;
import com.valbevo.mobile.bean.IDBShopCarGoods;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBCreateOrderCallBack;
import com.valbevo.mobile.callback.IDBSettlementCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBGoodsSpecs;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.utils.ActivityManager;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.view.EmptyLayout;
import com.valbevo.mobile.view.MyTitleBar;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IDBSettlementActivity extends IDBBaseActivity {
    /**
     * Submitting is refused while this is null or empty. It is set from the preview's default
     * address or from an address picked in onActivityResult.
     */
    private String addrId;//地址栏id
    /**
     * 1 selects the cart path (cartIds, getSettlementCartInfo, shopcarOrder). 0 selects the
     * single-goods path (goodsId, getSettlementGoodInfo, OnlyGoodsInfoOrder). The value is also
     * sent as-is to createOrder.
     */
    private int isCart = 0;//是否是购物车下单
    private String cartIds;//购物车下单商品id
    private String goodsId = "";//商品id

    private ListView listView;
    private LinearLayout btn_coupon;
    private LinearLayout btn_money;
    private ListView coupon_lv;
    private ListView money_lv;
    private TextView choise_pay_style;
    private Button btn_submit_order;
    private LinearLayout btn_choice_address_n;
    private RelativeLayout btn_choice_address_y;
    /**
     * Recomputed on every voucher tap rather than kept between taps; couponId is what holds the
     * current choice.
     */
    private boolean isChecked;//点击选中
    private String couponId = "";//选择优惠券id
    /**
     * Flipped on each tap of btn_coupon; true while coupon_lv is shown.
     */
    private boolean isCouponView = false;//是否弹出优惠券
    /**
     * Flipped on each tap of btn_money; true while money_lv is shown.
     */
    private boolean isMoneyView;//是否弹出钱计算

    private ImageView iv_arrow_paystyle;
    private ImageView iv_arrow_coupon;
    private ImageView iv_arrow_money;

    private TextView shipping_name;
    private TextView shipping_phone;
    private TextView shipping_address;
    /**
     * Only read from the extras and passed on unchanged to the pay screen.
     */
    private boolean hasG;//是否有G币
    private List<IDBShopCarGoods> shopcarSelectdGoods;//购物车选中商品

    private TextView choise_coupon_tv;

    private IDBSettCouponAdapter idbSettCouponAdapter;
    private IDBSettMoneyAdapter idbSettMoneyAdapter;
    private IDBSettlementGoodsAdapter idbSettlementGoodsAdapter;

    /**
     * Last successful preview response. OnlyGoodsInfoOrder reads the goods id and count from it,
     * so a single-goods submit needs a loaded preview.
     */
    private IDBSettlement idbSettlement;

    private TextView goods_price;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_settlement);
        // Registered here and unregistered in onDestroy, so onEvent only receives posted strings
        // while this activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setTitleView() {
        myTitleBar = (MyTitleBar) findViewById(R.id.title_bar);
        myTitleBar.setTitle(getResources().getString(R.string.settlement));
        myTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.goods_lv);
        btn_coupon = (LinearLayout) findViewById(R.id.btn_coupon);
        btn_money = (LinearLayout) findViewById(R.id.btn_money);
        coupon_lv = (ListView) findViewById(R.id.coupon_lv);
        money_lv = (ListView) findViewById(R.id.money_lv);
        choise_pay_style = (TextView) findViewById(R.id.choise_pay_style);
        iv_arrow_paystyle = (ImageView) findViewById(R.id.iv_arrow_pay_style);
        iv_arrow_coupon = (ImageView) findViewById(R.id.iv_arrow_coupon);
        iv_arrow_money = (ImageView) findViewById(R.id.iv_arrow_money);
        btn_submit_order = (Button) findViewById(R.id.btn_submit_order);
        btn_choice_address_n = (LinearLayout) findViewById(R.id.btn_choice_address_n);
        btn_choice_address_y = (RelativeLayout) findViewById(R.id.btn_choice_address_y);
        shipping_name = (TextView) findViewById(R.id.shipping_name);
        shipping_phone = (TextView) findViewById(R.id.shipping_phone);
        shipping_address = (TextView) findViewById(R.id.shipping_address);
        choise_coupon_tv = (TextView) findViewById(R.id.choise_coupon_tv);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        goods_price = (TextView) findViewById(R.id.goods_price);
    }

    @Override
    public void initEvents() {
        btn_coupon.setOnClickListener(this);
        btn_money.setOnClickListener(this);
        btn_submit_order.setOnClickListener(this);
        btn_choice_address_n.setOnClickListener(this);
        btn_choice_address_y.setOnClickListener(this);
        //商品列表
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row is one GoodsListEntity group, passed whole as a Serializable under
                // "goodsList" to the goods-list screen.
                IDBSettlement.GoodsListEntity goodsListEntity = (IDBSettlement.GoodsListEntity) parent.getAdapter().getItem(position);
                Intent intent = new Intent(mActThis, IDBShopCarGoodsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("goodsList", goodsListEntity);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        coupon_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the chosen voucher unchecks it, a tap on another one moves the check
                // there. When checked, the tapped voucher's id becomes couponId and is sent with
                // the order. When unchecked, couponId goes back to "" so no voucher is sent.
                coupon_lv = (ListView) parent;
                ImageView iv = (ImageView) view.findViewById(R.id.check_iv);
                IDBSettlement.VoucherListEntity couponInfos = (IDBSettlement.VoucherListEntity) parent.getAdapter().getItem(position);
                // Example: with couponId "" and a voucher id "7", the ids differ, so the voucher
                // is checked and couponId becomes "7". Tapping the same row again finds "7" equal
                // and clears it.
                isChecked = !couponInfos.getVoucher_id().equals(couponId);
                // Every current child row's check image is reset first, so at most one row shows
                // the checked image afterwards.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    ((ImageView) parent.getChildAt(i).findViewById(R.id.check_iv)).setImageResource(R.mipmap.gouxuan_nor_gwc);
                }
                if (isChecked) {
                    iv.setImageResource(R.mipmap.gouxuan_cli_gwc);
                    choise_coupon_tv.setText("￥" + couponInfos.getVoucher_price());
                    choise_coupon_tv.setVisibility(View.VISIBLE);
                    couponId = couponInfos.getVoucher_id();
                } else {
                    iv.setImageResource(R.mipmap.gouxuan_nor_gwc);
                    choise_coupon_tv.setVisibility(View.GONE);
                    couponId = "";
                }
            }
        });
    }

    @Override
    public void objectLogic() {
        ActivityManager.getInstance().pushOneActivity(mActThis);
        // The request started here ends in setSettlementInfo, which fills the adapters created by
        // setSettlementData on the next line. The response therefore has to arrive after this
        // method returns.
        acceptData();
        setSettlementData();
    }

    @Override
    public void onClickEvent(View v) {
        // btn_money toggles the money rows. Every other view is matched against submit, the two
        // address rows and btn_coupon.
        if (v != btn_money) {
            if (v == btn_submit_order) {
                // An address is required before any order request is made.
                if (!TextUtils.isEmpty(addrId) && addrId.length() > 0) {
                    if (isCart == 1) {
                        //购物车下单
                        shopcarOrder();
                    } else {
                        OnlyGoodsInfoOrder();
                    }
                } else {
                    CommonTools.ToastMessage(mActThis, "您还未选择收货地址");
                }
            } else if (v == btn_choice_address_n || v == btn_choice_address_y) {
                //选择收货地址
                Intent intent = new Intent(mActThis, IDBMyShoppingAddressActivity.class);
                // ADDRESS_CHOICE_RESULT must match the check in onActivityResult. The address
                // list is opened with "settle" set to true.
                intent.putExtra("settle", true);
                startActivityForResult(intent, IDBStatus.ADDRESS_CHOICE_RESULT);
            } else if (v == btn_coupon) {
                couponView();
            }
        } else {
            moneyTotal();
        }
    }

    /**
     * 商品下单
     */
    private void getSettlementGoodInfo() {
        // Single-goods preview: passes goodsId with the goodsNum extra (1 without it) and cart flag
        // 0. getSettlementCartInfo passes cartIds and flag 1 instead.
        IDBApi.prepareOrder(CacheConfig.getInst().getUserID(), goodsId, getIntent().getIntExtra("goodsNum", 1), "", 0, new IDBSettlementCallBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The loading state is replaced by HIDE_LAYOUT only on REQUEST_OK and by
                // NETWORK_ERROR on failure. Any other response code leaves the loading state in
                // place.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING, -1);
            }

            @Override
            public void onRequstResponse(IDBSettlement response, int code, String message) {
                super.onRequstResponse(response, code, message);
                if (code == IDBStatus.REQUEST_OK) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                    idbSettlement = response;
                    setSettlementInfo(response);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, -1);
            }
        });
    }

    /**
     * 购物车下单
     */
    private void getSettlementCartInfo() {
        // Cart preview: no goods id, count 0, the cart_ids string and cart flag 1. The response is
        // handled the same way as the single-goods one.
        IDBApi.prepareOrder(CacheConfig.getInst().getUserID(), "", 0, cartIds, 1, new IDBSettlementCallBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING, -1);
            }

            @Override
            public void onRequstResponse(IDBSettlement response, int code, String message) {
                super.onRequstResponse(response, code, message);
                if (code == IDBStatus.REQUEST_OK) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                    idbSettlement = response;
                    setSettlementInfo(response);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, -1);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * 接收数据
     */
    private void acceptData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when "isCart" is absent, so such an intent takes the single-goods
            // branch. Values other than 0 and 1 start no request.
            isCart = bundle.getInt("isCart");
            hasG = bundle.getBoolean("hasG", false);
            if (isCart == 1) {
                cartIds = bundle.getString("cart_ids");
                getSettlementCartInfo();
            } else if (isCart == 0) {
                goodsId = bundle.getString("goodsId");
                getSettlementGoodInfo();
            }
        }
    }

    /**
     * 设置 收货地址，商品列表，优惠券数据
     *
     * @param idbSettlement
     */
    private void setSettlementInfo(IDBSettlement idbSettlement) {
        // An empty default_address list shows the choose-address row and leaves addrId as it was,
        // so submit asks for an address until one is picked.
        if (idbSettlement.getDefault_address().size() == 0 || idbSettlement.getDefault_address().size() <= 0) {
            //显示收货地址为空
            btn_choice_address_n.setVisibility(View.VISIBLE);
            btn_choice_address_y.setVisibility(View.GONE);
        } else {
            btn_choice_address_y.setVisibility(View.VISIBLE);
            btn_choice_address_n.setVisibility(View.GONE);
            // Only the first entry is used, and only when its is_default is "1". Otherwise the
            // filled address row is shown without setting its texts or addrId.
            if (idbSettlement.getDefault_address().get(0).getIs_default().equals("1")) {
                //显示默认收货地址
                shipping_name.setText(idbSettlement.getDefault_address().get(0).getTrue_name());
                shipping_phone.setText(idbSettlement.getDefault_address().get(0).getMob_phone());
                shipping_address.setText(idbSettlement.getDefault_address().get(0).getArea_info() + idbSettlement.getDefault_address().get(0).getAddress());
                addrId = idbSettlement.getDefault_address().get(0).getAddress_id();
            }
        }

        //商品列表
        idbSettlementGoodsAdapter.addItem(idbSettlement.getGoods_list());
        //优惠券
        if (idbSettlement.getVoucher_list() != null && idbSettlement.getVoucher_list().size() > 0) {
            idbSettCouponAdapter.addItem(idbSettlement.getVoucher_list());
        } else {
            //无优惠券
            choise_coupon_tv.setText("无可用优惠券");
            iv_arrow_coupon.setVisibility(View.GONE);
        }
        //钱详情
        idbSettMoneyAdapter.addItem(IDBGoodsSpecs.getIdbSettlementMoneys(idbSettlement));
        goods_price.setText("¥" + (IDBGoodsSpecs.getIdbSettlementMoneys(idbSettlement).get(0)).getValue());
    }


    /**
     * 设置结算界面数据
     */
    private void setSettlementData() {
        // The adapters start empty and are filled only when a preview response reaches
        // setSettlementInfo.
        idbSettlementGoodsAdapter = new IDBSettlementGoodsAdapter(mActThis);
        listView.setAdapter(idbSettlementGoodsAdapter);

        idbSettMoneyAdapter = new IDBSettMoneyAdapter(mActThis);
        money_lv.setAdapter(idbSettMoneyAdapter);

        idbSettCouponAdapter = new IDBSettCouponAdapter(mActThis);
        coupon_lv.setAdapter(idbSettCouponAdapter);
    }

    /**
     * 金额详情
     */
    private void moneyTotal() {
        // Each tap flips the state, so taps alternate between showing and hiding the money rows.
        // The arrow image follows the same flag.
        isMoneyView = !isMoneyView;
        if (isMoneyView) {
            money_lv.setVisibility(View.VISIBLE);
        } else {
            money_lv.setVisibility(View.GONE);
        }
        expandHidden(isMoneyView, iv_arrow_money);
    }

    /**
     * 选择优惠券
     */
    private void couponView() {
        isCouponView = !isCouponView;
        if (isCouponView) {
            coupon_lv.setVisibility(View.VISIBLE);
        } else {
            coupon_lv.setVisibility(View.GONE);
        }
        expandHidden(isCouponView, iv_arrow_coupon);
    }

    /**
     * 展开隐藏
     *
     * @param isSelect
     * @param iv_arrow
     */
    public void expandHidden(boolean isSelect, ImageView iv_arrow) {
        // The same method drives both the coupon and the money arrows. The image only reflects the
        // flag passed in.
        if (isSelect) {
            iv_arrow.setImageResource(R.mipmap.shanglajiantou_js);
        } else {
            iv_arrow.setImageResource(R.mipmap.xialajiantou_js);
        }
    }

    /**
     * 创建订单
     */
    private void createOrder(String goodsId, int num, String cartIds, String addrId, String voucher) {
        // Besides the arguments, this sends the current isCart flag, "online" and an empty string.
        // Single-goods orders fill goodsId and num and leave cartIds empty; cart orders do the
        // reverse with "" and 0.
        IDBApi.createOrder(CacheConfig.getInst().getUserID(), goodsId, num, cartIds, addrId, isCart, "online", "", voucher, new IDBCreateOrderCallBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onRequstResponse(IDBCreateOrder response, int code, String message) {
                super.onRequstResponse(response, code, message);
                // Only code 100 leads anywhere. Any other code or a request error leaves the user
                // on this screen, and this activity does nothing further.
                if (code == 100) {
                    //生成订单号成功
                    Intent intent = new Intent(mActThis, IDBPayStyleActivity.class);
                    Bundle bundle = new Bundle();
                    // The pay screen receives a trimmed IDBOrderPayInfo built by getPayInfo, plus
                    // the hasG flag from the launching intent.
                    bundle.putSerializable("orderInfo", getPayInfo(response));
                    bundle.putBoolean("hasG", hasG);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // REFRESH_SHOPCAR is posted for both kinds of order; SHOPCARCHECKBOX only for
                    // cart orders.
                    EventBus.getDefault().post("REFRESH_SHOPCAR");
                    if (isCart == 1) {
                        EventBus.getDefault().post("SHOPCARCHECKBOX");
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * 非购物车下单
     */
    private void OnlyGoodsInfoOrder() {
        // Takes the first goods of the first group in the loaded preview. Integer.valueOf throws
        // NumberFormatException if goods_num is not a whole number.
        String goodsId = idbSettlement.getGoods_list().get(0).getValue().get(0).getGoods_id();
        int goodsNum = Integer.valueOf(idbSettlement.getGoods_list().get(0).getValue().get(0).getGoods_num());
        createOrder(goodsId, goodsNum, "", addrId, couponId);
    }

    /**
     * 购物车下单
     */
    private void shopcarOrder() {
        // Cart orders send no goods id and count 0; the server side gets cartIds and the chosen
        // address and voucher.
        createOrder("", 0, cartIds, addrId, couponId);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. Any result for this request that carries data with an
        // "address" extra replaces the shown address and addrId.
        if (requestCode == IDBStatus.ADDRESS_CHOICE_RESULT) {
            if (data != null) {
                IDBShippingAddressList shippingAddressList = (IDBShippingAddressList) data.getExtras().getSerializable("address");
                //显示选择的收货地址
                shipping_name.setText(shippingAddressList.getTrue_name());
                shipping_phone.setText(shippingAddressList.getMob_phone());
                shipping_address.setText(shippingAddressList.getArea_info() + shippingAddressList.getAddress());
                addrId = shippingAddressList.getAddress_id();
                btn_choice_address_n.setVisibility(View.GONE);
                btn_choice_address_y.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Copies five fields into the pay info object; the order's order_amount becomes order_price.
     */
    private IDBOrderPayInfo getPayInfo(IDBCreateOrder idbCreateOrder) {
        IDBOrderPayInfo idbOrderPayInfo = new IDBOrderPayInfo();
        idbOrderPayInfo.setAdd_time(idbCreateOrder.getAdd_time());
        idbOrderPayInfo.setOrder_id(idbCreateOrder.getOrder_id());
        idbOrderPayInfo.setOrder_price(idbCreateOrder.getOrder_amount());
        idbOrderPayInfo.setOrder_sn(idbCreateOrder.getOrder_sn());
        idbOrderPayInfo.setPay_sn(idbCreateOrder.getPay_sn());
        return idbOrderPayInfo;
    }


    @Subscribe
    public void onEvent(String str) {
        // Strings other than "REFRESH_SETT" are ignored. A refresh repeats the preview request for
        // the same path chosen in acceptData.
        if (str.equals("REFRESH_SETT")) {
            mEmptyLayout.setIsList(true);
            if (isCart == 1) {
                getSettlementCartInfo();
            } else {
                getSettlementGoodInfo();
            }
        }
    }
}
