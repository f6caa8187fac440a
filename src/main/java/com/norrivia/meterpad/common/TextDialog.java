/*
 * Shows a modal notes dialog with a multi-line text box and two buttons, and hands the result to
 * the hosting activity. onAttach stores the activity as the listener, so the fragment must be
 * attached before either button is pressed. OK passes the typed text, Skip passes an empty string,
 * and both then dismiss the dialog.
 */
package com.norrivia.meterpad.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

/**
 * A simple dialog box that allows notes to be entered.
 */
public class TextDialog extends DialogFragment {
    private static final String TAG = "TextDialog";
    private TextDialogListener textListener;
    // Interface for communicating with activity
    public interface TextDialogListener {
        void onFinishTextDialog(String inputText);
    }

    public TextDialog() {
        // empty constructor required for DialogFragment
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.i(TAG,"onCreateDialog");
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        dialog.setTitle(getActivity().getString(R.string.notes));
        // icon left of the title
        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        // The left-icon feature is requested just above this line because Android requires window
        // features to be requested before content is added.
        dialog.setContentView(R.layout.text_dialog);
        // A tap outside the dialog does not close it, so the notes are not lost by an accidental
        // touch.
        dialog.setCanceledOnTouchOutside(false);
        try {
            // set up dialog text box and buttons
            final EditText editText = (EditText) dialog.findViewById(R.id.userNotes);
            // The multi-line flag lets the user type line breaks into the notes.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            Button btnSkip = (Button) dialog.findViewById(R.id.btnSkip);
            Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
            // click for "Skip" button, send empty text and dismiss dialog
            btnSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    textListener.onFinishTextDialog("");
                    dialog.dismiss();
                }
            });
            // click for "OK" button, send text to activity
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    textListener.onFinishTextDialog(editText.getText().toString());
                    dialog.dismiss();
                }
            });
        } catch (Exception ex) {
            // If a view lookup or setup step fails, the error is only logged and the dialog is
            // still returned, possibly without working button handlers.
            Log.e(TAG,"onCreateDialog",ex);
        }
        String appClassName = getContext().getApplicationInfo().className;
        // The left icon is chosen by whether the application class name contains "Inspector".
        if (appClassName.contains("Inspector")) {
            dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,R.drawable.ic_launcher_i);
        } else {
            dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,R.drawable.ic_launcher_m);
        }
        return dialog;
    }

    // Store a reference to the Listener
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast makes a host that does not implement TextDialogListener fail at attach time
            // with a readable message, instead of failing later on a button press.
            textListener = (TextDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement TextDialogListener");
        }
    }
}
