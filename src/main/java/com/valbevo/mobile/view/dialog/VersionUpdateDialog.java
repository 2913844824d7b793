/*
 * Builds a two-button prompt from the dialog_version layout that shows the message given to the
 * Builder. createDialog reads the message and both listeners once, so the setters must run before
 * it, and each call makes a new VersionUpdateDialog with the deladdress_dialog style. tv_ok and
 * tv_cancle forward taps to their listeners together with the dialog, as BUTTON_POSITIVE and
 * BUTTON_NEGATIVE. Neither tap dismisses the dialog; that is left to the listeners.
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

public class VersionUpdateDialog extends Dialog {
    private Context context;

    public VersionUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public static class Builder {
        private Context context;
        private String message;
        private TextView dialog_message, tv_ok, tv_cancle;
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

        /**
         * The message is required up front and is written into dialog_message when createDialog
         * runs.
         */
        public Builder(Context context, String message) {
            this.context = context;
            this.message = message;
        }

        public VersionUpdateDialog createDialog() {
            final VersionUpdateDialog dialog = new VersionUpdateDialog(context, R.style.deladdress_dialog);
            View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_version, null);
            // addContentView attaches v with wrap-content params, and the setContentView call
            // below then makes v the dialog's whole content.
            dialog.addContentView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv_ok = (TextView) v.findViewById(R.id.tv_ok);
            tv_cancle = (TextView) v.findViewById(R.id.tv_cancle);
            dialog_message = (TextView) v.findViewById(R.id.dialog_message);
            dialog_message.setText(message);
            // Each button is wired only when its listener was set; a null listener leaves that
            // view with no click handler from here.
            if (onClickListener_ok != null) {
                tv_ok.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        onClickListener_ok.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            if (onClickListener_cancle != null) {
                tv_cancle.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        // Cancel is reported as BUTTON_NEGATIVE, so a single listener set for both
                        // buttons can tell them apart by the which argument.
                        onClickListener_cancle.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            dialog.setContentView(v);
            return dialog;
        }
    }
}
