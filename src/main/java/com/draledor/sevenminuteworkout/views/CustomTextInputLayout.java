package com.draledor.sevenminuteworkout.views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

/**
 * The material text input wrapper the account forms inflate; the forms read and set its error and
 * move focus to it when a field fails validation.
 */
public class CustomTextInputLayout extends TextInputLayout {

    public CustomTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
