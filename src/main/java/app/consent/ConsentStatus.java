/*
 * Plain enum with no fields; its ordinal order is UNKNOWN, ALLOWED, REJECTED.
 */
package app.consent;

/**
 * The user's answer to a consent question; UNKNOWN until one is stored.
 */
public enum ConsentStatus {
    UNKNOWN,
    ALLOWED,
    REJECTED
}
