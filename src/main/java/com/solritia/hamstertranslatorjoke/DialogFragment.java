/*
 * Shows a yes/no prompt over the current screen and reports the pressed button to the host
 * activity, which must implement OnSelectedButtonListener. The activity sets the mode before
 * adding the fragment, and the mode picks both the prompt text in onResume and the index that YES
 * reports.
 */
package com.solritia.hamstertranslatorjoke;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DialogFragment extends Fragment implements View.OnClickListener {

    /**
     * Index of the button that opened the prompt. The code reacts to 2, 7 and 8; any other value
     * keeps the layout's text and makes YES report 2.
     */
    private int mModeDialog;

    TextView textViewDial;

    public void setModeDialog(int mModeDialog) {
        this.mModeDialog = mModeDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_dialog,container, false);

        RelativeLayout dialogLayout = rootView.findViewById(R.id.dialogLayout);
        // The background layout listens too, so a tap on it reports -1, and the activity's switch
        // plays only the click sound for that.
        dialogLayout.setOnClickListener(this);

        ImageView imageViewNO = rootView.findViewById(R.id.imageViewNO);
        ImageView imageViewYES = rootView.findViewById(R.id.imageViewYES);

        imageViewNO.setOnClickListener(this);
        imageViewYES.setOnClickListener(this);

        textViewDial = rootView.findViewById(R.id.textViewDial);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mModeDialog == 7 || mModeDialog == 8){
            textViewDial.setText(R.string.AD_video);
        }
        if (mModeDialog == 2){
            textViewDial.setText(R.string.AD_video2);
        }

    }

    @Override
    public void onClick(View view) {

        int buttonIndex = translateIdToIndex(view.getId());

        // The cast throws ClassCastException if the host activity does not implement the listener.
        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();

        listener.onDialogSelected(buttonIndex);

    }


    /**
     * Maps a clicked view to the activity's code: NO gives 1, YES gives 3 in modes 7 and 8
     * (command prompts) and 2 otherwise (game prompt), any other view gives -1.
     */
    int translateIdToIndex(int id) {

        int index = -1;     // выбраны недопустимые значения

        switch (id) {

            case R.id.imageViewYES:
                if (mModeDialog == 7 || mModeDialog == 8){
                    index = 3;
                }
                else {
                    index = 2;
                }
                break;
            case R.id.imageViewNO:
                index = 1;
                break;
        }

        return index;
    }
}
