/*
 * Stand-in for Google Play services' +1 button (a sign-in service no registry here serves): a
 * button reading "+1" whose click hands its listener an Intent to view the url given to
 * initialize.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

public class PlusOneButton extends Button {

	public interface OnPlusOneClickListener {

		public void onPlusOneClick(Intent intent);

	}

	private OnPlusOneClickListener onPlusOneClickListener;
	private String url;

	public PlusOneButton(Context context) {
		super(context);
		setText("+1");
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (onPlusOneClickListener != null && url != null) {
					onPlusOneClickListener.onPlusOneClick(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			}
		});
	}

	public void setOnPlusOneClickListener(OnPlusOneClickListener listener) {
		onPlusOneClickListener = listener;
	}

	public void initialize(String url, int activityRequestCode) {
		// Ignores the request code, unlike Play services.
		this.url = url;
	}

}
