/*
 * A concatMap operator: mapper turns each upstream item into an ObservableSource, and the inner
 * sources are subscribed strictly one at a time. Their items therefore reach downstream in
 * upstream order. subscribeActual chooses by ErrorMode. ConcatMapObserver handles BOUNDARY and END
 * and collects errors in an AtomicThrowable; ImmediateConcatObserver stops on the first error. In
 * both, upstream items wait in a queue, fused with the upstream when it allows. An active flag
 * marks a running inner source. A drain loop guarded by the AtomicInteger counter subscribes the
 * next inner only after the previous one has finished and called back into drain.
 */
package app.rx.operators;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.operators.observable.ObservableScalarXMap;
import io.reactivex.rxjava3.internal.util.AtomicThrowable;
import io.reactivex.rxjava3.internal.util.ErrorMode;
import io.reactivex.rxjava3.observers.SerializedObserver;
import io.reactivex.rxjava3.operators.QueueDisposable;
import io.reactivex.rxjava3.operators.QueueFuseable;
import io.reactivex.rxjava3.operators.SimpleQueue;
import io.reactivex.rxjava3.operators.SpscLinkedArrayQueue;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/** Maps each upstream item to a source and relays those sources one after another. */
public final class ConcatMapObservable extends SourceBaseObservable {

  final Function mapper;

  final int prefetch;

  final ErrorMode errorMode;

  public ConcatMapObservable(ObservableSource source, Function mapper, int prefetch, ErrorMode errorMode) {
    super(source);
    this.mapper = mapper;
    this.errorMode = errorMode;
    // Prefetch has a floor of 8 and becomes the capacity hint of the upstream
    // SpscLinkedArrayQueue; a request of 2 becomes 8, while 16 stays 16.
    this.prefetch = Math.max(8, prefetch);
  }

  @Override
  public void subscribeActual(Observer observer) {
    // When the source supplies its single value directly, this helper maps and subscribes in one
    // step and returns true, so no queueing observer is built.
    if (ObservableScalarXMap.tryScalarXMapSubscribe(source, observer, mapper)) {
      return;
    }
    // In IMMEDIATE mode the outer onError can reach downstream while an inner source is emitting,
    // so downstream is wrapped in a SerializedObserver.
    if (errorMode == ErrorMode.IMMEDIATE) {
      SerializedObserver serial = new SerializedObserver(observer);
      source.subscribe(new ImmediateConcatObserver(serial, mapper, prefetch));
    } else {
      // END holds every error until the upstream is done and the queue is drained. The remaining
      // mode, BOUNDARY, checks for errors between inner sources.
      source.subscribe(new ConcatMapObserver(observer, mapper, prefetch, errorMode == ErrorMode.END));
    }
  }

  /**
   * Serves the BOUNDARY and END modes. Its AtomicInteger value counts drain requests so that only
   * one thread runs the drain loop at a time. The single InnerObserver is reused for every inner
   * source and reports back through active and drain.
   */
  static final class ConcatMapObserver extends AtomicInteger implements Observer, Disposable {

    final Observer downstream;

    final Function mapper;

    final InnerObserver inner;

    final int prefetch;

    SimpleQueue queue;

    Disposable upstream;

    /**
     * True from the subscription of an inner source until it terminates; while it is set, drain
     * polls no new upstream item.
     */
    volatile boolean active;

    volatile boolean done;

    volatile boolean cancelled;

    final AtomicThrowable errors;

    final boolean delayErrors;

    int sourceMode;

    ConcatMapObserver(Observer actual, Function mapper, int prefetch, boolean tillTheEnd) {
      this.downstream = actual;
      this.mapper = mapper;
      this.prefetch = prefetch;
      this.delayErrors = tillTheEnd;
      this.errors = new AtomicThrowable();
      this.inner = new InnerObserver(actual, this);
    }

    @Override
    public void onError(Throwable t) {
      // Errors accumulate. Once errors has been terminated, a late error cannot be delivered and
      // goes to RxJavaPlugins. Setting done lets drain finish, or in boundary mode report the
      // error.
      if (errors.tryAddThrowable(t)) {
        done = true;
        drain();
      } else {
        RxJavaPlugins.onError(t);
      }
    }

    @Override
    public void onSubscribe(Disposable d) {
      if (DisposableHelper.validate(this.upstream, d)) {
        this.upstream = d;

        if (d instanceof QueueDisposable) {
          QueueDisposable requestFuseable = (QueueDisposable) d;

          // SYNC fusion makes the upstream a queue that is finished once it polls empty, so done
          // is set at once and drain pulls every item straight away. ASYNC means upstream calls
          // onNext only as a prompt to poll the shared queue.
          int m = requestFuseable.requestFusion(QueueFuseable.ANY);
          if (m == QueueFuseable.SYNC) {
            sourceMode = m;
            queue = requestFuseable;
            done = true;

            downstream.onSubscribe(this);

            drain();

            return;
          }

          if (m == QueueFuseable.ASYNC) {
            sourceMode = m;
            queue = requestFuseable;

            downstream.onSubscribe(this);

            return;
          }
        }

        queue = new SpscLinkedArrayQueue(prefetch);

        downstream.onSubscribe(this);
      }
    }

    @Override
    public void onNext(Object t) {
      // In the fused modes the item already sits in the upstream queue, so only items from an
      // unfused upstream are offered.
      if (sourceMode == QueueFuseable.NONE) {
        queue.offer(t);
      }
      drain();
    }

    @Override
    public void onComplete() {
      done = true;
      drain();
    }

    @Override
    public boolean isDisposed() {
      return cancelled;
    }

    @Override
    public void dispose() {
      cancelled = true;
      upstream.dispose();
      inner.dispose();
    }

    /**
     * Only the caller that moves the counter up from 0 runs the loop; concurrent callers just
     * increment it. For example, an onNext during the loop raises it from 1 to 2, so
     * decrementAndGet returns 1 and the loop makes one more pass before it reaches 0 and exits.
     */
    void drain() {
      if (getAndIncrement() == 0) {

        final Observer actual = downstream;
        final SimpleQueue queue = this.queue;
        final AtomicThrowable errors = this.errors;

        for (; ; ) {
          if (!active) {

            if (cancelled) {
              queue.clear();
              return;
            }

            // Without delayErrors, an error is reported at the next point where no inner source is
            // active, and the queued items are discarded.
            if (!delayErrors) {
              if (errors.get() != null) {
                queue.clear();
                cancelled = true;
                Throwable ex = errors.terminate();

                actual.onError(ex);
                return;
              }
            }

            // done is read before polling, so a d of true with an empty poll proves no item can
            // still arrive. Reading it after the poll could miss an item queued just before
            // completion.
            boolean d = done;
            Object o;

            try {
              o = queue.poll();
            } catch (Throwable ex) {
              Exceptions.throwIfFatal(ex);
              cancelled = true;
              upstream.dispose();
              errors.tryAddThrowable(ex);
              Throwable ex2 = errors.terminate();
              actual.onError(ex2);
              return;
            }
            boolean empty = o == null;

            if (d && empty) {
              cancelled = true;
              // In END mode this is where the collected errors are finally emitted instead of
              // onComplete.
              Throwable ex = errors.terminate();
              if (ex != null) {
                actual.onError(ex);
              } else {
                actual.onComplete();
              }
              return;
            }

            if (!empty) {
              ObservableSource source;

              try {
                source =
                    (ObservableSource) Objects.requireNonNull(mapper.apply(o), "The mapper returned a null ObservableSource");
              } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                cancelled = true;
                upstream.dispose();
                queue.clear();
                errors.tryAddThrowable(ex);
                Throwable ex1 = errors.terminate();
                actual.onError(ex1);
                return;
              }

              // Sources that can produce their value directly are emitted without subscribing
              if (source instanceof Callable) {
                Object result;

                try {
                  result = ((Callable) source).call();
                } catch (Throwable ex) {
                  Exceptions.throwIfFatal(ex);
                  errors.tryAddThrowable(ex);
                  continue;
                }

                if (result != null) {
                  if (!cancelled) {
                    actual.onNext(result);
                  }
                }
                continue;
              }

              // active is set before subscribing because the inner source may complete inside
              // subscribe. That nested drain call only bumps the counter, and this loop then sees
              // active false and moves on to the next item.
              active = true;
              source.subscribe(inner);
            }
          }

          if (decrementAndGet() == 0) {
            break;
          }
        }
      }
    }

    static final class InnerObserver extends AtomicReference implements Observer {

      final Observer downstream;

      final ConcatMapObserver parent;

      InnerObserver(Observer actual, ConcatMapObserver parent) {
        this.downstream = actual;
        this.parent = parent;
      }

      @Override
      public void onSubscribe(Disposable d) {
        // replace installs the new inner's Disposable without disposing the previous one, which
        // has already terminated by the time the next inner is subscribed.
        DisposableHelper.replace(this, d);
      }

      @Override
      public void onNext(Object t) {
        // Items go straight to downstream; order holds because only one inner source is subscribed
        // at a time.
        downstream.onNext(t);
      }

      @Override
      public void onError(Throwable t) {
        ConcatMapObserver p = parent;
        if (p.errors.tryAddThrowable(t)) {
          // In boundary mode the upstream is disposed at once because drain will stop at this
          // error. With delayErrors the upstream keeps running.
          if (!p.delayErrors) {
            p.upstream.dispose();
          }
          p.active = false;
          p.drain();
        } else {
          RxJavaPlugins.onError(t);
        }
      }

      @Override
      public void onComplete() {
        ConcatMapObserver p = parent;
        p.active = false;
        p.drain();
      }

      void dispose() {
        DisposableHelper.dispose(this);
      }
    }
  }

  /**
   * Serves IMMEDIATE mode, where any upstream or inner error disposes everything and reaches
   * downstream at once; subscribeActual wraps downstream in a SerializedObserver for this reason.
   * done also drops signals that arrive after termination.
   */
  static final class ImmediateConcatObserver extends AtomicInteger implements Observer, Disposable {

    final Observer downstream;

    final Function mapper;

    final int prefetch;

    final ImmediateInnerObserver inner;

    SimpleQueue queue;

    Disposable upstream;

    volatile boolean active;

    volatile boolean done;

    volatile boolean cancelled;

    int sourceMode;

    ImmediateConcatObserver(Observer actual, Function mapper, int prefetch) {
      this.downstream = actual;
      this.mapper = mapper;
      this.prefetch = prefetch;
      this.inner = new ImmediateInnerObserver(actual, this);
    }

    @Override
    public void onSubscribe(Disposable d) {
      if (DisposableHelper.validate(this.upstream, d)) {
        this.upstream = d;

        if (d instanceof QueueDisposable) {
          QueueDisposable requestFuseable = (QueueDisposable) d;

          int m = requestFuseable.requestFusion(QueueFuseable.ANY);
          if (m == QueueFuseable.SYNC) {
            sourceMode = m;
            queue = requestFuseable;
            done = true;

            downstream.onSubscribe(this);

            drain();

            return;
          }

          if (m == QueueFuseable.ASYNC) {
            sourceMode = m;
            queue = requestFuseable;

            downstream.onSubscribe(this);

            return;
          }
        }

        queue = new SpscLinkedArrayQueue(prefetch);

        downstream.onSubscribe(this);
      }
    }

    @Override
    public void onNext(Object t) {
      if (done) {
        return;
      }
      if (sourceMode == QueueFuseable.NONE) {
        queue.offer(t);
      }
      drain();
    }

    @Override
    public void onError(Throwable t) {
      if (done) {
        RxJavaPlugins.onError(t);
        return;
      }
      done = true;
      // The upstream and the current inner source are disposed before the error is emitted.
      dispose();
      downstream.onError(t);
    }

    @Override
    public void onComplete() {
      if (done) {
        return;
      }
      done = true;
      drain();
    }

    @Override
    public boolean isDisposed() {
      return cancelled;
    }

    @Override
    public void dispose() {
      cancelled = true;
      inner.dispose();
      upstream.dispose();
      // Clears the queue only when no drain loop is running; otherwise the running loop sees
      // cancelled and clears it. The counter is never decremented afterwards, so later drain calls
      // cannot enter the loop.
      if (getAndIncrement() == 0) {
        queue.clear();
      }
    }

    void innerComplete() {
      active = false;
      drain();
    }

    void drain() {
      if (getAndIncrement() == 0) {

        do {
          if (cancelled) {
            queue.clear();
            return;
          }

          if (!active) {
            boolean d = done;

            Object v;

            try {
              v = queue.poll();
            } catch (Throwable ex) {
              Exceptions.throwIfFatal(ex);
              // This loop holds the counter, so dispose cannot clear the queue here, and it is
              // cleared explicitly.
              dispose();
              queue.clear();
              downstream.onError(ex);
              return;
            }

            boolean empty = v == null;

            if (d && empty) {
              cancelled = true;
              downstream.onComplete();
              return;
            }

            if (!empty) {
              ObservableSource p;

              try {
                p =
                    (ObservableSource) Objects.requireNonNull(
                        mapper.apply(v), "The mapper returned a null ObservableSource");
              } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                dispose();
                queue.clear();
                downstream.onError(ex);
                return;
              }

              active = true;
              p.subscribe(inner);
            }
          }
        } while (decrementAndGet() != 0);
      }
    }

    static final class ImmediateInnerObserver extends AtomicReference implements Observer {

      final Observer downstream;

      final ImmediateConcatObserver parent;

      ImmediateInnerObserver(Observer actual, ImmediateConcatObserver parent) {
        this.downstream = actual;
        this.parent = parent;
      }

      @Override
      public void onSubscribe(Disposable d) {
        DisposableHelper.replace(this, d);
      }

      @Override
      public void onNext(Object t) {
        downstream.onNext(t);
      }

      @Override
      public void onError(Throwable t) {
        // An inner error ends the whole sequence. The parent and its upstream are disposed before
        // the error is forwarded.
        parent.dispose();
        downstream.onError(t);
      }

      @Override
      public void onComplete() {
        parent.innerComplete();
      }

      void dispose() {
        DisposableHelper.dispose(this);
      }
    }
  }
}
