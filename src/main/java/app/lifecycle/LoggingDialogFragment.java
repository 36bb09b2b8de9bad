/*
 * Base dialog fragment that writes one log line for each lifecycle callback from onAttach to
 * onDetach, including onCreateDialog, tagged with a per-instance id and the runtime class name.
 * The callbacks add logging and otherwise defer entirely to DialogFragment, returning whatever the
 * base class builds. A private disposable container is cleared when the view is destroyed.
 */
package app.lifecycle;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.CharsKt;

import logging.Logger;

public class LoggingDialogFragment extends DialogFragment {
  /**
   * Resolved once on first use through getClass(), so a subclass logs its own name rather than
   * LoggingDialogFragment.
   */
  private final Lazy simpleName = LazyKt.lazy(() -> getClass().getSimpleName());
  /**
   * Identity hash in base 16, so a hash of 4096 logs as "1000"; it separates a fragment from the
   * new instance created when the fragment is restored.
   */
  private final Lazy instanceId = LazyKt.lazy(() -> Integer.toString(System.identityHashCode(this), CharsKt.checkRadix(16)));

  private final CompositeDisposable disposables = new CompositeDisposable();

  private String getInstanceId() {
    return (String) this.instanceId.getValue();
  }

  private String getClassName() {
    return (String) this.simpleName.getValue();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Here and in the other callbacks that take a Bundle, savedInstanceState=true shows the
    // fragment is being restored from saved state, and false shows a first creation.
    Logger.log$default(Logger.INSTANCE, "[" + getInstanceId() + "] " + getClassName() + " (onActivityCreated) savedInstanceState=" + (savedInstanceState != null), null, 2, null);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    Logger.log$default(Logger.INSTANCE, "[" + getInstanceId() + "] " + getClassName() + " (onAttach)", null, 2, null);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.log$default(Logger.INSTANCE, "[" + getInstanceId() + "] " + getClassName() + " (onCreate) savedInstanceState=" + (savedInstanceState != null), null, 2, null);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Logged before super so the entry comes before the base class builds the dialog; the dialog
    // is returned unchanged.
    Logger.log$default(Logger.INSTANCE, "[" + getInstanceId() + "] " + getClassName() + " (onCreateDialog) savedInstanceState=" + (savedInstanceState != null), null, 2, null);
    return super.onCreateDialog(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Logged before delegating, and super's view, which may be null, is passed back as is.
    Logger.log$default(Logger.INSTANCE, "[" + getInstanceId() + "] " + getClassName() + " (onCreateView) savedInstanceState=" + (savedInstanceState != null), null, 2, null);
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unlike the activity, teardown callbacks here log only after super has run.
    Logger.log$default(Logger.INSTANCE, "[" + getInstanceId() + "] " + getClassName() + " (onDestroy)", null, 2, null);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    Logger.log$default(Logger.INSTANCE, "[" + getInstanceId() + "] " + getClassName() + " (onDestroyView)", null, 2, null);
    // Clearing in onDestroyView rather than onDestroy ties the container to the view's lifetime,
    // since the fragment itself can outlive its view; clear() keeps the container usable if a new
    // view is created.
    this.disposables.clear();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    Logger.log$default(Logger.INSTANCE, "[" + getInstanceId() + "] " + getClassName() + " (onDetach)", null, 2, null);
  }

  @Override
  public void onPause() {
    super.onPause();
    Logger.log$default(Logger.INSTANCE, "[" + getInstanceId() + "] " + getClassName() + " (onPause)", null, 2, null);
  }

  @Override
  public void onResume() {
    super.onResume();
    Logger.log$default(Logger.INSTANCE, "[" + getInstanceId() + "] " + getClassName() + " (onResume)", null, 2, null);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Logger.log$default(Logger.INSTANCE, "[" + getInstanceId() + "] " + getClassName() + " (onViewCreated) savedInstanceState=" + (savedInstanceState != null), null, 2, null);
  }

}
