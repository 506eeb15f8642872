/*
 * Asks for confirmation before leaving when Back is pressed on the home screen: the yes image
 * finishes the hosting activity, and the cancel image only closes the dialog.
 */
package com.brividex.apkextractor;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class MyAppsDialog extends DialogFragment {

    ImageView ivDYes,ivDCancel,iv1,iv2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflated without attaching, because the fragment adds the returned view itself.
        View rootView = inflater.inflate(R.layout.backpress_dialog, container, false);

        ivDYes=rootView.findViewById(R.id.ivDialogYes);
        ivDCancel=rootView.findViewById(R.id.ivDialogCancel);

        ivDYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Finishing the activity also removes this dialog.
                getActivity().finish();
            }
        });
        ivDCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return rootView;

    }



}
