/*
 * Routes published events to subscribers, running each on the executor paired with that
 * subscriber. Until drainPending runs, post only queues events. After that, post dispatches
 * directly by wrapping each subscriber entry and the event in a DispatchTask.
 */
package dispatch;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Executor;

import events.Event;
import events.EventPublisher;
import events.EventSubscriber;

class EventBus implements EventSubscriber, EventPublisher {
  private final Map subscribers = new HashMap<>();

  // Events posted before drainPending() runs are held here; null once drained.
  private Queue<Event> pendingEvents = new ArrayDeque<>();

  private final Executor executor;

  EventBus(Executor executor) {
    this.executor = executor;
  }

  /**
   * The queue is detached and set to null under the lock, then replayed in posting order outside
   * it. A second call finds null and does nothing.
   */
  void drainPending() {
    Queue<Event> localEvents = null;
    synchronized (this) {
      if (pendingEvents != null) {
        localEvents = pendingEvents;
        pendingEvents = null;
      }
    }

    if (localEvents != null) {
      for (Event event : localEvents) {
        post(event);
      }
    }
  }

  @Override
  public void post(Event event) {
    Checks.requireNonNull(event);

    // Only the queue check is locked and dispatch runs unlocked, so a post from another thread
    // during a replay can reach subscribers before queued events.
    synchronized (this) {
      if (pendingEvents != null) {
        pendingEvents.add(event);
        return;
      }
    }

    for (final Map.Entry<Object, Executor> entry : subscribersFor(event)) {
      entry.getValue().execute(new DispatchTask(entry, event));
    }
  }

  private synchronized Set<Map.Entry<Object, Executor>> subscribersFor(Event event) {
    throw null;
  }

  public static void dispatchEntry(Map.Entry<Object, Executor> entry, Event event) {
    throw null;
  }

}
