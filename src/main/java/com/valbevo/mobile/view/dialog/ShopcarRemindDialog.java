/*
 * Builds a small reminder dialog from the dialog_shopcarremind layout, styled with
 * deladdress_dialog and returned as a ShippingAddressDelDialog. createDialog reads the listeners
 * once, so the setters must run before it. In the shown code tv_ok is the only control that gets a
 * handler; it forwards a tap to the ok listener with the dialog and BUTTON_POSITIVE, and the tap
 * does not dismiss the dialog.
 */
package com.valbevo.mobile.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbevo.mobile.R;

public class ShopcarRemindDialog extends Dialog {
    private Context context;

    public ShopcarRemindDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public static class Builder {
        private Context context;
        private TextView tv_ok;
        private DialogInterface.OnClickListener onClickListener_ok;
        private DialogInterface.OnClickListener onClickListener_cancle;

        public Builder setOnClickListener_ok(DialogInterface.OnClickListener onClickListener_ok) {
            this.onClickListener_ok = onClickListener_ok;
            return this;
        }

        public Builder setonClickListener_ok(int onClickListener_ok, DialogInterface.OnClickListener clickListener) {
            this.onClickListener_ok = clickListener;
            return this;
        }

        public Builder setonClickListener_cancle(int onClickListener_cancle, DialogInterface.OnClickListener clickListener) {
            this.onClickListener_cancle = clickListener;
            return this;
        }

        public Builder setOnClickListener_cancle(DialogInterface.OnClickListener onClickListener_cancle) {
            this.onClickListener_cancle = onClickListener_cancle;
            return this;
        }

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call inflates a fresh view without a parent and creates a new dialog around it.
         */
        public ShippingAddressDelDialog createDialog() {
            final ShippingAddressDelDialog dialog = new ShippingAddressDelDialog(context, R.style.deladdress_dialog);
            View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_shopcarremind, null);
            // addContentView attaches v with wrap-content params, and the setContentView call
            // below then makes v the dialog's whole content.
            dialog.addContentView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv_ok = (TextView) v.findViewById(R.id.tv_ok);
            // Without an ok listener, tv_ok gets no click handler from here and a tap on it has no
            // effect from this code.
            if (onClickListener_ok != null) {
                tv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener receives the created dialog, so it must close the dialog
                        // itself if a tap should close it.
                        onClickListener_ok.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }

            dialog.setContentView(v);
            return dialog;
        }
    }
}
