/*
 * Shows a RainingIconView as the dialog's only content, in the theme the caller passes.
 */
package com.torletor.imessenger.rain;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog whose whole content is a RainingIconView, shown while the luck wind asks for an ad.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int themeResId) {
		super(context, themeResId);
		setContentView(new RainingIconView(getContext()));
	}
}
