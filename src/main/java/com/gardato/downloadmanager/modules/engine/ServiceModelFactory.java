package com.gardato.downloadmanager.modules.engine;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless and shared; each call to invoke returns a new DownloadServiceModel.
 */
final class ServiceModelFactory extends Lambda<DownloadServiceModel> implements Function0<DownloadServiceModel> {

    public static final ServiceModelFactory INSTANCE = new ServiceModelFactory();

    @Override
    public final DownloadServiceModel invoke() {
        return new DownloadServiceModel();
    }

    ServiceModelFactory() {
        super(0);
    }
}
