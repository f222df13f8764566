/*
 * Side menu that lists rows built at runtime. clearList empties the container and forgets the
 * selection; addRow inflates a row, tags it with its position and attaches the shared click
 * listener. A click marks the row as selected, recolouring it on tablets, and reports its index to
 * the OnButtonPressedListener. onVisible hides the background and reports the selected index again
 * so the matching content is shown. On phones the list is widened to the screen width.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.utils.DeviceInfo;

public class Frag_side_list extends BaseFragment {
    OnButtonPressedListener onButtonPressedListener;
    View selectedView;
    View view;
    View listContainer;
    /**
     * One listener shared by every row; it is created in onCreateView, so rows added before the
     * view exists get no click handling.
     */
    View.OnClickListener onClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_side_menu, container, false);
        listContainer = view.findViewById(R.id.ll_listItems);
        if (!DeviceInfo.isTablet())
            setContainerStyles();

        /* set callback handler for all list items */
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(v);
            }
        };

        return view;
    }

    private void setContainerStyles() {
        // The cast requires the list container's parent to be a FrameLayout; the width is set to
        // DeviceInfo.getSize().x.
        FrameLayout.LayoutParams listContainerParams = (FrameLayout.LayoutParams) listContainer.getLayoutParams();
        listContainerParams.width = DeviceInfo.getSize().x;
        listContainer.setLayoutParams(listContainerParams);
    }

    public void setOnButtonPressedListener(OnButtonPressedListener listener) {
        onButtonPressedListener = listener;
    }

    public boolean hasActiveSelectedView() {
        return selectedView != null;
    }

    public void clearList() {
        LinearLayout container = (LinearLayout) listContainer;
        container.removeAllViews();
        // Dropping the selection keeps onVisible from reporting a row that no longer exists.
        selectedView = null;
    }

    public void addRow(String title, String desciption, int index) {
        /* add a listing to the list */
        LinearLayout container = (LinearLayout) listContainer;
        // Inflated with a null root, so the row's layout params are supplied when addView adds it.
        LinearLayout rowLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.side_menu_item, null);

        // The tag is the child count before adding, i.e. the 0-based position: the third row added
        // after a clear gets "2".
        rowLayout.setTag(String.valueOf(container.getChildCount()));
        rowLayout.setOnClickListener(onClickListener);

        TextView tv = (TextView) rowLayout.findViewById(R.id.ctv_title);
        tv.setText(title);
        if (!DeviceInfo.isTablet())
            tv.setTextColor(getResources().getColor(R.color.dark_gray));

        tv = (TextView) rowLayout.findViewById(R.id.ctv_description);
        // With no description the view keeps the visibility set in its layout.
        if (desciption != null) {
            tv.setText(desciption);
            tv.setVisibility(View.VISIBLE);
        }


        container.addView(rowLayout);
    }

    /**
     * Only on tablets, and only for a different row: the clicked row turns red with a white title
     * and the previous one goes back to white with a black title. The listener is notified even
     * when the same row is clicked again.
     */
    private void handleItemClick(View clickedView) {
        TextView tv = (TextView) clickedView.findViewById(R.id.ctv_title);

                    /* if tablet, set background colors */
        if (clickedView != selectedView && DeviceInfo.isTablet()) {
            clickedView.setBackgroundColor(getResources().getColor(R.color.red));
            tv.setTextColor(getResources().getColor((R.color.white)));

            if (selectedView != null) {
                selectedView.setBackgroundColor(getResources().getColor(R.color.white));
                TextView tv1 = (TextView) selectedView.findViewById(R.id.ctv_title);
                tv1.setTextColor(getResources().getColor((R.color.black)));
            }

        }

        selectedView = clickedView;
        if (onButtonPressedListener != null) {
            // The row's string tag is parsed back into its position.
            onButtonPressedListener.onButtonPressed(Integer.parseInt(selectedView.getTag().toString()));
        }
    }

    public void onVisible() {

        /* make sure the background isn't supposed to show */
        fragmentListener.showBackground(false);

        /* click the item again (selected)*/
        if (selectedView != null && onButtonPressedListener != null) {

            // The selection is resent because the content it selected may no longer be on screen.
            int idx = Integer.parseInt(selectedView.getTag().toString());
            /* make sure the desired fragment is displayed */
            onButtonPressedListener.onButtonPressed(idx);
        }

    }

    /* Callback to report button clicks */
    abstract public static class OnButtonPressedListener {
        abstract public void onButtonPressed(int index);
    }
}
