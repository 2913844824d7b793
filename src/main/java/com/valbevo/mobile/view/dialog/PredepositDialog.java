/*
 * Builds a payment dialog that pays an order from a stored balance. The Builder takes the balance,
 * the price, the pay serial and the order id. createDialog inflates the layout and shows either a
 * password grid or a button for setting a pay password, depending on isPassWord. When the password
 * is fully entered, the balance is compared with the price; if it is enough, MemberPay sends the
 * payment through IDBApi. Its callback toggles the progress bar and, on status 100, closes the
 * dialog, after which intentAct posts refresh events and opens the payment result screen.
 */
package com.valbevo.mobile.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.activity.IDBOrderPayResultActivity;
import com.valbevo.mobile.app.IDBApplication;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBMeberPayCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.utils.CommonTools;
import com.jungly.gridpasswordview.GridPasswordView;

import java.math.BigDecimal;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * Dialog subclass that only keeps the Context; all layout and behaviour are set up by
 * Builder.createDialog.
 */
public class PredepositDialog extends Dialog {

    private Context context;

    public PredepositDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

   /**
    * Holds the values and listeners passed in, plus the views found in createDialog; those view
    * fields are filled only there, so MemberPay depends on createDialog having run first.
    */
   public static class Builder {
        private Context context;
       private String orderId;
        private String orderPrice;
        private String predepositNum;
        private String paySn;
        private DialogInterface.OnClickListener onClickListener_ok;
        private TextView order_price;
        private TextView predeposit_num;
        private DialogInterface.OnClickListener onClickListener_cancle;
        private GridPasswordView pswView;
        /**
         * Read once in createDialog to choose between the password grid and the set-password
         * button.
         */
        private Boolean isPassword;
        private Button btn_setting_pay_pwd;
        private ImageButton btn_cancel;
        private ProgressBar animProgress;

        public Builder setOnClickListener_ok(
                DialogInterface.OnClickListener onClickListener_ok) {
            this.onClickListener_ok = onClickListener_ok;
            return this;
        }

        public Builder setonClickListener_ok(int btn_ok,
                                             DialogInterface.OnClickListener onClickListener_ok) {
            this.onClickListener_ok = onClickListener_ok;
            return this;
        }

        public Builder setonClickListener_cancle(int btn_cancle,
                                                 DialogInterface.OnClickListener onClickListener_cancle) {
            this.onClickListener_cancle = onClickListener_cancle;
            return this;
        }

        public Builder setOnClickListener_cancle(
                DialogInterface.OnClickListener onClickListener_cancle) {
            this.onClickListener_cancle = onClickListener_cancle;
            return this;
        }

        /**
         * Both amounts are later parsed with Double.parseDouble, so they must be numeric text;
         * they are also shown as given with the currency suffix appended.
         */
        public Builder(Context context, String predeposit_num, String order_price,String paySn,String orderId,boolean isPassWord) {
            this.context = context;
            this.predepositNum = predeposit_num;
            this.orderPrice = order_price;
            this.isPassword = isPassWord;
            this.paySn = paySn;
            this.orderId = orderId;
        }

        // 用该属性得到PredepositDialog对象
        public PredepositDialog createDialog() {
            // 实例化自定义主题的PredepositDialog
            final PredepositDialog dialog = new PredepositDialog(context,
                    R.style.deladdress_dialog);
            // 得到LayoutInflater用来把XML文件转成View对象
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 把之前的XML文件转为View对象
            View v = inflater.inflate(R.layout.dialog_predeposit, null);
            // 在自定义主题中添加XML的View，该View是之前的XML文件转化而来的View对象
            dialog.addContentView(v, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // 得到XML中的组件

            btn_cancel = (ImageButton) v.findViewById(R.id.btn_cancel);
            predeposit_num = (TextView)v.findViewById(R.id.predeposit_num);
            order_price = (TextView)v.findViewById(R.id.order_price);
            btn_setting_pay_pwd = (Button)v.findViewById(R.id.btn_setting_pay_pwd);
            pswView = (GridPasswordView)v.findViewById(R.id.pswView);
            animProgress = (ProgressBar)v.findViewById(R.id.animProgress);
            // Only one input path is visible: with a pay password the grid takes input, and
            // without one the user is offered the set-password button instead.
            if (isPassword){
                btn_setting_pay_pwd.setVisibility(View.GONE);
                pswView.setVisibility(View.VISIBLE);
            }else {
                btn_setting_pay_pwd.setVisibility(View.VISIBLE);
                pswView.setVisibility(View.GONE);
            }
            order_price.setText(orderPrice+"元");
            predeposit_num.setText(predepositNum+"元");
            // 确定按钮的设置
            if (onClickListener_ok != null) {
                // The ok listener is attached to the set-password button, so it fires only in the
                // no-password layout; if no listener was set before createDialog, that button does
                // nothing.
                btn_setting_pay_pwd
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                onClickListener_ok.onClick(dialog,
                                        DialogInterface.BUTTON_POSITIVE);
                            }
                        });
            }
            pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                @Override
                public void onTextChanged(String psw) {
                }

                @Override
                public void onInputFinish(String psw) {
                    // BigDecimal.valueOf(double) goes through the double's string form, so a text
                    // amount such as "80.5" compares as exactly 80.5 rather than a binary
                    // approximation.
                    BigDecimal predeposit = BigDecimal.valueOf(Double.parseDouble(predepositNum));
                    BigDecimal order_Price = BigDecimal.valueOf(Double.parseDouble(orderPrice));
                    // compareTo gives -1 only when the balance is strictly lower, so equal amounts
                    // go on to payment; for example, balance 50 and price 80 gives -1, which shows
                    // the insufficient-balance toast and closes the dialog without any request.
                    if (predeposit.compareTo(order_Price) == -1) {
                        CommonTools.ToastMessage(context, "您的余额不足,请选择其他支付方式");
                        dialog.dismiss();
                    }else {
                        // The shared application flag is set before the request is sent, however
                        // the payment then ends.
                        IDBApplication.isOrder = true;
                        MemberPay(dialog,orderId,psw,paySn);
                    }

                }
            });

            // 取消按钮的设置
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            dialog.setContentView(v);
            return dialog;
        }

        /**
         * Sends the user id from CacheConfig, the pay serial and the entered password; the dialog
         * is passed in so the callback can close it. Only status 100 closes the dialog and opens
         * the result screen; any other status leaves the dialog open and shows the server's
         * message as a toast.
         */
        private void MemberPay(final PredepositDialog dialog, final String orderId, String pass, String paySn) {
            IDBApi.MemberPay(CacheConfig.getInst().getUserID(), paySn, pass, new IDBMeberPayCallBack() {
                @Override
                public void onRequstResponse(Object arg0, int status, String message) {
                    super.onRequstResponse(arg0, status, message);
                    if (status == 100) {
                        animProgress.setVisibility(View.GONE);
                        dialog.dismiss();
                        intentAct(orderId);
                    } else {
                        animProgress.setVisibility(View.GONE);
                        CommonTools.ToastMessage(context, message);
                    }
                }

                @Override
                public void onError(Call call, Exception arg1) {
                    super.onError(call, arg1);
                    // On a network error the dialog also stays open, and a fixed connection-failed
                    // message is shown instead of a server message.
                    animProgress.setVisibility(View.GONE);
                    CommonTools.ToastMessage(context, "网络链接失败");
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // The progress bar is shown when the request starts and is hidden when a
                    // response or an error arrives.
                    animProgress.setVisibility(View.VISIBLE);
                }
            });
        }

       /**
        * Both string events are posted on the default EventBus before the result activity starts,
        * and the order id travels in the extras under the key "orderId".
        */
       public void intentAct(String orderId) {
           EventBus.getDefault().post("REFRESH_SHOPCAR");
           EventBus.getDefault().post("REFRESH_SERVICE_ORDER");
           Intent mIntent = new Intent(
                   context,
                   IDBOrderPayResultActivity.class);
           Bundle bundle = new Bundle();
           bundle.putString("orderId", orderId);
           mIntent.putExtras(bundle);
           context.startActivity(mIntent);

       }
    }
}
