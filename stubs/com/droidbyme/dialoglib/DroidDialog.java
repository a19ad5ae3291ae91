/* Stand-in for DroidDialog, which no registry serves: an AlertDialog with a coloured header and two coloured buttons. */
package com.droidbyme.dialoglib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class DroidDialog {
    public interface onPositiveListener {
        void onPositive(Dialog droidDialog);
    }

    public interface onNegativeListener {
        void onNegative(Dialog droidDialog);
    }

    /**
     * Offers only an icon, colours, title, content, cancel flags and two buttons; DroidDialog's
     * own builder also has a neutral button, animations and typefaces.
     */
    public static class Builder {
        private final Context context;
        private int icon;
        private int headerColor;
        private int positiveColor;
        private int negativeColor;
        private String title;
        private String content;
        private boolean cancelable = true;
        private boolean cancelableOnTouchOutside = true;
        private String positiveText;
        private onPositiveListener positiveListener;
        private String negativeText;
        private onNegativeListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder icon(int icon) {
            this.icon = icon;
            return this;
        }

        /** Colour resources of the header, the positive button and the negative button. */
        public Builder color(int headerColor, int positiveColor, int negativeColor) {
            this.headerColor = headerColor;
            this.positiveColor = positiveColor;
            this.negativeColor = negativeColor;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder cancelable(boolean cancelable, boolean cancelableOnTouchOutside) {
            this.cancelable = cancelable;
            this.cancelableOnTouchOutside = cancelableOnTouchOutside;
            return this;
        }

        public Builder positiveButton(String text, onPositiveListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder negativeButton(String text, onNegativeListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Dialog show() {
            TextView header = new TextView(context);
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            header.setPadding(padding, padding, padding, padding);
            header.setCompoundDrawablePadding(padding);
            header.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            header.setText(title);
            header.setTextSize(20);
            header.setTextColor(0xFFFFFFFF);
            header.setBackgroundColor(ContextCompat.getColor(context, headerColor));
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setCustomTitle(header)
                    .setMessage(content)
                    .setCancelable(cancelable)
                    .setPositiveButton(positiveText, (d, which) -> positiveListener.onPositive((Dialog) d))
                    .setNegativeButton(negativeText, (d, which) -> negativeListener.onNegative((Dialog) d))
                    .create();
            dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
            dialog.show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, positiveColor));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, negativeColor));
            return dialog;
        }
    }
}
