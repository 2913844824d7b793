/*
 * Shows the action buttons of an order-details screen, chosen by order status. It inflates
 * order_status_view, which holds four text buttons, a pay block and a payment countdown.
 * setOrderStatus styles the last button, then passes the status to five handlers. Each handler
 * acts only on its own status code: it sets texts, visibility and click listeners that forward to
 * statusOnClickListener. Views a handler does not touch keep the visibility the layout or an
 * earlier call gave them.
 */
package com.valbevo.mobile.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.valbevo.mobile.R;

public class IDBOrderDetailsStatusBtnView extends FrameLayout {
    private TextView btn_tv_1;
    private TextView btn_tv_2;
    private TextView btn_tv_3;
    private TextView btn_tv_4;
    private CountdownView countdownView;
    private LinearLayout btn_pay;
    /**
     * Written by setPayTime and setTime, but setOrderStatus starts the countdown from its own
     * argument rather than this field.
     */
    private long time;

    public IDBOrderDetailsStatusBtnView(Context context) {
        super(context);
        initView(context);
    }

    public void setPayTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public IDBOrderDetailsStatusBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IDBOrderDetailsStatusBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context c) {
        LayoutInflater.from(c).inflate(R.layout.order_status_view, this);
        btn_tv_1 = (TextView) findViewById(R.id.btn_tv_1);
        btn_tv_2 = (TextView) findViewById(R.id.btn_tv_2);
        btn_tv_3 = (TextView) findViewById(R.id.btn_tv_3);
        btn_tv_4 = (TextView) findViewById(R.id.btn_tv_4);
        btn_pay = (LinearLayout) findViewById(R.id.btn_pay);
        countdownView = (CountdownView) findViewById(R.id.pay_time);

        // Matches the styling setOrderStatus applies to every status other than 10.
        btn_tv_4.setTextColor(Color.parseColor("#f84e37"));
        btn_tv_4.setBackgroundResource(R.drawable.order_status_buttom_last_bg);

    }

    /**
     * Status 10 gives the last button white text and order_item_bg2; any other value gets the
     * initial style. Each handler tests for one exact code, so at most one of them changes
     * buttons. An unlisted value such as 50 only restyles the last button.
     */
    public void setOrderStatus(int status, long time) {
        if (status != 10) {
            btn_tv_4.setTextColor(Color.parseColor("#f84e37"));
            btn_tv_4.setBackgroundResource(R.drawable.order_status_buttom_last_bg);//支付按钮背景
        } else {
            btn_tv_4.setTextColor(Color.parseColor("#ffffff"));
            btn_tv_4.setBackgroundResource(R.drawable.order_item_bg2);//支付按钮背景
        }
        HasBeenCanceled(status);//已取消
        completeTransactions(status);//已完成
        ToBeShipped(status);//待发货
        PendingPayment(status, time);//待付款
        TheReceipt(status);//待收货
    }

    //    0): 已取消
    //    10): 待付款
    //    20): 待发货
    //    30): 待收货
    //    40): 已完成

    /**
     * 0--已取消
     *
     * @param status
     */
    private void HasBeenCanceled(int status) {
        // Status 0 leaves a single visible action: btn_tv_4 as buy again. btn_tv_3 and the pay
        // block are hidden.
        if (status == 0) {
            btn_tv_4.setText("重新购买");
            btn_tv_3.setVisibility(View.GONE);
            btn_tv_4.setVisibility(View.VISIBLE);
            btn_pay.setVisibility(View.GONE);

            //重新购买
            btn_tv_4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (statusOnClickListener != null) {
                        statusOnClickListener.onBuyAgain();
                    }
                }
            });
        }
    }

    /**
     * 10--待付款
     *
     * @param status
     */
    private void PendingPayment(int status, long time) {
        if (status == 10) {
            btn_tv_3.setText("取消订单");

            Log.d("取消订单", "PendingPayment: " + time);
            // Starts the countdown from the time passed to setOrderStatus. Its unit is whatever
            // CountdownView.start expects.
            countdownView.start(time);

            btn_tv_3.setVisibility(View.VISIBLE);
            btn_pay.setVisibility(View.VISIBLE);
            //取消订单
            btn_tv_3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (statusOnClickListener != null) {
                        statusOnClickListener.onCancelOrder();
                    }
                }
            });

            //支付订单
            btn_pay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (statusOnClickListener != null) {
                        statusOnClickListener.onPayOrder();
                    }
                }
            });

        }
        // Runs for every status, outside the if. It replaces any earlier end listener with an
        // empty one, so reaching zero triggers nothing here.
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
            }
        });
    }

    /**
     * 20--待发货
     *
     * @param status
     */
    private void ToBeShipped(int status) {
        // Status 20: btn_tv_3 requests a refund and btn_tv_4 reminds the seller to ship. The pay
        // block is hidden.
        if (status == 20) {
            btn_tv_3.setText("申请退款");
            btn_tv_4.setText("提醒发货");

            btn_tv_3.setVisibility(View.VISIBLE);
            btn_tv_4.setVisibility(View.VISIBLE);
            btn_pay.setVisibility(View.GONE);

            //退款/退货
            btn_tv_3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (statusOnClickListener != null) {
                        statusOnClickListener.onRefundReturn();
                    }
                }
            });

            //提醒发货
            btn_tv_4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (statusOnClickListener != null) {
                        statusOnClickListener.onRemindDelivery();
                    }
                }
            });

        }
    }

    /**
     * 30--待收货
     */
    private void TheReceipt(int status) {
        // Status 30: btn_tv_3 uses the same refund callback as status 20, and btn_tv_4 confirms
        // receipt.
        if (status == 30) {
            btn_tv_3.setText("退款/退货");
            btn_tv_4.setText("确认收货");

            btn_pay.setVisibility(View.GONE);
            btn_tv_3.setVisibility(View.VISIBLE);
            btn_tv_4.setVisibility(View.VISIBLE);

            //退款/退货
            btn_tv_3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (statusOnClickListener != null) {
                        statusOnClickListener.onRefundReturn();
                    }
                }
            });

            //确认收货
            btn_tv_4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (statusOnClickListener != null) {
                        statusOnClickListener.onConfirmReceipt();
                    }
                }
            });

        }
    }

    /**
     * 40--已完成
     */
    private void completeTransactions(int status) {
        // Status 40 shows btn_tv_2 to btn_tv_4. btn_tv_1 gets a delete listener here, but its text
        // and visibility are not set, so it only shows what the layout gives it.
        if (status == 40) {
            btn_tv_2.setText("申请退货");
            btn_tv_3.setText("评价订单");
            btn_tv_4.setText("再次购买");

            btn_tv_2.setVisibility(View.VISIBLE);
            btn_tv_3.setVisibility(View.VISIBLE);
            btn_tv_4.setVisibility(View.VISIBLE);
            btn_pay.setVisibility(View.GONE);

            //删除订单
            btn_tv_1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (statusOnClickListener != null) {
                        statusOnClickListener.onDelOrder();
                    }
                }
            });

            //申请退货
            btn_tv_2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (statusOnClickListener != null) {
                        statusOnClickListener.onRefundOrder();
                    }
                }
            });

            //评价订单
            btn_tv_3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (statusOnClickListener != null) {
                        statusOnClickListener.onEvaluateOrder();
                    }
                }
            });
            //再次购买
            btn_tv_4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (statusOnClickListener != null) {
                        statusOnClickListener.onBuyAgain();
                    }
                }
            });

        }
    }

    /**
     * A listener is needed for any button to have an effect, since every click handler checks for
     * null. A later call replaces the earlier listener, and the handlers pick up the new one
     * because they read this field when clicked.
     */
    public void onStatusOnClickListener(StatusOnClickListener statusOnClickListener) {
        this.statusOnClickListener = statusOnClickListener;
    }

    public StatusOnClickListener statusOnClickListener;

    /**
     * One callback per button action. onRefundReturn serves statuses 20 and 30, and onBuyAgain
     * serves 0 and 40.
     */
    public interface StatusOnClickListener {
        public void onDelOrder();

        public void onRefundOrder();

        public void onEvaluateOrder();

        public void onBuyAgain();

        public void onCancelOrder();

        public void onPayOrder();

        public void onRefundReturn();

        public void onRemindDelivery();

        public void onConfirmReceipt();
    }
}
