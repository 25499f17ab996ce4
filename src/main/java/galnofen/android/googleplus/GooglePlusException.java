/*
 * Google+ failure type that onGooglePlusSessionFailed receives; its constructors pass the message
 * and cause to GalnofenException.
 */
package galnofen.android.googleplus;

import galnofen.android.GalnofenException;

public class GooglePlusException extends GalnofenException {

    public GooglePlusException(String detailMessage) {
        super(detailMessage);
    }

    public GooglePlusException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public GooglePlusException(Throwable throwable) {
        super(throwable);
    }

}
