package app.events;

/**
 * Asks the running download service to start queued items in its free slots.
 */
public final class StartAdditionalDownloadsEvent {
}
