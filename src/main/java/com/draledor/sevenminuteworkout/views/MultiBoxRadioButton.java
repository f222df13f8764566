/*
 * Turns the layout's child views, which must all be TextViews, into a single-choice button group.
 * Once inflation finishes, a click listener is attached to each child. A click first reports the
 * child's index to the OnActionListener, if one is set, and then restyles every child so only the
 * clicked one shows the selected look. setText fills the children's labels by position.
 */
package com.draledor.sevenminuteworkout.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draledor.sevenminuteworkout.R;

public class MultiBoxRadioButton extends LinearLayout {
   OnActionListener onActionListener;
   private Context context;
   private boolean disabled;

   public MultiBoxRadioButton(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.context = context;
   }

   public MultiBoxRadioButton(Context ctx, AttributeSet attrs, int res) {
      super(ctx, attrs, res);
      this.context = ctx;
   }

   /**
    * Reads the children present when it runs, so children added later get no click handling.
    */
   private void init(Context context) {
      for (int c = 0; c < this.getChildCount(); c++) {
         final View child = this.getChildAt(c);
         child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               if (onActionListener != null) {
                  onActionListener.onClick(MultiBoxRadioButton.this.indexOfChild(v));
               }
               setSelectedState((TextView) v);
            }
         });
      }
   }

   /**
    * Sets the text titles for the button options
    * the array must be equal to the number of views in the layout file
    */
   public void setText(String[] titles) {
      for (int c = 0; c < this.getChildCount(); c++) {
         final TextView child = (TextView) this.getChildAt(c);
         // titles needs at least one entry per child, or an ArrayIndexOutOfBoundsException is
         // thrown; extra entries are ignored.
         child.setText(titles[c]);
      }
   }

   public void setOnActionListener(OnActionListener listener) {
      this.onActionListener = listener;
   }

   @Override
   public void onFinishInflate() {
      // Children exist only after inflation finishes, which is why listeners are attached here and
      // not in the constructors.
      init(context);
   }

   /**
    * The selected child gets a solid red background with white text, every other child the
    * red_rectangle drawable with red text; no child is styled until the first click.
    */
   private void setSelectedState(TextView tv) {
      for (int c = 0; c < this.getChildCount(); c++) {
         final TextView child = (TextView) this.getChildAt(c);
         if (child == tv) {
            child.setBackgroundColor(getResources().getColor(R.color.red));
            child.setTextColor(getResources().getColor(R.color.white));
         } else {
            child.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_rectangle));
            child.setTextColor(getResources().getColor(R.color.red));
         }
      }
   }


   /**
    * Receives the zero-based position of the clicked child within the layout.
    */
   public abstract static class OnActionListener {
      public abstract void onClick(int i);
   }
}
