package com.gardato.downloadmanager.modules.engine;

import h.y.d.k_2;

/**
 * Stateless and shared; each call to c returns a new DownloadServiceModel.
 */
final class ServiceModelFactory extends k_2<DownloadServiceModel> implements h.y.c.a<DownloadServiceModel> {

    public static final ServiceModelFactory INSTANCE = new ServiceModelFactory();

    @Override
    public final DownloadServiceModel c() {
        return new DownloadServiceModel();
    }

    ServiceModelFactory() {
        super(0);
    }
}
