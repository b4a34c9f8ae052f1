/*
 * Shows the selection screen and reports each tap to the hosting activity through
 * onSelectedFragment as an index: 1 for commands, 2 for translator, 3 for back. The lock flag
 * lives in mLock, so setLock works both before and after the view exists. onCreateView reapplies
 * the flag once imageViewLock is found, and later calls change the mark directly. The hosting
 * activity must implement OnSelectedButtonListener, or the cast in onClick throws
 * ClassCastException.
 */
package com.solritia.hamstertranslatorjoke;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Selection screen: commands, translator (locked until a video is shown) and back.
 */
public class SelectedFragment extends Fragment implements View.OnClickListener {

    private boolean mLock;

    ImageView imageViewLock;

    /**
     * Called before the fragment is added and again while it shows; the lock mark follows it.
     */
    public void setLock(boolean lock) {
        mLock = lock;
        // The view is null until onCreateView, so an early call only stores the flag; inflation
        // then applies it.
        if (imageViewLock != null) {
            imageViewLock.setVisibility(lock ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_selected, container, false);

        rootView.findViewById(R.id.imageViewCommands).setOnClickListener(this);
        rootView.findViewById(R.id.imageViewTranslator).setOnClickListener(this);
        rootView.findViewById(R.id.imageViewBack).setOnClickListener(this);

        imageViewLock = rootView.findViewById(R.id.imageViewLock);
        // Shows or hides the mark from whatever flag was stored before the view existed.
        setLock(mLock);

        return rootView;
    }

    @Override
    public void onClick(View view) {

        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();

        listener.onSelectedFragment(translateIdToIndex(view.getId()));
    }

    /**
     * Ids other than the three wired buttons give -1, which is still passed on to the activity.
     */
    int translateIdToIndex(int id) {

        int index = -1;

        switch (id) {
            case R.id.imageViewCommands:
                index = 1;
                break;
            case R.id.imageViewTranslator:
                index = 2;
                break;
            case R.id.imageViewBack:
                index = 3;
                break;
        }

        return index;
    }
}
