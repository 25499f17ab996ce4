/*
 * Passed to TinyIdCallback methods to explain a failed tiny id call.
 */
package galnofen.android.tinyid;

import galnofen.android.GalnofenException;

public class TinyIdException extends GalnofenException {

	public TinyIdException(String detailMessage) {
		super(detailMessage);
	}

}
