/*
 * Builds a dialog themed with R.style.CustomDialog whose content is the single view given to the
 * Builder; each create makes a new, unshown dialog.
 */
package com.zaldenix.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.zaldenix.cnnnews.R;

/**
 * A dialog in the app's CustomDialog style that shows one content view.
 */
public class CustomDialog extends Dialog
{
	public CustomDialog(Context context, int theme)
	{
		// theme is a style resource id, handed straight to Dialog.
		super(context, theme);
	}

	public static class Builder
	{
		private Context context;
		private View contentView;

		public Builder(Context context)
		{
			this.context = context;
		}

		public Builder setContentView(View view)
		{
			this.contentView = view;
			return this;
		}

		public CustomDialog create()
		{
			CustomDialog dialog = new CustomDialog(context, R.style.CustomDialog);
			dialog.setContentView(contentView);
			return dialog;
		}
	}
}
