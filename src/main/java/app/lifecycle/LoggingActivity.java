/*
 * Base activity that writes one log line per lifecycle callback, tagged with a per-instance id and
 * the runtime class name. It also owns a main-thread coroutine scope and an Rx disposable
 * container that subclasses reach through getUiScope() and getDisposables(). onDestroy cancels the
 * scope and clears the container, so work placed in either lasts no longer than this activity
 * instance.
 */
package app.lifecycle;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import androidext.IntentExtensionsKt;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.CharsKt;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import logging.Logger;

public abstract class LoggingActivity extends AppCompatActivity {
    /**
     * Resolved once on first use through getClass(), so a subclass logs its own simple name rather
     * than LoggingActivity.
     */
    private final Lazy simpleName = LazyKt.lazy(() -> getClass().getSimpleName());
    /**
     * Identity hash written in base 16, so a hash of 255 logs as "ff"; it tells apart two
     * instances of one class, such as the old and the new activity around a recreation.
     */
    private final Lazy instanceId = LazyKt.lazy(() -> Integer.toString(System.identityHashCode(this), CharsKt.checkRadix(16)));

    /**
     * CoroutineScope() adds a Job when the context has none, which is what lets one cancel in
     * onDestroy stop every child; once cancelled, the scope starts no new work.
     */
    private final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());
    private final CompositeDisposable disposables = new CompositeDisposable();

    private String getInstanceId() {
        return (String) this.instanceId.getValue();
    }

    private String getClassName() {
        return (String) this.simpleName.getValue();
    }

    protected final CompositeDisposable getDisposables() {
        return this.disposables;
    }

    protected final CoroutineScope getUiScope() {
        return this.scope;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState=true in this line marks a restore from saved state, while false marks
        // a fresh start.
        Logger.log$default(Logger.INSTANCE, "[" + getInstanceId() + "] " + getClassName() + " (onCreate) savedInstanceState=" + (savedInstanceState != null) + " intent=" + IntentExtensionsKt.intentToString(getIntent()), null, 2, null);
    }

    @Override
    protected void onDestroy() {
        Logger.log$default(Logger.INSTANCE, "[" + getInstanceId() + "] " + getClassName() + " (onDestroy)", null, 2, null);
        // The scope is cancelled before super.onDestroy, so work launched on getUiScope() is
        // cancelled before the base class finishes teardown.
        CoroutineScopeKt.cancel(this.scope, null);
        // clear() disposes every subscription added so far but leaves the container usable, unlike
        // dispose().
        this.disposables.clear();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log$default(Logger.INSTANCE, "[" + getInstanceId() + "] " + getClassName() + " (onNewIntent) intent=" + IntentExtensionsKt.intentToString(intent), null, 2, null);
    }

    @Override
    protected void onPause() {
        // Logs before super.onPause, while onStop logs after its super call.
        Logger.log$default(Logger.INSTANCE, "[" + getInstanceId() + "] " + getClassName() + " (onPause)", null, 2, null);
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.log$default(Logger.INSTANCE, "[" + getInstanceId() + "] " + getClassName() + " (onRestart)", null, 2, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log$default(Logger.INSTANCE, "[" + getInstanceId() + "] " + getClassName() + " (onResume)", null, 2, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.log$default(Logger.INSTANCE, "[" + getInstanceId() + "] " + getClassName() + " (onStart)", null, 2, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.log$default(Logger.INSTANCE, "[" + getInstanceId() + "] " + getClassName() + " (onStop)", null, 2, null);
    }
}
