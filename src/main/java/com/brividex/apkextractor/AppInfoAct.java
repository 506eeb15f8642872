package com.brividex.apkextractor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Details of one app: its package name ("pn") and the text that APKModelViewHolder built ("desc").
 */
public class AppInfoAct extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.app_info, container, false);
        ((TextView) rootView.findViewById(R.id.tvInfoPackage)).setText(getArguments().getString("pn"));
        ((TextView) rootView.findViewById(R.id.tvInfoDesc)).setText(getArguments().getString("desc"));
        return rootView;
    }
}
