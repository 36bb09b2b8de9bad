/*
 * Singleton of fixed strings, plus a night-mode check; chromeInductionTarget is a static shortcut
 * to the same value as getChromeInductionUrl.
 */
package app.config;

import android.content.res.Configuration;

import app.intent.AppModule;

/**
 * The app's fixed settings: page addresses, feedback address, version suffix and the current
 * night mode.
 */
public final class AppConfig {
    public static final AppConfig INSTANCE = new AppConfig();

    private AppConfig() {
    }

    public static final String chromeInductionTarget() {
        return INSTANCE.getChromeInductionUrl();
    }

    public final String getChromeInductionUrl() {
        return "https://sites.google.com/site/brirevel/download-all/howto-chrome";
    }

    public final String getPrivacyPolicyUrl() {
        return "https://sites.google.com/site/brirevel/download-all/privacy-policy";
    }

    public final String getFeedbackEmail() {
        return "feedback@example.com";
    }

    /**
     * Empty for a release build, so Settings shows the bare version.
     */
    public final String getVersionSuffix() {
        return "";
    }

    public final boolean isDarkMode() {
        // Masking keeps only the night bits of uiMode, so NIGHT_NO and NIGHT_UNDEFINED both give
        // false. The application context's configuration is read on every call, so the result
        // follows the current mode.
        int nightMode = AppModule.INSTANCE.getAppContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }
}
