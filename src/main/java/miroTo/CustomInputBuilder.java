/*
 * Subclasses turn the typed text into a value by implementing generateResult, and create() builds
 * a new EditText and AlertDialog on each call. Because of that, every dialog opened starts from
 * mDefaultText and keeps no earlier input. The constructor only stores its arguments, so nothing
 * is checked until the dialog is used.
 */
package miroTo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import org.andengine.util.call.Callback;

/**
 * Text-input dialog builder: an EditText holding the default text, OK hands generateResult's value
 * to the callback (the error text is shown as a Toast when generateResult rejects the text with
 * IllegalArgumentException), Cancel and back call the cancel listener.
 */
public abstract class CustomInputBuilder<T> {

	private final Context mContext;
	private final String mTitle;
	private final String mMessage;
	private final String mErrorText;
	private final int mIconResID;
	private final String mDefaultText;
	private final Callback<T> mCallback;
	private final DialogInterface.OnCancelListener mOnCancelListener;

	public CustomInputBuilder(final Context pContext, final String pTitle, final String pMessage, final String pErrorText, final int pIconResID, final String pDefaultText, final Callback<T> pCallback, final DialogInterface.OnCancelListener pOnCancelListener) {
		this.mContext = pContext;
		this.mTitle = pTitle;
		this.mMessage = pMessage;
		this.mErrorText = pErrorText;
		this.mIconResID = pIconResID;
		this.mDefaultText = pDefaultText;
		this.mCallback = pCallback;
		this.mOnCancelListener = pOnCancelListener;
	}

	/**
	 * Throwing IllegalArgumentException marks the text as rejected: the OK handler then shows
	 * mErrorText as a Toast and does not call the callback. Any other exception is not caught
	 * there.
	 */
	protected abstract T generateResult(String editTextValue);

	public Dialog create() {
		final EditText editText = new EditText(mContext);
		editText.setText(mDefaultText);

		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mTitle);
		builder.setMessage(mMessage);
		builder.setIcon(mIconResID);
		builder.setView(editText);
		// Cancelable, so the back key cancels the dialog, and cancelling runs mOnCancelListener.
		builder.setCancelable(true);
		builder.setOnCancelListener(mOnCancelListener);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface pDialog, final int pWhich) {
				final T result;
				try {
					// The text is read when OK is pressed, not when the dialog is built, so the
					// user's edits to the default text are what generateResult gets.
					result = generateResult(editText.getText().toString());
				} catch (final IllegalArgumentException e) {
					Toast.makeText(mContext, mErrorText, Toast.LENGTH_SHORT).show();
					return;
				}
				// The callback gets the result before the dialog is dismissed.
				mCallback.onCallback(result);
				pDialog.dismiss();
			}
		});
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface pDialog, final int pWhich) {
				// The negative button cancels rather than dismisses, so it reaches
				// mOnCancelListener the same way the back key does.
				pDialog.cancel();
			}
		});
		return builder.create();
	}
}
