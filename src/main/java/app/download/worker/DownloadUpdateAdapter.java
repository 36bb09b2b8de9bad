/*
 * Kotlin function reference bound to one DownloadWorker and used by DownloadWorker.start as the
 * onNext callback of its sampled update stream. invoke casts each value to DownloadUpdate and
 * passes it on to DownloadWorker.handleUpdate.
 */
package app.download.worker;

import download2.DownloadUpdate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class DownloadUpdateAdapter extends FunctionReferenceImpl implements Function1 {
  DownloadUpdateAdapter(Object receiver) {
    super(1, receiver, DownloadWorker.class, "onDownloadUpdated", "onDownloadUpdated(Lcom/example/downloader/modules/engine/state/DownloadUpdate;)V", 0);
  }

  @Override
  public Object invoke(Object o) {
    this.handleDownloadUpdated((DownloadUpdate) o);
    return Unit.INSTANCE;
  }

  public final void handleDownloadUpdated(DownloadUpdate update) {
    // A null update throws here, before the bound worker's state or item is touched.
    Intrinsics.checkNotNullParameter(update, "p0");
    DownloadWorker.handleUpdate((DownloadWorker) this.receiver, update);
  }
}
