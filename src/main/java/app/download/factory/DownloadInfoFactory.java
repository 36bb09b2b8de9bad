/*
 * Builds AppSession objects from five injected providers. create only stores the providers and
 * reads none of them. Each call to b() reads all five providers, casts the results to Context,
 * Request, PackageInfo, String and Config in that order, and passes them to newInstance.
 * newInstance calls the AppSession constructor, so it can also be used directly when the five
 * values are already at hand.
 */
package app.download.factory;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.google.android.gms.internal.ads.af5;
import com.google.android.gms.internal.ads.re5;

import config.Config;

import request.Request;

public final class DownloadInfoFactory implements re5 {
  private final af5 contextProvider;

  private final af5 requestProvider;

  private final af5 packageInfoProvider;

  private final af5 tagProvider;

  private final af5 configProvider;

  private DownloadInfoFactory(
      af5 contextProvider,
      af5 requestProvider,
      af5 packageInfoProvider,
      af5 tagProvider,
      af5 configProvider) {
    this.contextProvider = contextProvider;
    this.requestProvider = requestProvider;
    this.packageInfoProvider = packageInfoProvider;
    this.tagProvider = tagProvider;
    this.configProvider = configProvider;
  }

  @Override
  public AppSession b() {
    // Each call reads the providers again and returns a new AppSession; a provider result of the
    // wrong type fails here with ClassCastException.
    return newInstance((Context) contextProvider.b(), (Request) requestProvider.b(), (PackageInfo) packageInfoProvider.b(), (String) tagProvider.b(), (Config) configProvider.b());
  }

  public static DownloadInfoFactory create(
      af5 contextProvider,
      af5 requestProvider,
      af5 packageInfoProvider,
      af5 tagProvider,
      af5 configProvider) {
    return new DownloadInfoFactory(contextProvider, requestProvider, packageInfoProvider, tagProvider, configProvider);
  }

  public static AppSession newInstance(Context context, Request request, PackageInfo packageInfo, String tag, Config config) {
    return new AppSession(context, request, packageInfo, tag, config);
  }
}
