/*
 * The phases of a running download, as StateSource's updates report them.
 */
package download2;

/**
 * Where a running download stands: preparing or publishing its file, waiting for the server, or
 * receiving bytes.
 */
public enum DownloadPhase {
    Processing,
    Connecting,
    Receiving
}
