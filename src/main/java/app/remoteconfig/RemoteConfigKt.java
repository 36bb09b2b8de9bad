/*
 * The receiver is only null-checked and not otherwise used. The helper returns a_2.j() and throws
 * NullPointerException if that call returns null.
 */
package app.remoteconfig;

import kotlin.jvm.internal.Intrinsics;

public abstract class RemoteConfigKt {
  public static final com.google.firebase.remoteconfig.a_2 getRemoteConfig(j6.b_2 app) {
    Intrinsics.checkNotNullParameter(app, "<this>");
    com.google.firebase.remoteconfig.a_2 remoteConfig = com.google.firebase.remoteconfig.a_2.j();
    Intrinsics.checkNotNullExpressionValue(remoteConfig, "getInstance(...)");
    return remoteConfig;
  }
}
