/*
 * The message comes from the cause's toString, as RuntimeException builds it.
 */
package errors;

/**
 * An unchecked exception that carries a checked one as its cause, so it can leave stream
 * callbacks unchanged.
 */
public class WrappedException extends RuntimeException {
    public WrappedException(Throwable cause) {
        super(cause);
    }
}
