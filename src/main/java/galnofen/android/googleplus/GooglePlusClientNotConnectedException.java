/*
 * Error for a Google+ client that is not connected. Its three constructors take a message, a
 * message and a cause, or a cause alone, and pass them straight to GalnofenException.
 */
package galnofen.android.googleplus;

import galnofen.android.GalnofenException;

public class GooglePlusClientNotConnectedException extends GalnofenException {

    public GooglePlusClientNotConnectedException(String detailMessage) {
        super(detailMessage);
    }

    public GooglePlusClientNotConnectedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public GooglePlusClientNotConnectedException(Throwable throwable) {
        super(throwable);
    }

}
