/*
 * Maps a download phase to its localized label through a ResourceResolver, one string resource per
 * case.
 */
package app.ui;

import com.hwkrbbt.downloadall.R;

import download2.DownloadPhase;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

public abstract class DownloadPhaseKt {
  public static final String phaseLabel(DownloadPhase phase, ResourceResolver resolver) {
    Intrinsics.checkNotNullParameter(phase, "<this>");
    Intrinsics.checkNotNullParameter(resolver, "resolver");

    // Each case returns directly, so nothing falls through to the throw for the phases listed
    // here.
    switch (phase) {
      case Processing:
        {
          return resolver.resolveString(R.string.downloadPhase_processing);
        }
      case Connecting:
        {
          return resolver.resolveString(R.string.downloadPhase_connecting);
        }
      case Receiving:
        {
          return resolver.resolveString(R.string.downloadPhase_receiving);
        }
    }

    // Any phase value without a case above throws here rather than yielding a missing or null
    // label.
    throw new NoWhenBranchMatchedException();
  }
}
