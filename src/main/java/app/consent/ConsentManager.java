/*
 * Wraps User Messaging Platform consent calls in RxJava types and builds log lines that describe
 * the current consent state. Each public flow starts its UMP call only when subscribed, and the
 * callbacks below pass a success or a FormError to the emitter only if it is still live.
 * loadConsentForm chains two steps: it refreshes consent info, then loads and shows the form if
 * required, and afterwards emits canRequestAds. Status getters and log helpers read
 * ConsentInformation through the application context on every call. The log text adds a summary of
 * IAB TCF values from the default shared preferences, with each read wrapped so that a failure
 * becomes a marker string instead of an exception.
 */
package app.consent;


import android.app.Activity;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.io.IOException;
import java.util.Map;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;

import kotlin.Result;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import kotlin.ResultKt;

import app.intent.AppModule;

import logging.Logger;

public final class ConsentManager {
    /**
     * The singleton lets the static callbacks below reach the instance helpers.
     */
    public static final ConsentManager INSTANCE = new ConsentManager();

    private ConsentManager() {
    }

    public final Completable requestConsentInfoUpdate(Activity activity) {
        // Completable.create defers the work, so nothing is requested until subscription, and each
        // subscription issues its own update request.
        return Completable.create(emitter -> emitConsentInfoUpdate(activity, emitter));
    }

    public final Completable createPrivacyOptionsForm(Activity activity) {
        // Subscribing shows the privacy options form and completes when it is dismissed without an
        // error.
        return Completable.create(emitter -> emitPrivacyOptionsForm(activity, emitter));
    }

    public final Single<Boolean> loadConsentForm(Activity activity) {
        return Single.create(emitter -> emitConsentForm(activity, emitter));
    }

    public final boolean canRequestAds() {
        return getConsentInformation().canRequestAds();
    }

    public final boolean isPrivacyOptionsRequired() {
        // Only REQUIRED counts, so both NOT_REQUIRED and UNKNOWN give false.
        return getConsentInformation().getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public final void logConsentStatus() {
        // Both log methods share describeConsentStatus and differ only in their prefix.
        Logger.log$default(Logger.INSTANCE, "ads consent: " + describeConsentStatus(), null, 2, null);
    }

    public final void logConsentChanged() {
        Logger.log$default(Logger.INSTANCE, "ads consent changed: " + describeConsentStatus(), null, 2, null);
    }

    private final String describeConsentStatus() {
        ConsentInformation consentInformation = getConsentInformation();
        boolean canRequestAds = consentInformation.canRequestAds();
        String consentStatusName = consentStatusName(consentInformation.getConsentStatus());
        ConsentInformation.PrivacyOptionsRequirementStatus privacyRequirement = consentInformation.getPrivacyOptionsRequirementStatus();
        boolean formAvailable = consentInformation.isConsentFormAvailable();
        String storedConsent = getStoredConsentSafe();
        // storedConsent already begins with ", " or is empty, so it is appended with no separator
        // of its own.
        return "canRequestAds: " + canRequestAds + ", consentStatus: " + consentStatusName + ", privacyOptionsRequirement: " + privacyRequirement + ", formAvailable: " + formAvailable + storedConsent;
    }

    private final ConsentInformation getConsentInformation() {
        // The application context is used rather than an Activity, so the status and log methods
        // work without one.
        return UserMessagingPlatform.getConsentInformation(AppModule.INSTANCE.getAppContext());
    }

    private final String consentStatusName(int status) {
        // Any int outside the four known constants is reported as UNEXPECTED followed by the raw
        // value in parentheses, so new statuses still log.
        if (status != ConsentInformation.ConsentStatus.UNKNOWN) {
            if (status != ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                if (status != ConsentInformation.ConsentStatus.REQUIRED) {
                    if (status != ConsentInformation.ConsentStatus.OBTAINED) {
                        return "UNEXPECTED(" + status + ")";
                    }
                    return "OBTAINED";
                }
                return "REQUIRED";
            }
            return "NOT_REQUIRED";
        }
        return "UNKNOWN";
    }

    private final String getStoredConsentSafe() {
        Object result;
        // Any throwable from the preference summary becomes a Result.Failure and is reported by
        // its simple class name, for example ", iabStoredConsent: <NullPointerException>", so
        // logging never throws from here.
        try {
            result = describeStoredConsent();
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (error == null) {
            return (String) result;
        }
        return ", iabStoredConsent: <" + error.getClass().getSimpleName() + ">";
    }

    // Summarizes the IAB TCF values stored in the default shared preferences.
    private final String describeStoredConsent() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppModule.INSTANCE.getAppContext());
        Object result;
        // If reading the preferences fails, the map ends up null and the summary reports prefs
        // unreadable instead of propagating the error.
        try {
            Map all = preferences.getAll();
            result = MapsKt.toMap(all);
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        if (result instanceof Result.Failure) {
            result = null;
        }
        Map map = (Map) result;
        if (map == null) {
            return ", iabStoredConsent: <prefs unreadable>";
        }
        String gdprApplies = toSanitizedString(map.get("IABTCF_gdprApplies"));
        if (gdprApplies == null) {
            gdprApplies = "";
        }
        String purposeConsents = toSanitizedString(map.get("IABTCF_PurposeConsents"));
        if (purposeConsents == null) {
            purposeConsents = "";
        }
        Integer tcStringLength = getTcStringLength(map);
        // The summary is reported as empty only when all three values are absent; a stored TC
        // string alone is enough to produce the detailed form.
        if (gdprApplies.length() == 0 && purposeConsents.length() == 0 && tcStringLength == null) {
            return ", iabStoredConsent: empty";
        }
        Object purposesResult;
        try {
            purposesResult = describePurposeConsents(purposeConsents);
        } catch (Throwable e) {
            purposesResult = ResultKt.createFailure(e);
        }
        // If the classification throws, purposes stays null and the iabPurposes part is left out,
        // as it is when describePurposeConsents returns null.
        String purposes = (String) (purposesResult instanceof Result.Failure ? null : purposesResult);
        // Each present part carries its own ", " prefix. For example, gdprApplies "1" with
        // purposeConsents "1101" and no TC string gives ", iabGdprApplies: 1, iabPurposeConsents:
        // 1101, iabPurposes: mixed".
        StringBuilder sb = new StringBuilder();
        if (gdprApplies.length() > 0) {
            sb.append(", iabGdprApplies: " + gdprApplies);
        }
        if (purposeConsents.length() > 0) {
            sb.append(", iabPurposeConsents: " + purposeConsents);
        }
        if (purposes != null) {
            sb.append(", iabPurposes: " + purposes);
        }
        if (tcStringLength != null) {
            sb.append(", transparencyConsentStringLen: " + tcStringLength);
        }
        return sb.toString();
    }

    // Classifies the purpose consent bits as all on, all off or mixed.
    private final String describePurposeConsents(String purposeConsents) throws IOException {
        if (purposeConsents.length() == 0) {
            return null;
        }
        // At most the first 10000 characters are scanned, and any character other than 0 or 1 is
        // dropped, so "1 1 0" is read as "110".
        CharSequence truncated = StringsKt.take(purposeConsents, Math.min(purposeConsents.length(), 10000));
        StringBuilder sb = new StringBuilder();
        int length = truncated.length();
        for (int i = 0; i < length; i++) {
            char c = truncated.charAt(i);
            if (c == '0' || c == '1') {
                sb.append(c);
            }
        }
        CharSequence digits = sb.toString();
        if (digits.length() == 0) {
            return null;
        }
        // Leading '1's are skipped. Reaching the end means every bit is '1', which gives allOn. At
        // the first other bit, which can only be '0', the whole string is checked: all zeros gives
        // allOff, and any '1' gives mixed. So "1101" stops at index 2, finds '1' at index 0 and
        // returns mixed, while "000" returns allOff.
        int i = 0;
        while (i < digits.length()) {
            if (digits.charAt(i) == '1') {
                i++;
                continue;
            }
            for (int j = 0; j < digits.length(); j++) {
                if (digits.charAt(j) != '0') {
                    return "mixed";
                }
            }
            return "allOff";
        }
        return "allOn";
    }

    private final Integer getTcStringLength(Map map) {
        Object result;
        Object length;
        try {
            Object tcString = map.get("IABTCF_TCString");
            // A String or any other CharSequence gives its length, and a missing key or any other
            // type gives null, so only the length of the TC string ever reaches the log.
            if (tcString instanceof String) {
                length = Integer.valueOf(((String) tcString).length());
            } else {
                length = tcString instanceof CharSequence ? Integer.valueOf(((CharSequence) tcString).length()) : null;
            }
            result = length;
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        return (Integer) (result instanceof Result.Failure ? null : result);
    }

    // Turns a stored preference value into a single trimmed line, or null when empty.
    private final String toSanitizedString(Object obj) {
        Object result;
        try {
            // A missing value returns null at once, before any conversion.
            if (obj == null) {
                return null;
            }
            String str;
            if (obj instanceof String) {
                str = (String) obj;
            } else if (obj instanceof Number) {
                str = ((Number) obj).toString();
            } else if (obj instanceof Boolean) {
                str = String.valueOf(((Boolean) obj).booleanValue());
            } else {
                // Both branches call toString, so every other type, CharSequence or not, is
                // converted the same way.
                str = obj instanceof CharSequence ? obj.toString() : obj.toString();
            }
            // "\r\n" is replaced first so a CRLF becomes one space rather than two, then lone \n
            // and \r, then the result is trimmed. For example " a\r\nb\n" becomes "a b". A value
            // that is blank after trimming gives null, so blank and missing are treated alike.
            String sanitized = StringsKt.trim(StringsKt.replace(StringsKt.replace(StringsKt.replace(str, "\r\n", " ", false), '\n', ' ', false), '\r', ' ', false)).toString();
            result = sanitized.length() <= 0 ? null : sanitized;
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        // An exception during conversion also yields null, so a bad preference value never stops
        // the summary.
        return (String) (result instanceof Result.Failure ? null : result);
    }

    private final Throwable createUmpException(FormError formError, String operation) {
        // The message names the operation, the UMP error code and its message, which lets the log
        // tell apart the four failure sites below.
        return new IllegalStateException("UMP " + operation + " failed (code=" + formError.getErrorCode() + "): " + formError.getMessage());
    }

    /**
     * Uses default request parameters. Each callback does nothing once the emitter is disposed.
     */
    private static final void emitConsentInfoUpdate(Activity activity, CompletableEmitter emitter) {
        INSTANCE.getConsentInformation().requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(), () -> onConsentInfoUpdated(emitter), formError -> handleConsentInfoRefreshError(emitter, formError));
    }

    private static final void onConsentInfoUpdated(CompletableEmitter emitter) {
        if (!emitter.isDisposed()) {
            emitter.onComplete();
        }
    }

    private static final void handleConsentInfoRefreshError(CompletableEmitter emitter, FormError formError) {
        if (!emitter.isDisposed()) {
            emitter.onError(INSTANCE.createUmpException(formError, "consent info refresh"));
        }
    }

    private static final void emitPrivacyOptionsForm(Activity activity, CompletableEmitter emitter) {
        // The single callback receives null when the form closes without an error, which completes
        // the Completable; a non-null FormError fails it.
        UserMessagingPlatform.showPrivacyOptionsForm(activity, formError -> onPrivacyOptionsFormDismissed(emitter, formError));
    }

    private static final void onPrivacyOptionsFormDismissed(CompletableEmitter emitter, FormError formError) {
        if (emitter.isDisposed()) {
            return;
        }
        if (formError != null) {
            emitter.onError(INSTANCE.createUmpException(formError, "privacy options form"));
        } else {
            emitter.onComplete();
        }
    }

    private static final void emitConsentForm(Activity activity, SingleEmitter<Boolean> emitter) {
        // Checking disposal before starting means a subscriber that has already disposed triggers
        // no UMP request at all.
        if (emitter.isDisposed()) {
            return;
        }
        ConsentInformation consentInformation = INSTANCE.getConsentInformation();
        // The same ConsentInformation reference is carried forward, so the final canRequestAds
        // reads the state that this refresh updated.
        consentInformation.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(), () -> showConsentForm(emitter, activity, consentInformation), formError -> onConsentUpdateFailed(emitter, formError));
    }

    private static final void showConsentForm(SingleEmitter<Boolean> emitter, Activity activity, ConsentInformation consentInformation) {
        // Disposal is checked again because the info update is asynchronous and the subscriber may
        // have gone away in the meantime.
        if (emitter.isDisposed()) {
            return;
        }
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> onConsentFormDismissed(emitter, consentInformation, formError));
    }

    private static final void onConsentFormDismissed(SingleEmitter<Boolean> emitter, ConsentInformation consentInformation, FormError formError) {
        if (emitter.isDisposed()) {
            return;
        }
        if (formError != null) {
            emitter.onError(INSTANCE.createUmpException(formError, "consent form"));
            return;
        }
        // The status is logged before emitting, and the emitted value is the current
        // canRequestAds, not whether a form was actually shown.
        INSTANCE.logConsentStatus();
        emitter.onSuccess(consentInformation.canRequestAds());
    }

    private static final void onConsentUpdateFailed(SingleEmitter<Boolean> emitter, FormError formError) {
        if (!emitter.isDisposed()) {
            // The label "consent info update" differs from the "consent info refresh" used by
            // requestConsentInfoUpdate, so the error message shows which flow failed.
            emitter.onError(INSTANCE.createUmpException(formError, "consent info update"));
        }
    }
}
