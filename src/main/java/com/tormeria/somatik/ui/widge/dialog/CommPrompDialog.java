/*
 * The Builder collects either a message or a content view, plus the text and listener for up to
 * two buttons. create() then assembles a new dialog from them in code, as a vertical column. The
 * column holds the content, then a row with the negative button left of the positive one. A button
 * is added only if its text was set. Each button either passes the dialog and its which-constant
 * to its listener, or dismisses the dialog when it has no listener.
 */
package com.tormeria.somatik.ui.widge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A prompt: a message (or a given view) above a cancel and a confirm button, made by its Builder.
 * A button's listener is told BUTTON_POSITIVE or BUTTON_NEGATIVE; the dialog stays open until the
 * listener dismisses it.
 */
public class CommPrompDialog extends Dialog {

    public CommPrompDialog(Context context) {
        super(context);
        // Must run before any content is set, because requestWindowFeature is rejected once the
        // window has content. create() sets the content only after this constructor returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private View contentView;
        private String positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        /**
         * Resolves the string resource with the builder's context, then takes the same path as the
         * String overload.
         */
        public Builder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(textRes), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(textRes), listener);
        }

        public CommPrompDialog create() {
            final CommPrompDialog dialog = new CommPrompDialog(context);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            // A content view takes the message's place, so when both are set only the view
            // appears.
            if (contentView != null) {
                root.addView(contentView);
            } else {
                TextView text = new TextView(context);
                text.setTextSize(16);
                text.setText(message);
                // Bottom padding only, which spaces the message from the button row.
                text.setPadding(0, 0, 0, pad);
                root.addView(text);
            }
            LinearLayout buttons = new LinearLayout(context);
            // Each button has width 0 and weight 1, so two buttons split the row evenly and a
            // single button fills it. The negative button is added first and therefore sits on the
            // left.
            if (negativeText != null) buttons.addView(button(dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            if (positiveText != null) buttons.addView(button(dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            root.addView(buttons);
            dialog.setContentView(root);
            return dialog;
        }

        /**
         * which is DialogInterface.BUTTON_NEGATIVE or BUTTON_POSITIVE. The listener receives it so
         * one listener can serve both buttons.
         */
        private Button button(final CommPrompDialog dialog, String text, final DialogInterface.OnClickListener listener, final int which) {
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener set, the dialog stays open unless the listener dismisses it.
                    // Without one, the tap only closes it.
                    if (listener != null) listener.onClick(dialog, which);
                    else dialog.dismiss();
                }
            });
            return button;
        }
    }
}
