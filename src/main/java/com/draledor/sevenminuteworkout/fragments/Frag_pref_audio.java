package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.ToggleButton;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.utils.DeviceInfo;
import com.draledor.sevenminuteworkout.utils.LocalStorage;

public class Frag_pref_audio extends BaseFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the container's context, so this fragment must be inflated into a non-null parent.
        final LocalStorage localStorage = LocalStorage.getInstance(container.getContext());

        View view = inflater.inflate(R.layout.frag_pref_audio, container, false);

        // Shows the top divider or the middle divider depending if it is a phone or tablet
        (view.findViewById(R.id.dl_TopDIvider)).setVisibility(DeviceInfo.isTablet() ? View.GONE : View.VISIBLE);
        (view.findViewById(R.id.dl_MiddleDIvider)).setVisibility(DeviceInfo.isTablet() ? View.VISIBLE : View.GONE);

        // Check if the toggle buttons for turning off/on the audio prompts needs to be enabled/disabled
        Switch voiceFormPromptsButton = (Switch) view.findViewById(R.id.form_switch);
        ToggleButton voiceMotivationPromptsButton = (ToggleButton) view.findViewById(R.id.motivation_toggle);

        // The layout may leave out either control, so each is null-checked before use.
        if (voiceFormPromptsButton != null){
            boolean isMuted = localStorage.getMuteExerciseAudio();
            voiceFormPromptsButton.setChecked(!isMuted);
            voiceFormPromptsButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Runs after the switch toggles, so isChecked is the new state:
                    // a switch turned off stores mute as true.
                    localStorage.setMuteExerciseAudio(!isChecked);
                }
            });
        }
        if (voiceMotivationPromptsButton != null) {
            // The motivation prompts toggle is always shown as on
            voiceMotivationPromptsButton.setChecked(true);
        }
        return view;
    }
}
