/*
 * Initialises Fabric with Crashlytics, its core explicitly enabled, when the application process
 * starts, before any activity runs.
 */
package com.brirevel.download;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;

public class MainApplication extends Application {

    @Override
    public void onCreate() {

        super.onCreate();

        Fabric.with(this, new Crashlytics.Builder().core(new CrashlyticsCore.Builder().disabled(false).build()).build());
    }
}
