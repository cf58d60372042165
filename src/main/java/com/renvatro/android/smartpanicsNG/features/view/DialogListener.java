/*
 * Lets a dialog hand back its result; PinDialog passes the entered PIN string.
 */
package com.renvatro.android.smartpanicsNG.features.view;

public interface DialogListener {

    void onFinished(Object result);
}
