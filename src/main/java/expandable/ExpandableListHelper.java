/*
 * Animates the expanding and collapsing of one group's children in an expandable list. While the
 * group's ExpandState is active, getView builds a ChildContainerView that holds freshly measured
 * child views and runs a HeightAnimation on it. When the state is inactive, getView returns the
 * adapter's ordinary child view. The container's integer tag records the running animation: 1
 * while expanding, 2 while collapsing, 0 or unset when idle. When an animation ends, the state is
 * deactivated and the adapter refreshed, so later calls return normal rows.
 */
package expandable;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.draledor.sevenminuteworkout.views.ChildContainerView;
import com.draledor.sevenminuteworkout.views.NonScrollExpandableListView;

import animation.HeightAnimation;
import expandstate.ExpandState;

public class ExpandableListHelper {

    private static void collapseView(final BaseMenuAdapter adapter, final ChildContainerView view, int measuredHeight, final ExpandState state,
                                     final int groupPosition, final NonScrollExpandableListView listView) {
        // The state height is the last value an animation wrote; -1 means none, so the measured
        // total is used and stored.
        int height = state.getHeight();
        if (height == -1) {
            height = measuredHeight;
            state.setHeight(measuredHeight);
        }

        final HeightAnimation animation = new HeightAnimation(view, height, 0, state);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // do nothing here...
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finishAnimation(state);
                // The group is collapsed in the list only after the shrink finishes. The height is
                // then reset to -1, so the next collapse measures again.
                listView.collapseGroup(groupPosition);
                adapter.notifyDataSetChanged();
                state.setHeight(-1);
                view.setTag(0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // do nothing here...
            }
        });

        view.startAnimation(animation);
        // Marks a collapse as running, so repeated getView calls do not restart it.
        view.setTag(2);

    }

    private static void expandView(final BaseMenuAdapter adapter, final ChildContainerView view, int measuredHeight, final ExpandState state) {
        // Expansion always grows from zero to the measured total.
        final HeightAnimation animation = new HeightAnimation(view, 0, measuredHeight, state);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // do nothing here...
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finishAnimation(state);
                adapter.notifyDataSetChanged();
                view.setTag(0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // do nothing here...
            }
        });

        view.startAnimation(animation);
        view.setTag(1);
    }

    private static ViewGroup.LayoutParams createLayoutParams() {
        // The trailing 0 is the view type argument of the list layout params.
        return new ExpandableListView.LayoutParams(ExpandableListView.LayoutParams.MATCH_PARENT,
                ExpandableListView.LayoutParams.WRAP_CONTENT, 0);
    }

    public static View getView(final BaseMenuAdapter adapter, final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent, ExpandState state) {

        if (state.isActive()) {
            View v = convertView;
            // A recycled view is reused only if it is already a container; a new one starts at
            // zero height.
            if (!(v instanceof ChildContainerView)) {
                v = new ChildContainerView(parent.getContext());
                v.setLayoutParams(new ExpandableListView.LayoutParams(ExpandableListView.LayoutParams.MATCH_PARENT, 0));

            }

            // While the state is active, rows before the first animated position get zero height.
            if (childPosition < state.getFirstPosition()) {
                v.getLayoutParams().height = 0;
                return v;
            }

            final NonScrollExpandableListView listView = (NonScrollExpandableListView) parent;
            final ChildContainerView animview = (ChildContainerView) v;
            animview.clearViews();
            animview.setDivider(
                    listView.getDivider(),
                    parent.getMeasuredWidth(),
                    listView.getDividerHeight());

            // Children are measured at the parent's exact width, with unspecified height unless
            // their params fix a positive height.
            final int width = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            final int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            final int parentHeight = parent.getHeight();
            final int childCount = adapter.getActualChildrenCount(groupPosition);

            int height = 0;
            // Builds a new child view for each position from the first animated one onward,
            // passing no view to recycle, and sums the measured heights.
            for (int i = state.getFirstPosition(); i < childCount; i++) {
                final View view = adapter.getActualChildView(
                        groupPosition,
                        i,
                        i == childCount - 1,
                        null,
                        parent);

                AbsListView.LayoutParams params = (AbsListView.LayoutParams) view.getLayoutParams();
                if (params == null) {
                    params = (AbsListView.LayoutParams) createLayoutParams();
                    view.setLayoutParams(params);
                }

                int childHeightSpec = params.height > 0 ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY) : unspecified;

                view.measure(width, childHeightSpec);

				/* Keep track of how much height we've used */
                height += view.getMeasuredHeight();

				/* Once the parent's height is reached, this is the last view added. */
                if (height < parentHeight) {
                    animview.addChildView(view);
                } else {
                    // With first position 0, ten children of 100 each and a parent 500 high, the
                    // loop reaches 500 at i = 4. It then adds (10 - 4 - 1) * (500 / 5) = 500, for
                    // a total of 1000.
                    animview.addChildView(view);

					/* Artificially increase the height to inform the outer layout that
					 * size has been used. We can use the current average height by the
					 * number of items remaining.
					 */
                    height += ((childCount - i - 1) * (height / (i + 1)));
                    break;
                }
            }

            // An unset tag counts as idle.
            final int tag = animview.getTag() != null ? (Integer) animview.getTag() : 0;

            // getView runs on every layout pass. Without the tag check, each pass would restart
            // the animation, so expansion starts only when no expand is running and collapse only
            // when no collapse is running.
            if (state.isExpanded() && tag != 1) {
                expandView(adapter, animview, height, state);
            } else if (!state.isExpanded() && tag != 2) {
                collapseView(adapter, animview, height, state, groupPosition, listView);
            }

            return v;

        } else {
            return adapter.getActualChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }
    }

    private static void deactivate(ExpandState state) {
        state.setActive(false);
    }

    static void finishAnimation(ExpandState state) {
        deactivate(state);
    }
}
