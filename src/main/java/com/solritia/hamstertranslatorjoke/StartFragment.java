/*
 * Shows the start screen and passes taps on its two buttons to the hosting activity through
 * onStartFragment as an index: 1 for start, 2 for more apps. The hosting activity must implement
 * OnSelectedButtonListener, or the cast in onClick throws ClassCastException.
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
 * Start screen: start opens the selection screen, more apps opens the link.
 */
public class StartFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_start, container, false);

        ImageView imageViewStart = rootView.findViewById(R.id.imageViewStart);
        ImageView imageViewMore = rootView.findViewById(R.id.imageViewMore);

        imageViewStart.setOnClickListener(this);
        imageViewMore.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View view) {

        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();

        listener.onStartFragment(translateIdToIndex(view.getId()));
    }

    int translateIdToIndex(int id) {

        // Stays -1 for any id other than the two buttons, and that -1 is still reported.
        int index = -1;

        switch (id) {
            case R.id.imageViewStart:
                index = 1;
                break;
            case R.id.imageViewMore:
                index = 2;
                break;
        }

        return index;
    }
}
