/*
 * Base ViewModel that logs when it is cleared and disposes the Rx subscriptions subclasses added
 * through getDisposables(), tagged with a hex identity id and the runtime class name.
 */
package app.lifecycle;

import androidx.lifecycle.ViewModel;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.CharsKt;

import logging.Logger;

public class LoggingViewModel extends ViewModel {
  private final Lazy simpleName = LazyKt.lazy(() -> getClass().getSimpleName());
  private final Lazy instanceId = LazyKt.lazy(() -> Integer.toString(System.identityHashCode(this), CharsKt.checkRadix(16)));

  private final CompositeDisposable disposables = new CompositeDisposable();

  private String getInstanceId() {
    return (String) this.instanceId.getValue();
  }

  private String getClassName() {
    return (String) this.simpleName.getValue();
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    // The message uses ".onCleared" rather than the " (callback)" form used by the other classes.
    Logger.log$default(Logger.INSTANCE, "[" + getInstanceId() + "] " + getClassName() + ".onCleared", null, 2, null);
    // dispose() rather than clear(): the ViewModel is finished at this point, and anything added
    // afterwards is disposed at once.
    this.disposables.dispose();
  }

  protected final CompositeDisposable getDisposables() {
    return this.disposables;
  }
}
