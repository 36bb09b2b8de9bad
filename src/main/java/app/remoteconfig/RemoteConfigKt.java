package app.remoteconfig;

import oa.s_2;

public abstract class RemoteConfigKt {
  /**
   * The receiver is only null-checked; the returned instance does not depend on it.
   */
  public static final com.google.firebase.remoteconfig.a_2 getRemoteConfig(j6.b_2 app) {
    s_2.e(app, "<this>");
    com.google.firebase.remoteconfig.a_2 remoteConfig = com.google.firebase.remoteconfig.a_2.j();
    s_2.d(remoteConfig, "getInstance(...)");
    return remoteConfig;
  }
}
