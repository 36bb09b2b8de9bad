package com.gardato.dstorm.modules.browser;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.hwkrbbt.downloadall.R;

import java.net.IDN;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

import unnamed.ParsedUrlBuilder;
import unnamed.DialogAction;
import unnamed.ParsedUrl;
import unnamed.Unreachable;
import unnamed.AddressTextWatcher;
import unnamed.StringOps;
import unnamed.SchemeMatch;
import unnamed.FragmentCallbacks;
import unnamed.EmptyMaps;
import unnamed.TextChangeHandler;
import unnamed.SchemePattern;
import unnamed.ViewRunnable;
import unnamed.ValuePair;
import unnamed.IntInterval;
import unnamed.ClosedIntInterval;
import unnamed.StringComparisons;
import unnamed.SiteInfoAction;
import unnamed.Analytics;
import unnamed.AddressFocusListener;
import unnamed.EditorActionListener;
import unnamed.SlotHolder;
import unnamed.AddressBarBinding;
import unnamed.AddressKeyListener;
import unnamed.NavigationSource;
import unnamed.ClickListener;
import unnamed.AddressBarCallbacks;
import unnamed.ActionKind;
import unnamed.Origin;
import unnamed.UrlFormatter;
import unnamed.DialogStyle;
import unnamed.DialogTracker;

public final class BrowserAddressBarView extends MaterialCardView {
    public final AddressBarBinding binding;
    public AddressBarCallbacks callbacks;
    /**
     * The URL the bar falls back to when editing ends. Typed text is compared with it to decide
     * whether the bar is dirty, and it starts out empty.
     */
    public String currentUrl = "";
    public boolean addressFocused;
    /**
     * True only while the focused input holds text that differs from currentUrl. It changes only
     * through setDirty, which tells the fragment about each change.
     */
    public boolean dirty;
    public boolean loading;
    /**
     * Set only for the length of setAddressBarText, so text replaced by code is not counted as a
     * user edit.
     */
    public boolean suppressTextWatcher;

    /**
     * On gaining focus the styled display text is replaced by the plain currentUrl, which drops
     * the colour spans, and a ViewRunnable is posted to the input. On losing focus, dirty is
     * cleared and the display form is rebuilt. The action button is refreshed last because the
     * kind it shows depends on focus.
     */
    public static void onAddressFocusChanged(BrowserAddressBarView view, boolean focused) {
        view.addressFocused = focused;
        AddressBarBinding binding = view.binding;
        ((EditText) binding.input).setCursorVisible(focused);
        if (focused) {
            view.setAddressBarText(view.currentUrl);
            ((EditText) binding.input).post(new ViewRunnable(1, view));
        } else {
            view.setDirty(false);
            view.refreshAddressText();
        }

        view.updateActionButton();
    }

    public static void onActionButtonClicked(BrowserAddressBarView view) {
        // The kind is worked out from focus and loading exactly as in updateActionButton, so a
        // click always matches the icon on screen.
        ActionKind kind;
        if (((EditText) view.binding.input).hasFocus()) {
            kind = ActionKind.GO;
        } else {
            kind = view.loading ? ActionKind.LOADING : ActionKind.REFRESH;
        }

        // Ordinal 0 submits the typed text and ordinal 1 reloads. Ordinal 2 is the state in which
        // updateActionButton hides this button, so a click there does nothing.
        switch (kind.ordinal()) {
            case 0:
                view.submitAddress();
                break;
            case 1:
                AddressBarCallbacks callbacks = view.callbacks;
                if (callbacks != null) {
                    BrowserFragment fragment = (BrowserFragment) ((FragmentCallbacks) callbacks).fragment;
                    WebView webView = fragment.webView;
                    NavigationSource source = NavigationSource.REFRESH;
                    // With no WebView a reload becomes a fresh navigation to the fragment's
                    // current URL. Otherwise REFRESH is stored in navigationState before reload()
                    // is called.
                    if (webView == null) {
                        fragment.navigateTo(fragment.currentUrl, source);
                    } else {
                        SlotHolder navigationState = fragment.navigationState;
                        navigationState.fifth = source;
                        webView.reload();
                    }
                }
                break;
            case 2:
                break;
            default:
                Unreachable.fail();
                break;
        }
    }

    public static void onAddressTextChanged(BrowserAddressBarView view, CharSequence text) {
        // Only edits made while the input has focus count. For example, typing text equal to
        // currentUrl sets dirty back to false.
        if (!view.suppressTextWatcher && ((EditText) view.binding.input).hasFocus()) {
            view.setDirty(!Intrinsics.areEqual(text.toString(), view.currentUrl));
        }
    }

    public static boolean onEditorAction(BrowserAddressBarView view, int actionId, KeyEvent event) {
        // A null event limits this handler to IME Go or Done actions. Key events that arrive with
        // an event object are left to onAddressKey.
        if (event == null && (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE)) {
            view.submitAddress();
            return true;
        }

        return false;
    }

    public static boolean onAddressKey(BrowserAddressBarView view, int keyCode, KeyEvent event) {
        // Both the down and up events of Enter are consumed, so the EditText never acts on the
        // down event. Submission runs only on ACTION_UP, which gives one submit per press.
        if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_NUMPAD_ENTER) {
            return false;
        }

        if (event.getAction() == KeyEvent.ACTION_UP) {
            view.submitAddress();
        }

        return true;
    }

    public static void onSecurityButtonClicked(BrowserAddressBarView view) {
        // The site-info dialog opens only when callbacks exist and the fragment reports an origin.
        // Otherwise the click is ignored.
        AddressBarCallbacks callbacks = view.callbacks;
        if (callbacks != null) {
            BrowserFragment fragment = (BrowserFragment) ((FragmentCallbacks) callbacks).fragment;
            Origin origin = fragment.getCurrentOrigin();
            if (origin != null) {
                DialogTracker dialogManager = fragment.dialogManager;
                SiteInfoAction siteInfoAction = new SiteInfoAction(0, fragment, origin);
                DialogAction dialogAction = new DialogAction(2, origin, siteInfoAction);
                dialogManager.showTracked(new DialogStyle(1), dialogAction);
            }
        }
    }

    /**
     * Focus is cleared before refreshAddressText runs, so its hasFocus() check is false and the
     * dimmed display form is built rather than the plain text.
     */
    public final void clearAddressFocus() {
        ((EditText) this.binding.input).clearFocus();
        this.hideKeyboard();
        this.setDirty(false);
        this.refreshAddressText();
    }

    public final void hideKeyboard() {
        // The service is cast only if it really is an InputMethodManager; in any other case hiding
        // the keyboard is skipped.
        Object service = this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        InputMethodManager manager;
        if (!(service instanceof InputMethodManager)) {
            manager = null;
        } else {
            manager = (InputMethodManager) service;
        }

        if (manager != null) {
            manager.hideSoftInputFromWindow(((EditText) this.binding.input).getWindowToken(), 0);
        }
    }

    /**
     * When focused, the bar shows the raw URL. When unfocused, the URL is parsed and, if that
     * succeeds, its normalised form is shown with dimmed spans. If parsing fails, the raw
     * currentUrl is shown with no styling.
     */
    public final void refreshAddressText() {
        boolean hasFocus = ((EditText) this.binding.input).hasFocus();
        String url = this.currentUrl;
        CharSequence text = url;
        if (hasFocus) {
            this.setAddressBarText(text);
            return;
        }

        ParsedUrl parsedUrl = null;
        try {
            ParsedUrlBuilder urlBuilder = new ParsedUrlBuilder();
            urlBuilder.parse(null, url);
            parsedUrl = urlBuilder.build();
        } catch (IllegalArgumentException e) {
        }

        if (parsedUrl != null) {
            String fullUrl = parsedUrl.url;
            int schemeEnd = StringOps.indexOfString(6, fullUrl, "://", false);
            int hostStart;
            if (schemeEnd >= 0) {
                hostStart = schemeEnd + 3;
            } else {
                hostStart = 0;
            }

            int hostEnd = StringOps.indexOfAny(fullUrl, new char[]{}, hostStart, false);
            // If no end marker is found, the host runs to the end of the string and only the
            // leading span applies.
            if (hostEnd < 0) {
                hostEnd = fullUrl.length();
            }

            // Dim everything around the host part
            int color = this.getContext().getColor(R.color.onSurfaceVariant);
            SpannableStringBuilder builder = new SpannableStringBuilder(fullUrl);
            if (hostStart > 0) {
                builder.setSpan(new ForegroundColorSpan(color), 0, hostStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (hostEnd < fullUrl.length()) {
                builder.setSpan(new ForegroundColorSpan(color), hostEnd, fullUrl.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            text = builder;
        }

        this.setAddressBarText(text);
    }

    /**
     * Blank input is ignored and focus stays put. Otherwise the trimmed text becomes a URL through
     * the bare-host, explicit-scheme or fallback path; editing then ends, the event is logged and
     * navigateTo is called.
     */
    public final void submitAddress() {
        AddressBarBinding binding = this.binding;
        Editable text = ((EditText) binding.input).getText();
        String submittedUrl = null;
        String input;
        if (text != null) {
            input = text.toString();
        } else {
            input = null;
        }

        if (input == null) {
            input = "";
        }

        if (StringOps.isBlank(input)) {
            return;
        }

        SchemePattern schemePattern = UrlFormatter.schemePattern;
        String trimmed = StringOps.trim(input).toString();
        // The authority is the part before the first '/', then before '?', then before '#'. For
        // example, "example.com:8080/a?b" gives "example.com:8080".
        String authority = StringOps.substringBefore(StringOps.substringBefore(StringOps.substringBefore(trimmed, '/'), '?'), '#');
        String url;
        // Two labelled blocks: "break resolved" leaves with url set, and "break invalid" drops to
        // the line that sets url to null.
        resolved:
        {
            // Any failed check means the input is not a bare host[:port]
            invalid:
            {
                if (authority.length() != 0) {
                    ValuePair hostAndPort;
                    // Bracketed IPv6 form. "[::1]:8080" finds ']' at 4, so the host is "[::1]",
                    // the rest is ":8080" and the port is "8080". A rest of ":" alone or of "x"
                    // gives no pair.
                    if (authority.startsWith("[")) {
                        int bracketEnd = StringOps.indexOfChar(authority, ']', 0, 6);
                        if (bracketEnd > 0) {
                            int hostEnd = bracketEnd + 1;
                            String bracketHost = authority.substring(0, hostEnd);
                            String rest = authority.substring(hostEnd);
                            if (rest.length() == 0) {
                                hostAndPort = new ValuePair(bracketHost, null);
                            } else if (rest.startsWith(":") && rest.length() > 1) {
                                hostAndPort = new ValuePair(bracketHost, StringOps.drop(1, rest));
                            } else {
                                hostAndPort = null;
                            }
                        } else {
                            hostAndPort = null;
                        }
                    } else {
                        // The split is at the last colon. For example, "localhost:3000" gives
                        // ("localhost", "3000"). An empty host, an empty port, or a host that
                        // still holds a colon, such as "a:b:80", gives no pair.
                        int colonIndex = StringOps.lastIndexOfChar(authority, ':', 0, 6);
                        if (colonIndex < 0) {
                            hostAndPort = new ValuePair(authority, null);
                        } else {
                            String plainHost = authority.substring(0, colonIndex);
                            String portText = authority.substring(colonIndex + 1);
                            if (plainHost.length() != 0 && portText.length() != 0 && !StringOps.containsChar(plainHost, ':')) {
                                hostAndPort = new ValuePair(plainHost, portText);
                            } else {
                                hostAndPort = null;
                            }
                        }
                    }

                    if (hostAndPort != null) {
                        String host = (String) hostAndPort.first;
                        String port = (String) hostAndPort.second;
                        if (port != null) {
                            // The port must parse as an integer from 1 up to the interval's upper
                            // bound. For example, "0", "abc" or "70000" makes the input not a bare
                            // host.
                            IntInterval portRange = new ClosedIntInterval(1, 65535, 1);
                            Integer portNumber = StringsKt.toIntOrNull(port);
                            if (portNumber == null) {
                                break invalid;
                            }

                            int portValue = portNumber;
                            if (1 > portValue || portValue > portRange.last) {
                                break invalid;
                            }
                        }

                        if (!StringsKt.equals(host, "localhost", true)) {
                            if (StringComparisons.startsWith(host, "[") && host.endsWith("]")) {
                                String address = StringOps.removeSuffix(StringOps.removePrefix(host, "["), "]");
                                if (!StringOps.containsChar(address, ':')) {
                                    break invalid;
                                }

                                for (int index = 0; index < address.length(); index++) {
                                    char ch = address.charAt(index);
                                    if (!Character.isDigit(ch)) {
                                        char lower = Character.toLowerCase(ch);
                                        if (('a' > lower || lower >= 'g') && ch != ':' && ch != '.') {
                                            break invalid;
                                        }
                                    }
                                }
                            } else if (!UrlFormatter.hostPattern.matches(host)) {
                                if (!StringOps.containsChar(host, '.')) {
                                    break invalid;
                                }

                                String asciiHost;
                                try {
                                    asciiHost = IDN.toASCII(host, IDN.USE_STD3_ASCII_RULES);
                                } catch (Exception e) {
                                    break invalid;
                                }

                                if (asciiHost.length() > 0 && CharsKt.equals(asciiHost.charAt(0), '.', false)
                                        || asciiHost.length() > 0 && CharsKt.equals(asciiHost.charAt(asciiHost.length() - 1), '.', false)) {
                                    break invalid;
                                }

                                List<String> labels = StringOps.split(asciiHost, new char[]{});
                                if (!labels.isEmpty()) {
                                    labelLoop:
                                    for (String label : labels) {
                                        if (label.length() > 0 && label.length() <= 63) {
                                            if (label.length() == 0) {
                                                throw new NoSuchElementException("Char sequence is empty.");
                                            }

                                            if (Character.isLetterOrDigit(label.charAt(0))) {
                                                if (label.length() == 0) {
                                                    throw new NoSuchElementException("Char sequence is empty.");
                                                }

                                                if (Character.isLetterOrDigit(label.charAt(label.length() - 1))) {
                                                    int index = 0;
                                                    while (true) {
                                                        if (index >= label.length()) {
                                                            continue labelLoop;
                                                        }

                                                        char ch = label.charAt(index);
                                                        if (!Character.isLetterOrDigit(ch) && ch != '-') {
                                                            break;
                                                        }

                                                        index++;
                                                    }
                                                }
                                            }
                                        }

                                        break invalid;
                                    }
                                }
                            }
                        }

                        String httpsUrl = "https://".concat(trimmed);
                        ParsedUrl httpsParsed = null;
                        try {
                            ParsedUrlBuilder urlBuilder = new ParsedUrlBuilder();
                            urlBuilder.parse(null, httpsUrl);
                            httpsParsed = urlBuilder.build();
                        } catch (IllegalArgumentException e) {
                        }

                        if (httpsParsed != null) {
                            url = httpsParsed.url;
                            break resolved;
                        }
                    }
                }
            }

            url = null;
        }

        if (url == null) {
            // The scheme is the matched text without its final character, lowercased with the root
            // locale. With no match the scheme is null.
            SchemeMatch match = SchemePattern.find(UrlFormatter.schemePattern, trimmed);
            String scheme;
            if (match != null) {
                String group = ((Matcher) match.matcher).group();
                int length = group.length() - 1;
                scheme = StringOps.take(length < 0 ? 0 : length, group).toLowerCase(Locale.ROOT);
            } else {
                scheme = null;
            }

            // Text with no scheme or with any scheme other than http or https goes to fallbackUrl,
            // and so does http or https text that fails to parse.
            if (!Intrinsics.areEqual(scheme, "http") && !Intrinsics.areEqual(scheme, "https")) {
                url = UrlFormatter.fallbackUrl(trimmed);
            } else {
                ParsedUrl parsedUrl = null;
                try {
                    ParsedUrlBuilder urlBuilder = new ParsedUrlBuilder();
                    urlBuilder.parse(null, trimmed);
                    parsedUrl = urlBuilder.build();
                } catch (IllegalArgumentException e) {
                }

                if (parsedUrl != null) {
                    url = parsedUrl.url;
                } else {
                    url = null;
                }

                if (url == null) {
                    url = UrlFormatter.fallbackUrl(trimmed);
                }
            }
        }

        ((EditText) binding.input).clearFocus();
        this.hideKeyboard();
        this.setDirty(false);
        this.refreshAddressText();
        AddressBarCallbacks callbacks = this.callbacks;
        if (callbacks != null) {
            FragmentCallbacks fragmentCallbacks = (FragmentCallbacks) callbacks;
            // The event properties are the lowercased URI scheme, when there is one, plus outcome
            // "navigate". A blank url adds no scheme entry.
            Map outcome = Collections.singletonMap("outcome", "navigate");
            LinkedHashMap properties = new LinkedHashMap();
            if (!StringOps.isBlank(url)) {
                submittedUrl = url;
            }

            Map schemeProperties;
            if (submittedUrl == null) {
                schemeProperties = EmptyMaps.INSTANCE;
            } else {
                Uri uri = Uri.parse(submittedUrl);
                LinkedHashMap uriProperties = new LinkedHashMap();
                String uriScheme = uri.getScheme();
                if (uriScheme != null) {
                    uriProperties.put("scheme", uriScheme.toLowerCase(Locale.US));
                }

                schemeProperties = uriProperties;
            }

            properties.putAll(schemeProperties);
            properties.putAll(outcome);
            Analytics.log("browser.address_bar", "Address bar submitted", properties);
            ((BrowserFragment) fragmentCallbacks.fragment).navigateTo(url, NavigationSource.ADDRESS_BAR);
        }
    }

    /**
     * Ordinal 0 shows the forward arrow with the "go" description, ordinal 1 shows the refresh
     * icon, and ordinal 2 hides the button in favour of the progress indicator. The focus handler
     * and setLoading call this again so the button stays in step.
     */
    public final void updateActionButton() {
        AddressBarBinding binding = this.binding;
        ActionKind kind;
        if (((EditText) binding.input).hasFocus()) {
            kind = ActionKind.GO;
        } else {
            kind = this.loading ? ActionKind.LOADING : ActionKind.REFRESH;
        }

        switch (kind.ordinal()) {
            case 0: {
                ImageButton actionButton = (ImageButton) binding.actionButton;
                actionButton.setVisibility(View.VISIBLE);
                ((CircularProgressIndicator) binding.progressIndicator).setVisibility(View.GONE);
                actionButton.setImageResource(R.drawable.ic_arrow_forward_24dp);
                actionButton.setContentDescription(this.getContext().getString(R.string.browser_address_action_go));
                break;
            }
            case 1: {
                ImageButton actionButton = (ImageButton) binding.actionButton;
                actionButton.setVisibility(View.VISIBLE);
                ((CircularProgressIndicator) binding.progressIndicator).setVisibility(View.GONE);
                actionButton.setImageResource(R.drawable.ic_refresh_24dp);
                actionButton.setContentDescription(this.getContext().getString(R.string.browser_address_action_refresh));
                break;
            }
            case 2:
                ((ImageButton) binding.actionButton).setVisibility(View.GONE);
                ((CircularProgressIndicator) binding.progressIndicator).setVisibility(View.VISIBLE);
                break;
            default:
                Unreachable.fail();
                break;
        }
    }

    /**
     * TextWatcher callbacks run inside setText, so raising the flag around the call is enough for
     * onAddressTextChanged to skip this change.
     */
    private final void setAddressBarText(CharSequence text) {
        this.suppressTextWatcher = true;
        ((EditText) this.binding.input).setText(text);
        this.suppressTextWatcher = false;
    }

    private final void setDirty(boolean dirty) {
        // The fragment hears only about real changes, so repeated setDirty(false) calls cause no
        // callbacks.
        if (this.dirty != dirty) {
            this.dirty = dirty;
            AddressBarCallbacks callbacks = this.callbacks;
            if (callbacks != null) {
                ((BrowserFragment) ((FragmentCallbacks) callbacks).fragment).onAddressBarDirtyChanged();
            }
        }
    }

    public final AddressBarCallbacks getCallbacks() {
        return this.callbacks;
    }

    public final String getCurrentUrl() {
        return this.currentUrl;
    }

    public final boolean getHasAddressFocus() {
        return this.addressFocused;
    }

    public final void setCallbacks(AddressBarCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
        this.updateActionButton();
    }

    public final void setSecurityWarning(String warning) {
        ImageButton securityButton = (ImageButton) this.binding.securityButton;
        // A null warning hides the security button. A non-null warning shows it and puts the
        // warning text into its content description.
        securityButton.setVisibility(warning != null ? View.VISIBLE : View.GONE);
        if (warning != null) {
            securityButton.setContentDescription(this.getContext().getString(R.string.browser_certificateIndicator_description, warning));
        }
    }

    public BrowserAddressBarView(Context context) {
        super(context);
        binding = AddressBarBinding.inflate(LayoutInflater.from(this.getContext()), this);
        EditText input = (EditText) binding.input;
        // The cursor stays hidden until onAddressFocusChanged shows it when the input gains focus.
        // All three constructors wire the same listeners.
        input.setCursorVisible(false);
        input.setOnFocusChangeListener(new AddressFocusListener(this));
        input.setOnEditorActionListener(new EditorActionListener(0, this));
        input.setOnKeyListener(new AddressKeyListener(this));
        ((ImageButton) binding.actionButton).setOnClickListener(new ClickListener(this, 0));
        ((ImageButton) binding.securityButton).setOnClickListener(new ClickListener(this, 1));
        input.addTextChangedListener(new AddressTextWatcher(new TextChangeHandler(3, this), input));
    }

    public BrowserAddressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = AddressBarBinding.inflate(LayoutInflater.from(this.getContext()), this);
        EditText input = (EditText) binding.input;
        input.setCursorVisible(false);
        input.setOnFocusChangeListener(new AddressFocusListener(this));
        input.setOnEditorActionListener(new EditorActionListener(0, this));
        input.setOnKeyListener(new AddressKeyListener(this));
        ((ImageButton) binding.actionButton).setOnClickListener(new ClickListener(this, 0));
        ((ImageButton) binding.securityButton).setOnClickListener(new ClickListener(this, 1));
        input.addTextChangedListener(new AddressTextWatcher(new TextChangeHandler(3, this), input));
    }

    public BrowserAddressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = AddressBarBinding.inflate(LayoutInflater.from(this.getContext()), this);
        EditText input = (EditText) binding.input;
        input.setCursorVisible(false);
        input.setOnFocusChangeListener(new AddressFocusListener(this));
        input.setOnEditorActionListener(new EditorActionListener(0, this));
        input.setOnKeyListener(new AddressKeyListener(this));
        ((ImageButton) binding.actionButton).setOnClickListener(new ClickListener(this, 0));
        ((ImageButton) binding.securityButton).setOnClickListener(new ClickListener(this, 1));
        input.addTextChangedListener(new AddressTextWatcher(new TextChangeHandler(3, this), input));
    }
}
