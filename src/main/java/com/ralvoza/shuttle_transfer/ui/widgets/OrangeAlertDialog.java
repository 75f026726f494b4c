/*
 * Shows a themed dialog with an optional title, an optional message and up to two buttons. The
 * setters only store text and listeners. onCreate runs when the dialog is first created: it
 * inflates the layout and applies the stored values, so setter calls made after that do not change
 * the views. A button appears only if it has text, and a click runs its listener with 0 as the
 * which value before the dialog closes.
 */
package com.ralvoza.shuttle_transfer.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvoza.shuttle_transfer.R;

public class OrangeAlertDialog extends Dialog
{
	private CharSequence			_title;
	private CharSequence			_message;

	private CharSequence			_okText;
	private DialogInterface.OnClickListener _okListener;

	private CharSequence			_cancelText;
	private DialogInterface.OnClickListener _cancelListener;

	protected View				_view;
	/**
	 * When true, onCreate inflates _view but does not set it as the content view.
	 */
	private boolean				_overrideLayout;
	private int					_layoutId;

	public OrangeAlertDialog(Context context)
	{
		super(context, R.style.CustomDialogTheme);
		_overrideLayout = false;
	}

	public OrangeAlertDialog(Context context, int layoutId, boolean overrideLayout)
	{
		super(context, R.style.CustomDialogTheme);
		_layoutId = layoutId;
		_overrideLayout = overrideLayout;
	}

	/**
	 * Uses the constructor's layout id when it is nonzero, so the one-argument constructor always
	 * gets dialog_orange_alert.
	 */
	protected int getLayout()
	{
		if (_layoutId != 0) return _layoutId;
		return R.layout.dialog_orange_alert;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(getContext());
		_view = inflater.inflate(getLayout(), null);

		TextView title = _view.findViewById(R.id.text1);
		if (title != null)
		{
			// A null or empty title hides the title's parent view, not only the text.
			if (_title != null && !_title.equals(""))
			{
				((View)title.getParent()).setVisibility(View.VISIBLE);
				title.setText(_title);
			}
			else
			{
				((View)title.getParent()).setVisibility(View.GONE);
			}
		}

		TextView txtMessage = _view.findViewById(R.id.txtMessage);
		// A layout without a txtMessage view shows no message.
		if (!(_message == null || txtMessage == null))
		{
			if (txtMessage.getVisibility() != View.VISIBLE) txtMessage.setVisibility(View.VISIBLE);
			txtMessage.setText(_message);
		}
		else if (txtMessage != null) txtMessage.setVisibility(View.GONE);

		Button btnOk = _view.findViewById(R.id.btnOk);
		Button btnCancel = _view.findViewById(R.id.btnCancel);
		View buttonSeparator = _view.findViewById(R.id.button_seperator);

		// When either button has no text, button_seperator is hidden, so a layout holding a button
		// must also hold that view. The cancel branch shows the separator again only when both
		// texts are set.
		if (btnOk != null)
		{
			if (_okText != null)
			{
				btnOk.setVisibility(View.VISIBLE);

				btnOk.setText(_okText);
				btnOk.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						if (_okListener != null)
							_okListener.onClick(OrangeAlertDialog.this, 0);
						// dismiss closes the dialog without firing an OnCancelListener, unlike
						// cancel below.
						dismiss();
					}
				});
			}
			else {
				buttonSeparator.setVisibility(View.GONE);
				btnOk.setVisibility(View.GONE);
			}
		}

		if (btnCancel != null)
		{
			if (_cancelText != null)
			{
				btnCancel.setVisibility(View.VISIBLE);

				if (_okText != null)
					buttonSeparator.setVisibility(View.VISIBLE);

				btnCancel.setText(_cancelText);
				btnCancel.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						if (_cancelListener != null)
							_cancelListener.onClick(OrangeAlertDialog.this, 0);
						cancel();
					}
				});
			}
			else {
				buttonSeparator.setVisibility(View.GONE);
				btnCancel.setVisibility(View.GONE);
			}
		}

		if (!_overrideLayout) setContentView(_view);
	}

	@Override
	public void setTitle(CharSequence title)
	{
		_title = title;
	}

	@Override
	public void setTitle(int resid)
	{
		// getString drops styling from the resource, while setMessage(int) uses getText and keeps
		// it.
		_title = getContext().getString(resid);
	}

	public CharSequence getMessage()
	{
		return _message;
	}

	public void setMessage(int resid)
	{
		_message = getContext().getText(resid);
	}

	public void setMessage(CharSequence message)
	{
		_message = message;
	}

	public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener)
	{
		_cancelText = text;
		_cancelListener = listener;
	}

	public void setNegativeButton(int textId, DialogInterface.OnClickListener listener)
	{
		setNegativeButton(getContext().getString(textId), listener);
	}

	public void setPositiveButton (CharSequence text, DialogInterface.OnClickListener listener)
	{
		_okText = text;
		_okListener = listener;
	}

	/**
	 * Replaces the OK click handler, including its dismiss. It reads _view, so it must be called
	 * after onCreate has inflated it.
	 */
	public void overridePositiveButton(View.OnClickListener callback)
	{
		final Button btnOk = _view.findViewById(R.id.btnOk);

		if (btnOk != null)
			btnOk.setOnClickListener(callback);
	}

	public void setPositiveButton(int textId, DialogInterface.OnClickListener listener)
	{
		setPositiveButton(getContext().getString(textId), listener);
	}

	public void setNegativeButtonColor(Color color)
	{
	}
}
