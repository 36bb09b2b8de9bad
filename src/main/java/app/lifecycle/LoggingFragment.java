/*
 * Base fragment that writes one log line for each lifecycle callback from onAttach to onDetach,
 * tagged with a per-instance id and the runtime class name. Subclasses add Rx subscriptions
 * through getDisposables(), and those are cleared in onDestroyView, so they follow the view's
 * lifetime, not the fragment's. Every callback otherwise defers to Fragment and returns what the
 * base class returns.
 */
package app.lifecycle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.CharsKt;

import logging.Logger;

public class LoggingFragment extends Fragment {
    /**
     * Resolved once on first use through getClass(), so a subclass logs its own name rather than
     * LoggingFragment.
     */
    private final Lazy simpleName = LazyKt.lazy(() -> getClass().getSimpleName());
    /**
     * Identity hash in base 16, so a hash of 255 logs as "ff"; it separates two live instances of
     * one fragment class in the log.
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
        // savedInstanceState=true in this line and in the other Bundle callbacks means a restore
        // from saved state; false means a first creation.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Logs before delegating, and returns super's view, which may be null, without change.
        Logger.log$default(Logger.INSTANCE, "[" + getInstanceId() + "] " + getClassName() + " (onCreateView) savedInstanceState=" + (savedInstanceState != null), null, 2, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log$default(Logger.INSTANCE, "[" + getInstanceId() + "] " + getClassName() + " (onDestroy)", null, 2, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.log$default(Logger.INSTANCE, "[" + getInstanceId() + "] " + getClassName() + " (onDestroyView)", null, 2, null);
        // The fragment can outlive its view, for example while it sits on the back stack, so
        // subscriptions are dropped here with the view; clear() keeps the container usable for the
        // next view.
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

    /**
     * Subscriptions added here last at most until the next onDestroyView, so anything that must
     * survive view recreation needs its own holder.
     */
    protected final CompositeDisposable getDisposables() {
        return this.disposables;
    }
}
