package app.consent;

import a9.b_2;
import a9.c_2;
import a9.q_2;

import aa.k0_2;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.io.IOException;
import java.util.Map;

import kotlin.ResultKt;

import app.intent.AppModule;

import logging.Logger;

import xa.p_2;

import z9.n_2;

/**
 * Singleton whose reads all go to the UMP ConsentInformation of the application context, so every
 * call sees the same stored state.
 */
public final class ConsentManager {
    public static final ConsentManager instance = new ConsentManager();

    private ConsentManager() {
    }

    /**
     * Completes or fails through emitConsentInfoUpdate.
     */
    public final b_2 requestConsentInfoUpdate(Activity activity) {
        b_2 completable = b_2.e(emitter -> emitConsentInfoUpdate(activity, emitter));
        return completable;
    }

    public final b_2 createPrivacyOptionsForm(Activity activity) {
        b_2 completable = b_2.e(emitter -> emitPrivacyOptionsForm(activity, emitter));
        return completable;
    }

    /**
     * Emits canRequestAds after the consent info refresh and, when required, the consent form.
     */
    public final a9.p_2 loadConsentForm(Activity activity) {
        a9.p_2 single = a9.p_2.d(emitter -> emitConsentForm(activity, emitter));
        return single;
    }

    public final boolean canRequestAds() {
        return getConsentInformation2().canRequestAds();
    }

    public final boolean isPrivacyOptionsRequired() {
        return getConsentInformation2().getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public final void logConsentStatus() {
        Logger.log$default(Logger.INSTANCE, "ads consent: " + describeConsentStatus(), null, 2, null);
    }

    public final void logConsentChanged() {
        Logger.log$default(Logger.INSTANCE, "ads consent changed: " + describeConsentStatus(), null, 2, null);
    }

    /**
     * storedConsent already begins with ", ", so it is appended without a separator.
     */
    private final String describeConsentStatus() {
        ConsentInformation consentInformation2 = getConsentInformation2();
        boolean canRequestAds = consentInformation2.canRequestAds();
        String consentStatusName = consentStatusName(consentInformation2.getConsentStatus());
        ConsentInformation.PrivacyOptionsRequirementStatus privacyRequirement = consentInformation2.getPrivacyOptionsRequirementStatus();
        boolean formAvailable = consentInformation2.isConsentFormAvailable();
        String storedConsent = getStoredConsentSafe();
        return "canRequestAds: " + canRequestAds + ", consentStatus: " + consentStatusName + ", privacyOptionsRequirement: " + privacyRequirement + ", formAvailable: " + formAvailable + storedConsent;
    }

    private final ConsentInformation getConsentInformation2() {
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(AppModule.INSTANCE.getAppContext());
        return consentInformation;
    }

    /**
     * Codes follow ConsentInformation.ConsentStatus: 0 UNKNOWN, 1 NOT_REQUIRED, 2 REQUIRED, 3
     * OBTAINED. Any other value, for example 7, gives "UNEXPECTED(7)".
     */
    private final String consentStatusName(int status) {
        if (status != 0) {
            if (status != 1) {
                if (status != 2) {
                    if (status != 3) {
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

    /**
     * Any throwable from describeStoredConsent is reported by its simple class name, for example
     * ", iabStoredConsent: <ClassCastException>", so the status log line is still produced.
     */
    private final String getStoredConsentSafe() {
        Object result;
        try {
            n_2.a_2 companion = n_2.m;
            result = n_2.b(describeStoredConsent());
        } catch (Throwable e) {
            n_2.a_2 companion = n_2.m;
            result = n_2.b(ResultKt.createFailure(e));
        }
        Throwable error = n_2.d(result);
        if (error == null) {
            return (String) result;
        }
        return ", iabStoredConsent: <" + error.getClass().getSimpleName() + ">";
    }

    // Summarizes the IAB TCF values stored in the default shared preferences.
    private final String describeStoredConsent() {
        // If reading all preferences throws, the map is null and the unreadable marker is
        // returned.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppModule.INSTANCE.getAppContext());
        Object result;
        try {
            n_2.a_2 companion = n_2.m;
            Map all = preferences.getAll();
            result = n_2.b(k0_2.r(all));
        } catch (Throwable e) {
            n_2.a_2 companion = n_2.m;
            result = n_2.b(ResultKt.createFailure(e));
        }
        if (n_2.f(result)) {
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
        // The values are reported as empty only when all three TCF values are absent or blank.
        if (gdprApplies.length() == 0 && purposeConsents.length() == 0 && tcStringLength == null) {
            return ", iabStoredConsent: empty";
        }
        Object purposesResult;
        try {
            n_2.a_2 companion = n_2.m;
            purposesResult = n_2.b(describePurposeConsents(purposeConsents));
        } catch (Throwable e) {
            n_2.a_2 companion = n_2.m;
            purposesResult = n_2.b(ResultKt.createFailure(e));
        }
        // A failing purpose summary is dropped, and the other fields are still reported.
        String purposes = (String) (n_2.f(purposesResult) ? null : purposesResult);
        // Example: gdprApplies 1, PurposeConsents "1111" and a 120-character TC string give ",
        // iabGdprApplies: 1, iabPurposeConsents: 1111, iabPurposes: allOn,
        // transparencyConsentStringLen: 120".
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
    private final String describePurposeConsents(String str) throws IOException {
        // Empty input gives null, and so does input with no '0' or '1' characters.
        if (str.length() == 0) {
            return null;
        }
        // The length passed here is capped at 10000 characters.
        CharSequence truncated = p_2.R0(str, Math.min(str.length(), 10000));
        StringBuilder sb = new StringBuilder();
        int length = truncated.length();
        for (int i = 0; i < length; i++) {
            char charAt = truncated.charAt(i);
            // Every other character is skipped, so "1,0,1" is read as "101".
            if (charAt == '0' || charAt == '1') {
                sb.append(charAt);
            }
        }
        CharSequence digits = sb.toString();
        if (digits.length() == 0) {
            return null;
        }
        // The first '0' triggers a full rescan: any '1' means "mixed", as in "110", and only zeros
        // give "allOff". Without any '0' the result is "allOn", as in "111".
        int i2 = 0;
        while (i2 < digits.length()) {
            if (digits.charAt(i2) == '1') {
                i2++;
                continue;
            }
            for (int i3 = 0; i3 < digits.length(); i3++) {
                if (digits.charAt(i3) != '0') {
                    return "mixed";
                }
            }
            return "allOff";
        }
        return "allOn";
    }

    /**
     * Only String or CharSequence values count. A missing key, any other type or a thrown
     * exception gives null.
     */
    private final Integer getTcStringLength(Map map) {
        Object result;
        Object length;
        try {
            n_2.a_2 companion = n_2.m;
            Object tcString = map.get("IABTCF_TCString");
            if (tcString instanceof String) {
                length = Integer.valueOf(((String) tcString).length());
            } else {
                length = tcString instanceof CharSequence ? Integer.valueOf(((CharSequence) tcString).length()) : null;
            }
            result = n_2.b(length);
        } catch (Throwable e) {
            n_2.a_2 companion = n_2.m;
            result = n_2.b(ResultKt.createFailure(e));
        }
        return (Integer) (n_2.f(result) ? null : result);
    }

    // Turns a stored preference value into a single trimmed line, or null when empty.
    private final String toSanitizedString(Object obj) {
        // Null input, an empty result and any exception all come back as null, so callers only
        // need a null check. Non-string values use their text form, so Integer 1 becomes "1" and
        // Boolean true becomes "true".
        Object result;
        try {
            n_2.a_2 companion = n_2.m;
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
                str = obj instanceof CharSequence ? obj.toString() : obj.toString();
            }
            String sanitized = p_2.O0(p_2.F(p_2.F(p_2.G(str, "\r\n", " ", false, 4, null), '\n', ' ', false, 4, null), '\r', ' ', false, 4, null)).toString();
            result = n_2.b(sanitized.length() <= 0 ? null : sanitized);
        } catch (Throwable e) {
            n_2.a_2 companion = n_2.m;
            result = n_2.b(ResultKt.createFailure(e));
        }
        return (String) (n_2.f(result) ? null : result);
    }

    /**
     * Example message: "UMP consent form failed (code=1): <message>".
     */
    private final Throwable createUmpException(FormError formError, String str) {
        return new IllegalStateException("UMP " + str + " failed (code=" + formError.getErrorCode() + "): " + formError.getMessage());
    }

    /**
     * Uses default request parameters. Each callback does nothing once emitter.d() returns true.
     */
    private static final void emitConsentInfoUpdate(Activity activity, c_2 emitter) {
        instance.getConsentInformation2().requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(), () -> onConsentInfoUpdated(emitter), formError -> handleConsentInfoRefreshError(emitter, formError));
    }

    private static final void onConsentInfoUpdated(c_2 emitter) {
        if (!emitter.d()) {
            emitter.a();
        }
    }

    private static final void handleConsentInfoRefreshError(c_2 emitter, FormError formError) {
        if (!emitter.d()) {
            emitter.onError(instance.createUmpException(formError, "consent info refresh"));
        }
    }

    private static final void emitPrivacyOptionsForm(Activity activity, c_2 emitter) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, formError -> onPrivacyOptionsFormDismissed(emitter, formError));
    }

    /**
     * A null formError means the form closed without error, and the emitter then completes.
     */
    private static final void onPrivacyOptionsFormDismissed(c_2 emitter, FormError formError) {
        if (emitter.d()) {
            return;
        }
        if (formError != null) {
            emitter.onError(instance.createUmpException(formError, "privacy options form"));
        } else {
            emitter.a();
        }
    }

    /**
     * Consent info is refreshed before the form is loaded, because UMP needs current consent info
     * to decide whether a form is required.
     */
    private static final void emitConsentForm(Activity activity, q_2 emitter) {
        if (emitter.d()) {
            return;
        }
        ConsentInformation consentInformation2 = instance.getConsentInformation2();
        consentInformation2.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(), () -> showConsentForm(emitter, activity, consentInformation2), formError -> onConsentUpdateFailed(emitter, formError));
    }

    private static final void showConsentForm(q_2 emitter, Activity activity, ConsentInformation consentInformation) {
        if (emitter.d()) {
            return;
        }
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> onConsentFormDismissed(emitter, consentInformation, formError));
    }

    /**
     * The status is logged before the result is emitted, and canRequestAds is read only after the
     * form has closed.
     */
    private static final void onConsentFormDismissed(q_2 emitter, ConsentInformation consentInformation, FormError formError) {
        if (emitter.d()) {
            return;
        }
        if (formError != null) {
            emitter.onError(instance.createUmpException(formError, "consent form"));
            return;
        }
        instance.logConsentStatus();
        emitter.b(consentInformation.canRequestAds());
    }

    private static final void onConsentUpdateFailed(q_2 emitter, FormError formError) {
        if (!emitter.d()) {
            emitter.onError(instance.createUmpException(formError, "consent info update"));
        }
    }
}
