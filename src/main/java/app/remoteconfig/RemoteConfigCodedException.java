/*
 * Adds an integer code to RemoteConfigException, next to the message, cause and ErrorCode the
 * superclass accepts. The constructor that takes no int stores -1 as the code.
 */
package app.remoteconfig;

public class RemoteConfigCodedException extends RemoteConfigException {
  private final int code;

  public RemoteConfigCodedException(int code, String message) {
    super(message);
    this.code = code;
  }

  public RemoteConfigCodedException(int code, String message, Throwable cause) {
    super(message, cause);
    this.code = code;
  }

  public RemoteConfigCodedException(String message, RemoteConfigException.ErrorCode errorCode) {
    super(message, errorCode);
    this.code = -1;
  }

  public RemoteConfigCodedException(int code, String message, RemoteConfigException.ErrorCode errorCode) {
    super(message, errorCode);
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}
