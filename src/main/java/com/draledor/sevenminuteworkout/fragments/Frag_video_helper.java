/*
 * Shows the video helper layout, whose browse button asks the host, through the inherited
 * fragmentListener, to show the video categories screen; onCreateView only inflates and wires that
 * single button.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.screens.Screens;
import com.draledor.sevenminuteworkout.views.CustomFontButton;

public class Frag_video_helper extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.video_helper,container,false);

        CustomFontButton browseButton = (CustomFontButton) view.findViewById(R.id.browse_video_button);
        browseButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                fragmentListener.showScreen(Screens.Name.VIDEO_CATEGORIES, true);
            }
        });

        return view;

    }

}
