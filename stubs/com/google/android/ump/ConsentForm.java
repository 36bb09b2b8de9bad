/*
 * Only the dismissal listener; UMP's form type also has show.
 */
package com.google.android.ump;

/** STAND-IN for Google UMP's ConsentForm: only its dismissal callback. */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
