/*
 * Wraps AlertDialog behind a fluent Builder. The Builder gathers the title, layout id, button
 * texts, colours and positive callback, and build() passes itself to the constructor. Title, view
 * and buttons are fixed at construction. The listeners keep a reference to the Builder and read
 * its callback and colours when they fire.
 */
package com.zendeno.gyroboard.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

/**
 * A plain alert dialog with a title, a custom view and OK / cancel buttons. OK calls the
 * onPositive callback with DialogAction.POSITIVE, then the dialog dismisses; cancel only
 * dismisses.
 */
public class MaterialDialog extends AlertDialog {

    /**
     * Receives the dialog itself, so the caller can read fields through getCustomView when OK is
     * pressed.
     */
    public interface SingleButtonCallback {
        void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
    }

    private final View mCustomView;

    /**
     * Changing the Builder's onPositive or colours after build() still affects this dialog, so a
     * Builder should not be reused for another dialog with different ones.
     */
    protected MaterialDialog(final Builder builder) {
        super(builder.context);
        setTitle(builder.title);
        // A layout id of 0 means no custom view. Inflating with a null parent drops the root's
        // layout_ attributes.
        mCustomView = builder.customViewRes != 0
                ? LayoutInflater.from(builder.context).inflate(builder.customViewRes, null) : null;
        // Asking for a scroll wrapper without a layout has no effect, and the dialog gets a null
        // view.
        if (mCustomView != null && builder.wrapInScrollView) {
            ScrollView scrollView = new ScrollView(builder.context);
            scrollView.addView(mCustomView);
            setView(scrollView);
        } else {
            setView(mCustomView);
        }
        // A button exists only when its text was set, so without positiveText the onPositive
        // callback can never run.
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (builder.onPositive != null) {
                        builder.onPositive.onClick(MaterialDialog.this, DialogAction.POSITIVE);
                    }
                }
            });
        }
        if (builder.negativeText != null) {
            // A null listener still dismisses the dialog when the button is clicked.
            setButton(BUTTON_NEGATIVE, builder.negativeText, (OnClickListener) null);
        }
        // AlertDialog creates its buttons only when shown, so colours are set here; the null
        // checks cover buttons that were never given text.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (builder.positiveColor != null && getButton(BUTTON_POSITIVE) != null) {
                    getButton(BUTTON_POSITIVE).setTextColor(builder.positiveColor);
                }
                if (builder.negativeColor != null && getButton(BUTTON_NEGATIVE) != null) {
                    getButton(BUTTON_NEGATIVE).setTextColor(builder.negativeColor);
                }
            }
        });
    }

    /**
     * The view inflated from the customView layout (not its scroll wrapper), or null.
     */
    public View getCustomView() {
        return mCustomView;
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected int customViewRes;
        protected boolean wrapInScrollView;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        /**
         * Null keeps the theme colour; the setters below resolve resource ids to colour values at
         * once.
         */
        protected Integer positiveColor;
        protected Integer negativeColor;
        protected SingleButtonCallback onPositive;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder title(@NonNull CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            this.customViewRes = layoutRes;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder positiveColorRes(int colorRes) {
            this.positiveColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder negativeColorRes(int colorRes) {
            this.negativeColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder positiveText(int textRes) {
            this.positiveText = context.getText(textRes);
            return this;
        }

        public Builder negativeText(int textRes) {
            this.negativeText = context.getText(textRes);
            return this;
        }

        public Builder onPositive(@NonNull SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
