package galnofen.android.core.api.exception;

import galnofen.android.GalnofenException;

/**
 * A backend call that failed: no connection, a status other than 200, or an answer with "error".
 */
public class ApiException extends GalnofenException {

	/**
	 * Used for a bad status or an error answer. The other form wraps I/O and JSON failures.
	 */
	public ApiException(String detailMessage) {
		super(detailMessage);
	}

	public ApiException(Throwable throwable) {
		super(throwable);
	}

}
