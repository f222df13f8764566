/*
 * Card with a title, a subtitle and a cancel X, which only reports the cancel to the listener.
 */
package com.draledor.sevenminuteworkout.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.draledor.sevenminuteworkout.R;

public class DialogMemeCard extends Dialog
{
    OnCancelListener onCancelListener;

    @Override
    public void onFinishInflate()
    {
        init();
    }

    public DialogMemeCard(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public abstract static class OnCancelListener {
        public abstract void onCancel();
    }

    public void setOnCancelListener(OnCancelListener o){
        onCancelListener = o;
    }

    public void setText(String title, String subTitle){
        // The views are looked up on each call, so setText works any time after inflation.
        TextView mTitle = (TextView)findViewById(R.id.tv_meme_title);
        mTitle.setText(title);
        TextView mSubtitle = (TextView)findViewById(R.id.tv_meme_subtitle);
        mSubtitle.setText(subTitle);
    }

    private void init()
    {
        View cancelX = findViewById(R.id.iv_cancel_X);
        // The X does not hide the card itself; the listener's owner must do that.
        cancelX.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                // With no listener set, tapping the X does nothing.
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                }

            }
        });
    }
}
