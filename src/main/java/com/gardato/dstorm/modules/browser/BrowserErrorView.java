/*
 * A frame that shows the browser's error panel. The constructor inflates view_browser_error,
 * checks that each required child exists and fails with the resource name of the first one
 * missing, then keeps the views in a holder and attaches a click listener to each of the three
 * buttons. setReason picks the title and message text for the error kind and shows or hides those
 * three buttons together.
 */
package com.gardato.dstorm.modules.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.hwkrbbt.downloadall.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import unnamed.Unreachable;
import unnamed.Checks;
import unnamed.ErrorReason;
import unnamed.ErrorClickListener;
import unnamed.RetryCallback;
import unnamed.ValueHolder;

public final class BrowserErrorView extends FrameLayout {
    public static final int STABLE;
    public final ValueHolder binding;
    /**
     * Retry callback set by the owner; it may be null.
     */
    public RetryCallback onRetryWebViewRequested;

    static {
        STABLE = 0;
    }

    /**
     * The three buttons stored in the holder's second, third and fifth slots are shown or hidden
     * as one group.
     */
    private final void setUnavailableActionsVisible(boolean visible) {
        ValueHolder binding = this.binding;
        ((MaterialButton) binding.second).setVisibility(visible ? View.VISIBLE : View.GONE);
        ((MaterialButton) binding.third).setVisibility(visible ? View.VISIBLE : View.GONE);
        ((MaterialButton) binding.fifth).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final RetryCallback getOnRetryWebViewRequested() {
        return this.onRetryWebViewRequested;
    }

    public final void setOnRetryWebViewRequested(RetryCallback callback) {
        this.onRetryWebViewRequested = callback;
    }

    /**
     * Ordinal 0 sets the WebView-unavailable title and message and shows the buttons. Ordinal 1
     * sets the stopped texts and hides them. Any other ordinal reaches Unreachable.fail.
     */
    public final void setReason(ErrorReason reason) {
        int ordinal = reason.ordinal();
        ValueHolder binding = this.binding;
        if (ordinal != 0) {
            if (ordinal != 1) {
                Unreachable.fail();
            } else {
                ((TextView) binding.fourth).setText(R.string.browser_stopped_title);
                ((TextView) binding.first).setText(R.string.browser_stopped_message);
                this.setUnavailableActionsVisible(false);
            }
        } else {
            ((TextView) binding.fourth).setText(R.string.browser_webViewUnavailable_title);
            ((TextView) binding.first).setText(R.string.browser_webViewUnavailable_message);
            this.setUnavailableActionsVisible(true);
        }
    }

    public BrowserErrorView(Context context) {
        // Mask 6 sets bits 2 and 4, so the mask constructor passes null attrs and defStyleAttr 0.
        this(context, null, 0, 6, null);
    }

    public BrowserErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public BrowserErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.view_browser_error, this, false);
        this.addView(view);
        // missingId moves forward to the next ID after each lookup that succeeds, so the failure
        // message names the first view not found. For example, if the body is present but the icon
        // is missing, the message names browserErrorIcon.
        int missingId = R.id.browserErrorBody;
        TextView bodyView = ViewBindings.findChildViewById(view, R.id.browserErrorBody);
        if (bodyView != null) {
            missingId = R.id.browserErrorIcon;
            // The icon is only checked for presence; it is not kept in the holder.
            if (ViewBindings.findChildViewById(view, R.id.browserErrorIcon) != null) {
                missingId = R.id.browserErrorRetryButton;
                MaterialButton retryButton = ViewBindings.findChildViewById(view, R.id.browserErrorRetryButton);
                if (retryButton != null) {
                    missingId = R.id.browserErrorSettingsButton;
                    MaterialButton settingsButton = ViewBindings.findChildViewById(view, R.id.browserErrorSettingsButton);
                    if (settingsButton != null) {
                        missingId = R.id.browserErrorTitle;
                        TextView titleView = ViewBindings.findChildViewById(view, R.id.browserErrorTitle);
                        if (titleView != null) {
                            missingId = R.id.browserErrorUpdateButton;
                            MaterialButton updateButton = ViewBindings.findChildViewById(view, R.id.browserErrorUpdateButton);
                            if (updateButton != null) {
                                ConstraintLayout root = (ConstraintLayout) view;
                                binding = new ValueHolder(bodyView, retryButton, settingsButton, titleView, updateButton, 6);
                                settingsButton.setOnClickListener(new ErrorClickListener(this, 0));
                                updateButton.setOnClickListener(new ErrorClickListener(this, 1));
                                retryButton.setOnClickListener(new ErrorClickListener(this, 2));
                                return;
                            }
                        }
                    }
                }
            }
        }

        Checks.failWith("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        throw null;
    }

    public BrowserErrorView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of the mask replaces attrs with null and bit 4 replaces defStyleAttr with 0. For
        // example, mask 4 keeps attrs and uses style 0.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
