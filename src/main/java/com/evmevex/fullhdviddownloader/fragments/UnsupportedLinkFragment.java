/*
 * A bottom sheet telling the user that a link names no supported host; its only control closes it.
 */
package com.evmevex.fullhdviddownloader.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import snaaptube.evmevex.freevideodownloader.vidmate.R;

/**
 * Says that a link names no supported host.
 */
public class UnsupportedLinkFragment extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unsupported_link, container, false);
        // After dismissing, the fragment's dialog is cleared, which the tests check.
        view.findViewById(R.id.close).setOnClickListener(v -> dismiss());
        return view;
    }
}
