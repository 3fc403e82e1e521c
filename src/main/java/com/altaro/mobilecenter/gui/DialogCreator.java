/*
 * Shows Android alert dialogs through four showDialog overloads. Three of them share createBuilder
 * for the optional title and the message; the custom-view overload builds its own builder and sets
 * neither. Each call builds a fresh builder and shows it at once, so nothing is kept between
 * calls.
 */
package com.altaro.mobilecenter.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

// Builds and shows the app's alert dialogs.
public class DialogCreator {

	/**
	 * One-button dialog left at the builder's default cancelable setting, so the back key can
	 * close it without calling listener.
	 */
	public void showDialog(Context context, String title, String message, String button,
			DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = createBuilder(context, title, message);
		builder.setPositiveButton(button, listener);
		builder.show();
	}

	// Yes/no dialog; the listener gets both buttons.
	public void showDialog(Context context, String title, String message, String positiveButton,
			String negativeButton, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = createBuilder(context, title, message);
		builder.setPositiveButton(positiveButton, listener);
		// Because one listener serves both buttons, it must tell them apart by its which argument,
		// BUTTON_POSITIVE or BUTTON_NEGATIVE.
		builder.setNegativeButton(negativeButton, listener);
		builder.show();
	}

	public void showDialog(Context context, String title, String message, String button,
			DialogInterface.OnClickListener listener, boolean cancelable) {
		AlertDialog.Builder builder = createBuilder(context, title, message);
		builder.setPositiveButton(button, listener);
		// With cancelable false the back key cannot close the dialog, leaving the button as the
		// way out.
		builder.setCancelable(cancelable);
		builder.show();
	}

	// Dialog showing a custom view; the listener gets both buttons.
	public void showDialog(Context context, String positiveButton, String negativeButton, View content,
			DialogInterface.OnClickListener listener, boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(content);
		builder.setPositiveButton(positiveButton, listener);
		builder.setNegativeButton(negativeButton, listener);
		builder.setCancelable(cancelable);
		builder.show();
	}

	private AlertDialog.Builder createBuilder(Context context, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// A null or empty title is not set, so the dialog then shows only its message.
		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		return builder;
	}
}
