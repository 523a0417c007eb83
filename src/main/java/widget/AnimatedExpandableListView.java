/*
 * Fades in a group's child rows when the group is opened through expandGroupWithAnimation. The
 * view records the group and a deadline on the adapter, then expands normally. Until the deadline
 * passes, each child view the adapter hands out for that group gets a 300 ms alpha animation.
 * Plain expandGroup calls, and adapters of other types, expand without fading.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that can open a group with its rows fading in. Its adapter must extend
 * AnimatedExpandableListAdapter, which supplies the children through getRealChildView and
 * getRealChildrenCount.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    private static final int ANIMATION_DURATION = 300;

    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Other adapters are kept only by the superclass, so expandGroupWithAnimation then acts
        // like expandGroup.
        this.adapter = adapter instanceof AnimatedExpandableListAdapter ? (AnimatedExpandableListAdapter) adapter : null;
    }

    /**
     * Expands the group; its child rows bound during the next ANIMATION_DURATION ms fade in.
     * Returns what expandGroup returns.
     */
    public boolean expandGroupWithAnimation(int groupPos) {
        if (adapter != null) {
            // This is set before expanding, so the views bound during the layout that follows see
            // the new group and deadline.
            adapter.animatingGroup = groupPos;
            adapter.animateUntil = AnimationUtils.currentAnimationTimeMillis() + ANIMATION_DURATION;
        }
        return expandGroup(groupPos);
    }

    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        /**
         * -1 matches no group, so nothing animates before the first animated expand.
         */
        private int animatingGroup = -1;
        /**
         * Uses the time base of AnimationUtils.currentAnimationTimeMillis, not wall-clock time.
         */
        private long animateUntil;

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final int getChildrenCount(int groupPosition) {
            // Final, so subclasses must supply the count through getRealChildrenCount.
            return getRealChildrenCount(groupPosition);
        }

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            // The check is only on group and time, so rows rebound by scrolling within the window
            // fade in too.
            if (groupPosition == animatingGroup && AnimationUtils.currentAnimationTimeMillis() < animateUntil) {
                Animation animation = new AlphaAnimation(0f, 1f);
                animation.setDuration(ANIMATION_DURATION);
                view.startAnimation(animation);
            }
            return view;
        }
    }
}
