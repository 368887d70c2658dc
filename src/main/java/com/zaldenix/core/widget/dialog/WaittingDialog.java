/*
 * Builds an unshown waiting dialog: the waitting_dialog layout with its text set to the waitting
 * string, wrapped in a CustomDialog.
 */
package com.zaldenix.core.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaldenix.cnnnews.R;

public class WaittingDialog
{
	/**
	 * Builds the waiting dialog; the caller shows and dismisses it.
	 */
	public static CustomDialog showDialog(Context context)
	{
		// Inflated without a parent; the dialog's window takes it as its content.
		View layout = LayoutInflater.from(context).inflate(R.layout.waitting_dialog, null);
		((TextView) layout.findViewById(R.id.waitting_text)).setText(R.string.waitting);
		return new CustomDialog.Builder(context).setContentView(layout).create();
	}
}
