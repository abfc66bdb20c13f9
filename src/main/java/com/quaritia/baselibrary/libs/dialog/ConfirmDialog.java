package com.quaritia.baselibrary.libs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A message dialog with a coloured title bar and up to two buttons, built in code.
 * A button calls its listener with DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE and does
 * not close the dialog itself: the listener decides (dialog.dismiss()).
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private static final String DEFAULT_COLOR = "#FF8B00";

        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private String bgcolor = DEFAULT_COLOR;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private boolean cancelOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /** Colour of the title bar and the buttons, as "#RRGGBB" or "#AARRGGBB". */
        public Builder setBgcolor(String bgcolor) {
            this.bgcolor = bgcolor;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** Whether a touch outside the dialog closes it. */
        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public ConfirmDialog create() {
            final ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            int color = parseColor(bgcolor);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(dp(6));
            root.setBackground(background);
            root.setMinimumWidth(dp(280));

            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextColor(Color.WHITE);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                titleView.setGravity(Gravity.CENTER);
                titleView.setPadding(dp(16), dp(12), dp(16), dp(12));
                GradientDrawable titleBackground = new GradientDrawable();
                titleBackground.setColor(color);
                float r = dp(6);
                titleBackground.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
                titleView.setBackground(titleBackground);
                root.addView(titleView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            if (message != null) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setTextColor(Color.DKGRAY);
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                messageView.setPadding(dp(20), dp(16), dp(20), dp(16));
                ScrollView scroll = new ScrollView(context);
                scroll.addView(messageView);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
                root.addView(scroll, params);
            }

            if (positiveText != null || negativeText != null) {
                LinearLayout buttons = new LinearLayout(context);
                buttons.setOrientation(LinearLayout.HORIZONTAL);
                buttons.setPadding(dp(12), dp(4), dp(12), dp(12));
                if (negativeText != null) {
                    buttons.addView(button(dialog, negativeText, Color.GRAY, negativeListener,
                            DialogInterface.BUTTON_NEGATIVE), buttonParams());
                }
                if (positiveText != null) {
                    buttons.addView(button(dialog, positiveText, color, positiveListener,
                            DialogInterface.BUTTON_POSITIVE), buttonParams());
                }
                root.addView(buttons, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCanceledOnTouchOutside(cancelOutside);
            return dialog;
        }

        private Button button(final ConfirmDialog dialog, CharSequence text, int color,
                              final DialogInterface.OnClickListener listener, final int which) {
            Button button = new Button(context);
            button.setText(text);
            button.setTextColor(Color.WHITE);
            button.setAllCaps(false);
            button.setMinHeight(dp(44));
            button.setMinimumHeight(dp(44));
            GradientDrawable background = new GradientDrawable();
            background.setColor(color);
            background.setCornerRadius(dp(4));
            button.setBackground(background);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return button;
        }

        private LinearLayout.LayoutParams buttonParams() {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            params.setMargins(dp(4), 0, dp(4), 0);
            return params;
        }

        private int dp(float value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }

        private static int parseColor(String color) {
            try {
                return Color.parseColor(color);
            } catch (RuntimeException e) {
                return Color.parseColor(DEFAULT_COLOR);
            }
        }
    }
}
