/*
 * Shows one product's detail screen. It reads a goods id from the launching intent and requests
 * the detail, sending the user id when logged in and an empty id otherwise. Only a successful
 * response stores goodDetail and builds the two fragments inside the DragLayout. That stored
 * detail is shared state read by the share dialog, the specs dialog and the add-to-cart and
 * buy-now paths, and the specs and buy paths do nothing until it is present. The cart badge is
 * refreshed by request on load and after each successful add, and by ShopcarNumEvent over
 * EventBus.
 */
package com.valbevo.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.bean.IDBGoodDetail;
import com.valbevo.mobile.bean.IDBUser;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBAddShopCarCallBack;
import com.valbevo.mobile.callback.IDBCartNumCallback;
import com.valbevo.mobile.callback.IDBGoodDetailCallback;
import com.valbevo.mobile.callback.IDBNowBuyCallBack;
import com.valbevo.mobile.config.Constant;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.eventBus.ShopcarNumEvent;
import com.valbevo.mobile.fragment.IDBGoodDetailFragment;
import com.valbevo.mobile.fragment.IDBGoodImageFragment;
import com.valbevo.mobile.share.ShareUtil;
import com.valbevo.mobile.utils.ActivityManager;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.view.DragLayout;
import com.valbevo.mobile.view.EmptyLayout;
import com.valbevo.mobile.view.dialog.GoodsSpecsDialog;
import com.valbevo.mobile.view.dialog.ShareDialog;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IDBGoodDetailActivity extends IDBBaseActivity {

    private ImageView back_iv;
    private ImageView share_iv;
    private TextView gouwuche_tv;
    private TextView kefu_tv;
    private TextView addgood_tv;
    private TextView buy_tv;
    private TextView gouwuche_num;
    /**
     * Filled from the "goodsId" intent extra; stays null when the intent carries no extras. It is
     * the id sent for the detail request and for spec-less add or buy.
     */
    private String goodsId;
    private DragLayout drag_layout;
    private GoodsSpecsDialog goodsSpecsDialog;
    private ShareDialog shareDialog;
    private IDBGoodDetailFragment detailFragment;
    private IDBGoodImageFragment imageFragment;
    /**
     * Null until the detail request returns REQUEST_OK; replaced on each successful response.
     */
    private IDBGoodDetail goodDetail;
    /**
     * Set by the add and buy buttons before any specs dialog opens, so the dialog's generic
     * confirm callback knows whether to buy now or add to cart.
     */
    private boolean isNowBuy;

    private ShareUtil shareUtil;

    private AuthInfo mAuthInfo;
    private SsoHandler mSsoHandler;
    private Oauth2AccessToken mAccessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The detail's fragments take the goods in their constructors and can't be restored, so
        // a recreated screen restores none and loads the goods again.
        super.onCreate(null);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_good_detail);
        // 注册 EventBus
        EventBus.getDefault().register(this);
        // Without extras, goodsId is left null and that null is what objectLogic passes on.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            goodsId = bundle.getString("goodsId");
        }
        shareUtil = new ShareUtil(mActThis);
        shareUtil.registerWXAPI(mActThis);
        shareUtil.registerTencent(mActThis);
        shareUtil.registerSina(mActThis);

        // Registering on the ActivityManager stack lets the cart button's finishAllActivity close
        // this screen along with the others.
        ActivityManager.getInstance().pushOneActivity(mActThis);
    }

    @Override
    public void setTitleView() {

    }

    @Override
    public void initView() {
        back_iv = (ImageView) findViewById(R.id.back_iv);
        share_iv = (ImageView) findViewById(R.id.share_iv);
        gouwuche_tv = (TextView) findViewById(R.id.gouwuche_tv);
        kefu_tv = (TextView) findViewById(R.id.kefu_tv);
        addgood_tv = (TextView) findViewById(R.id.addgood_tv);
        buy_tv = (TextView) findViewById(R.id.buy_tv);
        gouwuche_num = (TextView) findViewById(R.id.gouwuche_num);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
    }

    /**
     * Called from the successful detail response. Each fragment receives the goods in its
     * constructor. commitAllowingStateLoss lets the add go through even if the response arrives
     * after the activity state has been saved.
     */
    private void initContent(IDBGoodDetail goodDetail) {
        detailFragment = new IDBGoodDetailFragment(goodDetail);
        imageFragment = new IDBGoodImageFragment(goodDetail);
        drag_layout = (DragLayout) findViewById(R.id.drag_layout);
        getSupportFragmentManager().beginTransaction().add(R.id.first, detailFragment).add(R.id.second, imageFragment).commitAllowingStateLoss();
        DragLayout.ShowNextPageNotifier nextIntf = new DragLayout.ShowNextPageNotifier() {
            @Override
            public void onDragNext() {
            }
        };
        drag_layout.setNextPageListener(nextIntf);
    }

    @Override
    public void initEvents() {
        back_iv.setOnClickListener(this);
        share_iv.setOnClickListener(this);
        gouwuche_tv.setOnClickListener(this);
        kefu_tv.setOnClickListener(this);
        addgood_tv.setOnClickListener(this);
        buy_tv.setOnClickListener(this);
    }

    @Override
    public void objectLogic() {
        // The login state decides both the user id sent and whether the cart badge is fetched at
        // all. Guests get an empty id and no badge request.
        if (CacheConfig.getInst().isLogin()) {
            goodDetail(goodsId, CacheConfig.getInst().getUserID());
            getShopCarNum();
        } else {
            goodDetail(goodsId, "");
        }
    }

    /*商品详情*/
    public void goodDetail(final String goodsId, String userId) {
        // onBefore shows the loading layout. onError turns it into a tap-to-retry page. A
        // REQUEST_OK response hides it and builds the content.
        IDBApi.goodDetail(goodsId, userId, new IDBGoodDetailCallback() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                e.printStackTrace();
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, -1);
                mEmptyLayout.setErrorMessage("网络加载失败\n点击屏幕，重新加载");
                mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry repeats the initial load for the current login state.
                        objectLogic();
                    }
                });
            }

            @Override
            public void onRequstResponse(Object response, int code, String message) {
                super.onRequstResponse(response, code, message);
                if (code == IDBStatus.REQUEST_OK) {
                    // The share icon appears only once goodDetail is set, since sharing reads the
                    // goods' id, name and image from it.
                    share_iv.setVisibility(View.VISIBLE);
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                    goodDetail = (IDBGoodDetail) response;
                    initContent(goodDetail);
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING, -1);
            }
        });
    }

    /**
     * Goods with a non-null goods_spec open the specs dialog so a spec can be chosen. Goods
     * without one add goodsId with quantity "1" directly. If the detail or its goods info is null,
     * nothing happens.
     */
    private void isWhetherSpecs(){
        if (goodDetail != null && goodDetail.getGoods_info() != null) {
            Object goodsSpecs = goodDetail.getGoods_info().getGoods_spec();
            if (goodsSpecs != null) {
                showGoodsSpecs(false);
            } else {
                addShopCar(goodsId, "1");

            }
        }
    }

    @Override
    public void onClickEvent(View v) {
        if (v == back_iv) {
            finish();
        } else if (v == share_iv) {
            showShareView();

        } else if (v == gouwuche_tv) {
            // Logged-in users get every stacked activity closed, and then a "FROM_DETAIL" string
            // event is posted for whichever subscriber opens the cart. Guests are sent to login
            // instead.
            if (CacheConfig.getInst().isLogin()) {
                ActivityManager.getInstance().finishAllActivity();
                gotoHomePage();
            } else {
                CommonTools.startActivity(mActThis, IDBLoginActivity.class);
            }
        } else if (v == kefu_tv) {
            CommonTools.startActivity(mActThis, IDBServiceWebActivity.class);

        } else if (v == addgood_tv) { //加入购物车
            // Cleared before the login check, so a later confirm in the specs dialog adds to the
            // cart rather than buying.
            isNowBuy = false;
            if (CacheConfig.getInst().isLogin()) {
                isWhetherSpecs();
            } else {
                CommonTools.startActivity(mActThis, IDBLoginActivity.class);
            }
        } else if (v == buy_tv) {
            // Set before the login check, so a confirm in the specs dialog starts buy-now.
            isNowBuy = true;
            if (CacheConfig.getInst().isLogin()) {
                nowPay();
            } else {
                CommonTools.startActivity(mActThis, IDBLoginActivity.class);
            }
        }
    }

    private void gotoHomePage(){
        // The event is posted before finish so subscribers receive it while this screen is still
        // closing. overridePendingTransition(0,0) right after finish suppresses the exit
        // animation.
        EventBus.getDefault().post("FROM_DETAIL");
        finish();
        overridePendingTransition(0,0);
    }

    private void showShareView() {
        shareDialog = new ShareDialog(mActThis, new ShareDialog.PickDialogListener() {
            @Override
            public void onBtnEnterClick(String str, int num) {

            }

            @Override
            public void onListItemClick(int position, String string) {
                shareDialog.dismiss();
                if (goodDetail.getGoods_info() != null) {
                    // For example, goods id "123" gives SHAREGOODSURL followed by "123.html".
                    String url = Constant.SHAREGOODSURL + goodDetail.getGoods_info().getGoods_id() + ".html";
                    String title = goodDetail.getGoods_info().getGoods_name();
                    String imageurl = goodDetail.getGoods_info().getGoods_image();
                    Log.d("onListItemClick", "onListItemClick: " + imageurl);
                    // List positions 0 and 1 both go to Share2Goods and differ only in the integer
                    // channel argument. Position 2 uses reqMsg and 3 uses shareQzone. Any other
                    // position shares nothing.
                    switch (position) {
                        case 0:
                            shareUtil.Share2Goods(mActThis, 0, title, imageurl, url);
                            break;
                        case 1:
                            shareUtil.Share2Goods(mActThis, 1, title, imageurl, url);
                            break;
                        case 2:
                            shareUtil.reqMsg(mActThis, title, imageurl, url);
                            break;
                        case 3:
                            shareUtil.shareQzone(title, url, imageurl);
                            break;
                    }
                }
            }
        });
        shareDialog.show();
    }

    /**
     * Both callers in this class pass false for isChooseSpecs. goodDetail is handed to the dialog
     * right after show().
     */
    public void showGoodsSpecs(final boolean isChooseSpecs) {
        goodsSpecsDialog = new GoodsSpecsDialog(mActThis, isChooseSpecs, new GoodsSpecsDialog.GoodsSpecsClickListener() {
            @Override
            public void onBtnEnterClick(String goodId, int num) {
                // The dialog's plain confirm button relies on the isNowBuy flag set by the button
                // that opened it. The id it passes is the one the dialog reports, not the goodsId
                // field.
                if(isNowBuy){
                    nowBuyCall(goodId, num);
                }else{
                    addShopCar(goodId, "" + num);
                }
                goodsSpecsDialog.dismiss();

            }

            @Override
            public void onAddShop(final String goodId, final int num) {
                /*判断是否登录 未登录跳转登录页面*/
                if (CacheConfig.getInst().isLogin()) {
                    // Unlike the confirm path, this explicit add button re-checks login, and it
                    // closes the dialog only when the request was sent.
                    addShopCar(goodId, "" + num);
                    goodsSpecsDialog.dismiss();
                } else {
                    CommonTools.startActivity(mActThis, IDBLoginActivity.class);
                }


            }

            @Override
            public void onNowBuy(final String goodId, final int num) {
                /*判断是否登录 未登录跳转登录页面*/
                if (CacheConfig.getInst().isLogin()) {
                    nowBuyCall(goodId, num);
                    goodsSpecsDialog.dismiss();
                } else {
                    CommonTools.startActivity(mActThis, IDBLoginActivity.class);
                }
            }

            @Override
            public void onListItemClick(int position, String string) {
                Log.e("onListItemClick", position + ":" + string);
            }
        });
        goodsSpecsDialog.show();
        goodsSpecsDialog.initGoodsInfo(goodDetail);
    }

    /**
     * Requires a cached IDBUser, whose member id identifies the cart owner; without one, only a
     * toast is shown. On REQUEST_OK it posts "REFRESH_SHOPCAR" and "FORM_CAR" string events for
     * other screens and re-fetches the badge count. Any other code toasts the server's message.
     */
    private void addShopCar(String goodId, String num) {
        IDBUser user = (IDBUser) CacheConfig.getInst().getIDBUser();
        if (user != null) {
            final String member_id = user.getMember_id();
            IDBApi.addShopCar(member_id, goodId, num, new IDBAddShopCarCallBack() {
                @Override
                public void onError(Call call, Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Object response) {

                }

                @Override
                public void onRequstResponse(Object response, int code, String message) {
                    if (code == IDBStatus.REQUEST_OK) {
                        CommonTools.ToastMessage(mActThis, "添加成功！");
                        EventBus.getDefault().post("REFRESH_SHOPCAR");
                        EventBus.getDefault().post("FORM_CAR");
                        getShopCarNum();
                    } else {
                        CommonTools.ToastMessage(mActThis, message);
                    }
                }
            });
        } else {
            CommonTools.ToastMessage(mActThis, "请先登录！");
        }
    }
    /**
     * Mirrors isWhetherSpecs for buying: spec goods open the dialog, and goods without spec buy
     * one unit of goodsId. Nothing happens while the detail is missing.
     */
    private void nowPay() {
        if (goodDetail != null && goodDetail.getGoods_info() != null) {
            Object goodsSpecs = goodDetail.getGoods_info().getGoods_spec();
            if (goodsSpecs != null) {
                showGoodsSpecs(false);
            } else {
                nowBuyCall(goodsId, 1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解注册 EventBus
        EventBus.getDefault().unregister(this);

    }

    /**
     * The goodsId parameter shadows the field, so an id chosen in the specs dialog is the one
     * forwarded to settlement.
     */
    private void nowBuyCall(final String goodsId, final int num){
        IDBApi.nowBuy(goodsId, "" + num, new IDBNowBuyCallBack() {
            @Override
            public void onError(Call call, Exception e) {
                CommonTools.ToastMessage(mActThis, getString(R.string.no_network));
            }

            @Override
            public void onRequstResponse(Object response, int code, String message) {
                super.onRequstResponse(response, code, message);
                // Code 100 opens settlement with the goods id, the quantity and isCart 0, marking
                // a direct purchase. Code 911 reports stock exceeded. Any other code is ignored
                // here.
                if (100 == code) {
                    Intent intent = new Intent(mActThis, IDBSettlementActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("goodsId", goodsId);
                    bundle.putInt("goodsNum", num);
                    bundle.putInt("isCart", 0);
                    // hasG is read from goodDetail when the response arrives and is true only when
                    // send_code equals "G".
                    if (goodDetail.getGoods_info().getSend_code().equals("G")) {
                        bundle.putBoolean("hasG", true);
                    } else {
                        bundle.putBoolean("hasG", false);
                    }

                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (code == 911) {
                    CommonTools.ToastMessage(mActThis, "超过商品库存");
                }
            }
        });
    }

    /**
     * Only REQUEST_OK makes the badge visible and sets its text to the returned string. Other
     * outcomes leave the badge as it was.
     */
    private void getShopCarNum() {
        IDBApi.CartNum(CacheConfig.getInst().getUserID(), new IDBCartNumCallback() {
            @Override
            public void onRequstResponse(String response, int code, String message) {
                super.onRequstResponse(response, code, message);
                if (code == IDBStatus.REQUEST_OK) {
                    gouwuche_num.setVisibility(View.VISIBLE);
                    gouwuche_num.setText(response);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }
        });

    }

    /**
     * With EventBus's default posting thread mode, this runs on whichever thread posted the event,
     * so the badge update depends on posters using the main thread.
     */
    @Subscribe
    public void onEvent(ShopcarNumEvent event) {
        gouwuche_num.setText(event.num);

    }

}
