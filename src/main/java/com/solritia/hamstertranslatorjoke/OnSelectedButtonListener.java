/*
 * Callbacks the host activity implements; fragments cast getActivity() to this type to report
 * their button codes.
 */
package com.solritia.hamstertranslatorjoke;

public interface OnSelectedButtonListener {

    void onStartFragment(int buttonIndex);
    void onSelectedFragment(int buttonIndex);
    void onSelectedCommandFragment(int buttonIndex);
    void onDialogSelected(int buttonIndex);
    void onEndClickButton(int buttonIndex);

    void onGameFragment(int buttonIndex, int indexVoice);


}
