/*
 * Shows the wind-direction page: it inflates the layout through view binding and returns the root,
 * keeping no binding and attaching no listeners.
 */
package com.zenneren.mobile.ta.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zenneren.mobile.ta.android.databinding.FragmentWindDirectionBinding;

public class WindDirectionFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return FragmentWindDirectionBinding.inflate(inflater, container, false).getRoot();
    }
}
