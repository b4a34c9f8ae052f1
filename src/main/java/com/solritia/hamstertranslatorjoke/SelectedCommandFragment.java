package com.solritia.hamstertranslatorjoke;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Commands screen: eight commands in the order of SOUND_ID1 to SOUND_ID8, the last two locked
 * until a video is shown, then back.
 */
public class SelectedCommandFragment extends Fragment implements View.OnClickListener {

    /**
     * Position + 1 is the button index.
     */
    private static final int[] BUTTON_IDS = {R.id.imageViewHungry, R.id.imageViewGoTo,
            R.id.imageViewLet, R.id.imageViewCome, R.id.imageViewHave, R.id.imageViewWho,
            R.id.imageViewFind, R.id.imageViewLeave, R.id.imageViewBack};

    private boolean mLock7, mLock8;

    ImageView imageViewLock7, imageViewLock8;

    /**
     * Called before the fragment is added and again while it shows; the lock marks follow it.
     */
    public void setLock(boolean lock7, boolean lock8) {
        mLock7 = lock7;
        mLock8 = lock8;
        if (imageViewLock7 != null) {
            imageViewLock7.setVisibility(lock7 ? View.VISIBLE : View.INVISIBLE);
            imageViewLock8.setVisibility(lock8 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_selected_command, container, false);

        for (int id : BUTTON_IDS) {
            rootView.findViewById(id).setOnClickListener(this);
        }

        imageViewLock7 = rootView.findViewById(R.id.imageViewLock7);
        imageViewLock8 = rootView.findViewById(R.id.imageViewLock8);
        setLock(mLock7, mLock8);

        return rootView;
    }

    @Override
    public void onClick(View view) {

        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();

        listener.onSelectedCommandFragment(translateIdToIndex(view.getId()));
    }

    int translateIdToIndex(int id) {

        for (int i = 0; i < BUTTON_IDS.length; i++) {
            if (BUTTON_IDS[i] == id) {
                return i + 1;
            }
        }

        return -1;
    }
}
