/*
 * The adapter reports to this callback: a row's new checked state, or an error code for that row.
 */
package com.renvatro.android.smartpanicsNG.features.videorecord;

public interface VideoManagerInterface {

    void onCheckedChange(int pos, boolean isChecked);

    void onError(int pos, int errorCode);
}
