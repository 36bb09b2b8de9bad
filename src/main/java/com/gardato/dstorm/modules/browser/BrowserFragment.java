/*
 * Hosts an in-app WebView browser in a fragment whose layout holds an address bar, an error view,
 * a loading dim overlay and a container for the WebView. The constructor gets shared stores from
 * ServiceLocator and builds a callback bundle and a dialog tracker. onViewCreated binds the views,
 * takes any pending navigation from MainActivity and calls restoreWebView, which reuses the
 * activity's cached WebView, reloads the saved page URL, or creates a new WebView. navigateTo
 * records the navigation source in navigationState and mirrors each URL into currentUrl and the
 * address bar. onDestroyView either destroys the WebView or parks it on MainActivity.cachedWebView
 * for the next view.
 */
package com.gardato.dstorm.modules.browser;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.gardato.dstorm.modules.main.MainActivity;

import io.sentry.Sentry;
import io.sentry.SentryLevel;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.AddressBarCallbacks;
import unnamed.BackPressCallback;
import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.BrowserCallbacks;
import unnamed.BrowserDownloadListener;
import unnamed.BrowserErrorReason;
import unnamed.BrowserFragmentAction;
import unnamed.BrowserWebViewClient;
import unnamed.Diagnostics;
import unnamed.DialogBuilder;
import unnamed.DialogCallback;
import unnamed.DialogHelper;
import unnamed.DialogTracker;
import unnamed.NavigationHandler;
import unnamed.NavigationSource;
import unnamed.NoArgFunctionReference;
import unnamed.NullChecks;
import unnamed.OneArgFunctionReference;
import unnamed.Origin;
import unnamed.OriginStore;
import unnamed.ParsedUrl;
import unnamed.PendingNavigation;
import unnamed.PreferenceStore;
import unnamed.ScopedMessageCapture;
import unnamed.ServiceLocator;
import unnamed.SettingsStore;
import unnamed.SlotHolder;
import unnamed.StateChecks;
import unnamed.Telemetry;
import unnamed.TelemetryContext;
import unnamed.TrackedDialog;
import unnamed.TrackedDialogDismissListener;
import unnamed.TwoArgFunctionReference;
import unnamed.UrlBuilder;

/**
 * webView and binding are only usable between onCreateView and onDestroyView; most methods reach
 * the views through requireBinding, which throws outside that window.
 */
public final class BrowserFragment extends BaseFragment {

    /**
     * Set of origins read under the store's own lock in getAllowedOrigin and handed to every
     * BrowserWebViewClient this fragment installs.
     */
    public final OriginStore urlAllowList;
    public final NavigationHandler navigationHandler;
    public final BackPressCallback backPressCallback;
    /**
     * Slots as used here: first is the root LinearLayout, second the address bar, third the error
     * view, fourth the loading dim view, fifth the WebView container.
     */
    public SlotHolder binding;
    /**
     * Null before restoreWebView succeeds, after creation fails, and once the WebView is destroyed
     * or handed to the activity.
     */
    public WebView webView;
    public final BrowserCallbacks webViewCallbacks;
    /**
     * Shared with each BrowserWebViewClient; this class writes the page URL into the third slot,
     * the NavigationSource into the fifth, and clears the first and fourth on restore.
     */
    public final SlotHolder navigationState;
    /**
     * Last URL shown in the address bar; it is the only value written to the saved state and the
     * source of getCurrentOrigin.
     */
    public String currentUrl;
    /**
     * Keeps the dialogs it shows so onDestroyView can dismiss every one still open.
     */
    public final DialogTracker dialogManager;
    public final SettingsStore settingsStore;
    public final PreferenceStore preferences;

    public BrowserFragment() {
        this.urlAllowList = (OriginStore) ServiceLocator.originStore.getValue();
        this.settingsStore = (SettingsStore) ServiceLocator.settingsStore.getValue();
        this.navigationHandler = ServiceLocator.navigationHandler();
        this.preferences = ServiceLocator.preferenceStore();
        this.navigationState = new SlotHolder();
        this.currentUrl = "https://www.google.com";

        final var dialogManager = new DialogTracker(new BrowserFragmentAction(this, 0));
        this.dialogManager = dialogManager;

        // Bundle of function references to dialogManager.showTracked and to this fragment's
        // methods, so holders of the bundle can call back without a direct fragment reference.
        final BrowserCallbacks callbacks = new BrowserCallbacks(0);

        callbacks.fragmentAction = new BrowserFragmentAction(this, 1);

        callbacks.showTrackedDialog = new TwoArgFunctionReference(
                2,
                dialogManager,
                DialogTracker.class,
                "showTracked",
                "showTracked(Lkotlin/jvm/functions/Function0;Lkotlin/jvm/functions/Function1;)Landroidx/appcompat/app/AlertDialog;",
                0,
                0,
                0);

        callbacks.showUnsupportedLink = new OneArgFunctionReference(
                1,
                this,
                BrowserFragment.class,
                "showUnsupportedLinkMessage",
                "showUnsupportedLinkMessage(Ljava/lang/String;)V",
                0,
                0,
                0);

        callbacks.secondFragmentAction = new BrowserFragmentAction(this, 2);

        callbacks.confirmOverrideDownload = new TwoArgFunctionReference(
                2,
                this,
                BrowserFragment.class,
                "confirmDownloadFromCertificateOverride",
                "confirmDownloadFromCertificateOverride(Lcom/gardato/dstorm/models/Url;Lcom/gardato/dstorm/modules/browser/BrowserDownloadHandoff;)V",
                0,
                0,
                1);

        // The listener takes the whole bundle; this same instance is installed on each WebView in
        // createWebView and restoreWebView.
        callbacks.downloadListener = new BrowserDownloadListener(callbacks);

        webViewCallbacks = callbacks;

        // Enabled or disabled by updateNavigationButtons and registered in onViewCreated against
        // the view lifecycle.
        backPressCallback = new BackPressCallback(0, this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        final View view = inflater.inflate(com.hwkrbbt.downloadall.R.layout.fragment_browser, container, false);
        // Tracks the view being looked up so a missing one can be reported by name.
        int missingId = com.hwkrbbt.downloadall.R.id.addressBar;
        final var addressBar = (BrowserAddressBarView) ViewBindings.findChildViewById(view, com.hwkrbbt.downloadall.R.id.addressBar);
        // missingId is set before each lookup, so the exception names the first view absent; with
        // the address bar found and the error view missing, the message names browserErrorView.
        if (addressBar != null) {
            missingId = com.hwkrbbt.downloadall.R.id.browserErrorView;
            final var errorView = (BrowserErrorView) ViewBindings.findChildViewById(view, com.hwkrbbt.downloadall.R.id.browserErrorView);
            if (errorView != null) {
                missingId = com.hwkrbbt.downloadall.R.id.browserLoadingDimView;
                final View loadingDimView = ViewBindings.findChildViewById(view, com.hwkrbbt.downloadall.R.id.browserLoadingDimView);
                if (loadingDimView != null) {
                    missingId = com.hwkrbbt.downloadall.R.id.webViewContainer;
                    final var webViewContainer = (FrameLayout) ViewBindings.findChildViewById(view, com.hwkrbbt.downloadall.R.id.webViewContainer);
                    if (webViewContainer != null) {
                        binding = new SlotHolder((LinearLayout) view, addressBar, errorView, loadingDimView, webViewContainer, 1);
                        return (LinearLayout) requireBinding().first;
                    }
                }
            }
        }
        NullChecks.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return null;
    }

    @Override
    public final void onDestroyView() {
        // Drops any download still waiting in the callbacks before the view goes away.
        webViewCallbacks.pendingDownload = null;

        final Set dialogs = dialogManager.dialogs;
        // Walks a snapshot and clears each dismiss listener first, so the listeners attached in
        // showUnsupportedLinkMessage don't run while the set is walked; the set is then emptied
        // directly.
        for (TrackedDialog dialog : (List<TrackedDialog>) CollectionsKt.toList(dialogs)) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        dialogs.clear();

        final var webView = this.webView;
        if (webView != null) {
            final var activity = getActivity() instanceof MainActivity mainActivity ? mainActivity : null;

            // Without a live MainActivity the WebView is destroyed; the page comes back later only
            // through the URL written in onSaveInstanceState.
            if (activity == null || activity.isFinishing() || activity.isChangingConfigurations()) {
                destroyWebView(webView);
            } else {
                // Hand the WebView over to the activity so it survives the view being recreated.
                this.webView = null;
                // Detaching the download listener and swapping in a plain WebViewClient leaves the
                // parked WebView with no callbacks into this fragment; restoreWebView installs
                // both again.
                webView.setDownloadListener(null);
                webView.setWebViewClient(new WebViewClient());

                // Removing it from the old container lets restoreWebView add it to the next view's
                // container.
                final var parent = webView.getParent() instanceof ViewGroup group ? group : null;
                if (parent != null) parent.removeView(webView);

                final var callbackActivity = getActivity() instanceof MainActivity mainActivity ? mainActivity : null;
                // A different WebView already cached on the activity is destroyed first; if this
                // same one is cached, nothing changes.
                if (callbackActivity != null && callbackActivity.cachedWebView != webView) {
                    callbackActivity.destroyCachedWebView();
                    callbackActivity.cachedWebView = webView;
                }
            }
        }

        ((BrowserAddressBarView) requireBinding().second).setCallbacks(null);
        ((BrowserErrorView) requireBinding().third).setOnRetryWebViewRequested(null);

        // From here on requireBinding throws until onCreateView runs again.
        binding = null;

        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        // The WebView is paused before super.onPause and resumed after super.onResume, mirroring
        // the fragment's own order.
        if (webView != null) webView.onPause();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (webView != null) webView.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // restoreWebView reads this same key back to reload the page.
        outState.putString("BrowserFragment.currentPageUrl", currentUrl);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tying the callback to the view lifecycle owner removes it when the view is destroyed.
        requireActivity().getBackPressDispatcher().addCallback(backPressCallback, getViewLifecycleOwner());

        ((BrowserAddressBarView) requireBinding().second).setCallbacks(new AddressBarCallbacks(4, this));
        final var addressBar = (BrowserAddressBarView) requireBinding().second;
        // The address bar shows currentUrl and its warning before any WebView exists, so a failed
        // creation still leaves the last URL visible.
        addressBar.currentUrl = currentUrl;
        addressBar.refreshAddressText();
        updateSecurityWarning();

        ((BrowserErrorView) requireBinding().third).setOnRetryWebViewRequested(new NoArgFunctionReference(0, this, BrowserFragment.class, "retryBrowserWebView", "retryBrowserWebView()V", 0, 0, 0));

        // The pending navigation is cleared on the activity so it is used once; its URL becomes
        // restoreWebView's initialUrl.
        final var activity = getActivity() instanceof MainActivity mainActivity ? mainActivity : null;
        final PendingNavigation initialNavigation;
        if (activity != null) {
            initialNavigation = activity.pendingNavigation;
            activity.pendingNavigation = null;
        } else {
            initialNavigation = null;
        }
        // restored is null when no WebView could be created, and then no breadcrumb is sent;
        // otherwise restored_state is "true" or "false".
        final var restored = restoreWebView(savedInstanceState, true, initialNavigation != null ? initialNavigation.request.url : null);
        if (restored != null) {
            Telemetry.addBreadcrumb("browser", "Browser opened", Collections.singletonMap("restored_state", String.valueOf(restored.booleanValue())));
        }
    }

    /**
     * Builds a WebView with JavaScript and DOM storage on and file and content access off, plus
     * this fragment's client and download listener. A RuntimeException from the constructor is
     * caught by restoreWebView.
     */
    public final WebView createWebView() {
        final var webView = new WebView(requireContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final var settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setMediaPlaybackRequiresUserGesture(true);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        webView.setWebViewClient(new BrowserWebViewClient(navigationState, urlAllowList, this));
        webView.setDownloadListener((BrowserDownloadListener) webViewCallbacks.downloadListener);

        final var cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // CookieManager is process-wide, so setAcceptCookie applies to every WebView, while the
        // third-party setting is per WebView.
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        return webView;
    }

    /**
     * Clears the field only when it points at this WebView, detaches callbacks and stops loading
     * before destroy, and removes it from its parent first so destroy never runs while it is
     * attached.
     */
    public final void destroyWebView(WebView webView) {
        if (webView == null) return;

        if (this.webView == webView) this.webView = null;

        webView.setWebViewClient(new WebViewClient());
        webView.setDownloadListener(null);
        webView.stopLoading();

        final var parent = webView.getParent() instanceof ViewGroup group ? group : null;
        if (parent != null) parent.removeView(webView);

        webView.destroy();
    }

    /**
     * Returns the live binding or throws IllegalStateException with a fixed message.
     */
    public final SlotHolder requireBinding() {
        final var binding = this.binding;
        if (binding != null) return binding;

        StateChecks.throwIllegalState("BrowserFragment binding used outside view lifecycle");
        return null;
    }

    /**
     * Returns the current origin only when the store holds it; for a URL that fails to parse or an
     * origin not in the store it returns null.
     */
    public final Origin getAllowedOrigin() {
        final var origin = getCurrentOrigin();
        if (origin != null) {
            final OriginStore store = this.urlAllowList;
            boolean contains;
            synchronized (store) {
                contains = store.origins.contains(origin);
            }
            if (contains) return origin;
        }
        return null;
    }

    public final Origin getCurrentOrigin() {
        Origin origin = null;
        ParsedUrl parsed = null;
        try {
            final var builder = new UrlBuilder();
            builder.parse(null, this.currentUrl);
            parsed = builder.build();
        } catch (IllegalArgumentException e) {
            // Not a parseable URL, so there is no origin.
        }
        if (parsed != null) {
            // Locale.US keeps the lowercasing free of locale rules such as Turkish dotted and
            // dotless i.
            final String scheme = parsed.scheme.toLowerCase(Locale.US);
            final String host = parsed.host.toLowerCase(Locale.US);
            origin = new Origin(scheme, parsed.port, host);
        }
        return origin;
    }

    /**
     * Without a WebView it first calls restoreWebView with no saved state and autoLoad false,
     * which attaches one without loading a page; if creation failed the call returns with nothing
     * loaded.
     */
    public final void navigateTo(String url, NavigationSource reason) {
        if (webView == null) {
            restoreWebView(null, false, null);
            if (webView == null) return;
        }

        // The source is stored before beginNavigation so the client sees why this load started.
        navigationState.fifth = reason;
        navigationState.beginNavigation(url);

        setAddressText(url, true);
        ((BrowserAddressBarView) requireBinding().second).clearAddressFocus();

        updateNavigationButtons();
        setLoading(true);
        webView.loadUrl(url);
    }

    public final void updateNavigationState() {
        // Unlike most methods here, this and refreshLoading return quietly when the view is gone
        // instead of throwing.
        if (binding == null) return;

        updateNavigationButtons();
    }

    public final void refreshLoading(boolean isLoading) {
        // Also skipped when the fragment has no context.
        if (binding == null || getContext() == null) return;

        setLoading(isLoading);
    }

    public final void showUnsupportedLinkMessage(final String url) {
        if (binding == null) return;

        // TelemetryContext.attributes are added after the URL description, so a shared key takes
        // the context value.
        final Map<String, Object> event = new LinkedHashMap<>();
        event.putAll(Diagnostics.describeUrl(url));
        event.putAll(TelemetryContext.attributes);
        Telemetry.addBreadcrumb("browser.navigation", "Unsupported page navigation blocked", event);

        final DialogTracker tracker = dialogManager;
        final var callback = new DialogCallback(1);
        // Without an activity no dialog is shown; a dialog is tracked only if showDialog returned
        // one.
        final BaseActivity activity = tracker.owner.fragment.getActivity();
        if (activity != null) {
            final var builder = new DialogBuilder(activity);
            builder.setTitle(com.hwkrbbt.downloadall.R.string.browser_unsupportedLink_title);
            builder.setMessage(com.hwkrbbt.downloadall.R.string.browser_unsupportedLink_message);
            DialogHelper.applyDefaultButtons(builder);
            final Dialog dialog = DialogHelper.showDialog(builder, activity, callback);
            if (dialog != null) {
                tracker.dialogs.add(dialog);
                dialog.setOnDismissListener(new TrackedDialogDismissListener(0, tracker, dialog));
            }
        }
    }

    /**
     * @return {@code true} when content was restored from a cached WebView or saved state,
     * {@code false} when no saved page was available,
     * or {@code null} when the WebView could not be created
     */
    public final Boolean restoreWebView(Bundle savedInstanceState, boolean autoLoad, String initialUrl) {
        // Taking the cached WebView clears it on the activity, so only this fragment holds it
        // afterwards.
        final var activity = getActivity() instanceof MainActivity mainActivity ? mainActivity : null;
        final var cachedWebView = activity != null ? activity.cachedWebView : null;
        if (activity != null) activity.cachedWebView = null;

        var activeWebView = cachedWebView;

        // On a creation failure it logs a warning, reports the exception and root cause types when
        // telemetry is enabled, hides the address bar and container, shows the error view with
        // WebViewUnavailable, and returns null.
        if (activeWebView == null) {
            try {
                activeWebView = createWebView();
            } catch (RuntimeException e) {
                Log.w("Unknown", "[" + Thread.currentThread().getName() + "] Browser WebView unavailable", e);
                // Without a cause the exception itself counts as the root cause.
                final Throwable rootCause = e.getCause() != null ? Diagnostics.rootCause(e.getCause()) : e;
                final Map attributes = MapsKt.mapOf(new Pair[]{
                        new Pair("exception_type", e.getClass().getName()),
                        new Pair("root_exception_type", rootCause.getClass().getName())});
                final SentryLevel level = SentryLevel.WARNING;
                if (Telemetry.enabled) {
                    if (attributes.isEmpty()) {
                        Sentry.captureMessage("Browser WebView unavailable", level);
                    } else {
                        Sentry.withScope(new ScopedMessageCapture(attributes, "Browser WebView unavailable", level, 2));
                    }
                }

                setLoading(false);
                ((BrowserAddressBarView) requireBinding().second).setVisibility(View.GONE);
                ((FrameLayout) requireBinding().fifth).setVisibility(View.GONE);
                ((BrowserErrorView) requireBinding().third).setReason(BrowserErrorReason.WebViewUnavailable);
                ((BrowserErrorView) requireBinding().third).setVisibility(View.VISIBLE);
                activeWebView = null;
            }
            if (activeWebView == null) return null;
        }

        // Set before any further UI work so navigateTo, called below for a cached WebView, finds
        // it.
        webView = activeWebView;

        ((BrowserAddressBarView) requireBinding().second).setVisibility(View.VISIBLE);
        ((FrameLayout) requireBinding().fifth).setVisibility(View.VISIBLE);
        ((BrowserErrorView) requireBinding().third).setVisibility(View.GONE);

        // A cached WebView arrives with a plain client and no listener, so both are installed
        // again here.
        activeWebView.setWebViewClient(new BrowserWebViewClient(navigationState, urlAllowList, this));
        activeWebView.setDownloadListener((BrowserDownloadListener) webViewCallbacks.downloadListener);

        ((FrameLayout) requireBinding().fifth).removeAllViews();
        final var parent = activeWebView.getParent() instanceof ViewGroup group ? group : null;
        if (parent != null) parent.removeView(activeWebView);
        ((FrameLayout) requireBinding().fifth).addView(activeWebView);

        var url = "https://www.google.com";

        // A cached WebView keeps its page, so nothing reloads: the URL comes from getUrl, falling
        // back to the default start URL, and an initialUrl then starts an ADD_ITEM_FLOW
        // navigation; the result is TRUE.
        if (cachedWebView != null) {
            // A WebView kept by the activity still shows its page; only the state needs syncing.
            final var restoredUrl = cachedWebView.getUrl();
            if (restoredUrl != null) url = restoredUrl;
            navigationState.first = null;
            navigationState.fourth = null;
            navigationState.third = url;
            setAddressText(url, true);
            setLoading(false);
            updateNavigationButtons();
            if (initialUrl != null) {
                navigateTo(initialUrl, NavigationSource.ADD_ITEM_FLOW);
            }
            return Boolean.TRUE;
        }

        final var savedUrl = savedInstanceState != null
                ? savedInstanceState.getString("BrowserFragment.currentPageUrl")
                : null;

        // A saved URL is reloaded with source INITIAL and the result is TRUE; initialUrl is not
        // used on this path.
        if (savedUrl != null) {
            navigationState.first = null;
            navigationState.fourth = null;
            navigationState.third = savedUrl;
            navigationState.fifth = NavigationSource.INITIAL;
            setAddressText(savedUrl, true);
            setLoading(true);
            updateNavigationButtons();
            activeWebView.loadUrl(savedUrl);
            return Boolean.TRUE;
        }

        // Fresh path, result FALSE. From onViewCreated with no pending or saved URL, autoLoad is
        // true, so the default start URL loads with source INITIAL. From navigateTo autoLoad is
        // false, so loading is turned off and nothing loads.
        if (initialUrl != null) url = initialUrl;
        setLoading(autoLoad);
        if (autoLoad) {
            navigationState.fifth = initialUrl == null ? NavigationSource.INITIAL : NavigationSource.ADD_ITEM_FLOW;
            setAddressText(url, true);
            activeWebView.loadUrl(url);
        }

        return Boolean.FALSE;
    }

    /**
     * The dim overlay shows exactly while the address bar is in its loading state.
     */
    public final void setLoading(boolean loading) {
        ((BrowserAddressBarView) requireBinding().second).setLoading(loading);
        ((View) requireBinding().fourth).setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Back handling stays enabled while the address bar has unsaved edits or the WebView has
     * history; this is recomputed after navigations and restores.
     */
    public final void updateNavigationButtons() {
        backPressCallback.setEnabled(
                ((BrowserAddressBarView) requireBinding().second).dirty || (webView != null && webView.canGoBack()));
    }

    /**
     * currentUrl and the warning always update; only the visible text refresh is skipped.
     */
    public final void setAddressText(String url, boolean forceUpdate) {
        this.currentUrl = url;
        updateSecurityWarning();
        final var addressBar = (BrowserAddressBarView) requireBinding().second;
        addressBar.currentUrl = url;
        // Don't overwrite what the user is typing unless forced.
        if (!forceUpdate && ((EditText) addressBar.binding.input).hasFocus() && addressBar.dirty) return;
        addressBar.refreshAddressText();
    }

    /**
     * The warning depends on currentUrl, so setAddressText calls this after every URL change.
     */
    public final void updateSecurityWarning() {
        final var allowedOrigin = getAllowedOrigin();
        ((BrowserAddressBarView) requireBinding().second).setSecurityWarning(allowedOrigin != null ? allowedOrigin.securityWarning() : null);
    }
}
