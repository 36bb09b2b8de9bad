/*
 * Kotlin function reference bound to one DownloadWorker and used by DownloadWorker.start as the
 * error callback of its update subscription. invoke casts its argument to Throwable, passes it on
 * with the bound worker to DownloadWorker.handleError, and returns Unit.
 */
package app.download.worker;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class DownloadErrorAdapter extends FunctionReferenceImpl implements Function1 {
  DownloadErrorAdapter(Object receiver) {
    super(1, receiver, DownloadWorker.class, "onDownloadError", "onDownloadError(Ljava/lang/Throwable;)V", 0);
  }

  @Override
  public Object invoke(Object o) {
    this.handleDownloadError((Throwable) o);
    return Unit.INSTANCE;
  }

  public final void handleDownloadError(Throwable error) {
    Intrinsics.checkNotNullParameter(error, "p0");
    DownloadWorker.handleError((DownloadWorker) this.receiver, error);
  }
}
