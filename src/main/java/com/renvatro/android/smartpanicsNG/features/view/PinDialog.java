/*
 * Wires its OK button when it is constructed. Each click compares the entered text with the PIN
 * read from storage at that moment. A match reports to the listener and dismisses the dialog;
 * otherwise the field shows an error and the dialog stays open for another try.
 */
package com.renvatro.android.smartpanicsNG.features.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.renvatro.android.smartpanicsNG.R;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;

/**
 * Asks for the stored PIN. The listener is called, and the dialog closed, only when it matches.
 */
public class PinDialog extends Dialog {

    public PinDialog(Context context, final DialogListener listener) {
        super(context);
        setContentView(R.layout.dialog_pin);
        final EditText etPin = findViewById(R.id.etPin);

        findViewById(R.id.btnPinOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pin = etPin.getText().toString();
                // Calling equals on the entered text, which is never null, means a missing stored
                // PIN (null) never matches.
                if (pin.equals(RenvaTroApplication.getAppGlobalData().getPin())) {
                    listener.onFinished(pin);
                    dismiss();
                } else {
                    // The wrong text stays in the field and the listener is not called.
                    etPin.setError(getContext().getString(R.string.pin_error));
                }
            }
        });
    }
}
