/*
 * Unchecked exception for ad errors. It can be built from a message, a cause or both, and callers
 * need not declare it.
 */
package errors;

public class AdException extends RuntimeException {

  private static final long serialVersionUID = -4738336175050337570L;

  public AdException(String detailMessage) {
    super(detailMessage);
  }

  public AdException(Throwable throwable) {
    super(throwable);
  }

  public AdException(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }
}
