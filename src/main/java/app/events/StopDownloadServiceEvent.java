package app.events;

/**
 * Asks the running download service to stop every download and itself.
 */
public final class StopDownloadServiceEvent {
}
