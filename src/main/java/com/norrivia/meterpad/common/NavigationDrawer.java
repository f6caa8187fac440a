package com.norrivia.meterpad.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.List;

/**
 * Navigation drawer which is capable to display a {@link android.widget.ExpandableListView } inside a {@link
 * DrawerLayout}.<br>
 * This {@link DrawerLayout} gives us the owerly slide in and out navigation drawer as seen in the Google Play Store,
 * Google Mail and many other apps.
 */
public class NavigationDrawer extends DrawerLayout {

    private static final String TAG = "ExpandableNavDrawer";

    private int mDrawerListId;
    private int mContentViewId;
    private ActionBarDrawerToggle mDrawerToggle;
    private NavigationDrawerInterface mCallBack;
    private boolean mIsDrawerLocked;

    private boolean mCloseOnClick;
    private boolean mSlideContent;

    public NavigationDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.d(TAG, "ExpandableNavigationDrawer()");

        // Activities implementing NavigationDrawerInterface receive drawer and item events; with
        // other contexts all callbacks are skipped.
        mIsDrawerLocked = false;
        mCallBack = null;
        // cause this is a custom view we have to do some things of our own...
        if (context instanceof NavigationDrawerInterface) {
            mCallBack = (NavigationDrawerInterface) context;
        }
        TypedArray ta = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.NavigationDrawer, 0, 0);

        // An id of 0 means the attribute was not set; onFinishInflate then falls back to searching
        // the children.
        mDrawerListId = ta.getResourceId(R.styleable.NavigationDrawer_nav_list_id, 0);
        mContentViewId = ta.getResourceId(R.styleable.NavigationDrawer_content_view_id, 0);
        mCloseOnClick = ta.getBoolean(R.styleable.NavigationDrawer_close_on_click, false);
        mSlideContent = ta.getBoolean(R.styleable.NavigationDrawer_slide_content, false);
        ta.recycle();

        Log.v(TAG, "Context: " + context.toString());
        Log.v(TAG, "Navigation list = " + mDrawerListId);
        Log.v(TAG, "Content view = " + mContentViewId);
        Log.v(TAG, "Close on click = " + mCloseOnClick);
        Log.v(TAG, "Slide content = " + mSlideContent);
    }

    public boolean isDrawerLocked() {
        return mIsDrawerLocked;
    }

    public void doSyncState() {
        // mDrawerToggle exists only after addItems(); calling this earlier throws
        // NullPointerException.
        mDrawerToggle.syncState();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // on inflation determine the some layout informations...
        if (mDrawerListId == 0) {
            // in case the list view has no id, try to determine the navigation list the clumsy way... find the first
            // expandable view in this layout...
            int childCount = getChildCount();
            // Only direct children are searched and the first ExpandableListView wins; if none has
            // an id, mDrawerListId stays 0 and getNavList() finds nothing.
            for (int i = 0; i < childCount; i++) {
                View v = getChildAt(i);
                if (v instanceof ExpandableListView) {
                    mDrawerListId = v.getId();
                    break;
                }
            }
        }

        if (mContentViewId == 0) {
            // there has to be a FrameLayout which is convertible to the content view...
            // so get the location and try to adjust the layout parameter on slide...
            int childCount = getChildCount();
            // DrawerLayout itself is not a FrameLayout, but the drawer list's container may be, so
            // order of children matters: the first FrameLayout child is taken as content.
            for (int i = 0; i < childCount; i++) {
                View v = getChildAt(i);
                if (v instanceof FrameLayout) {
                    mContentViewId = v.getId();
                    break;
                }
            }
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void addItems(final List<NavigationDrawerItemGroup> items) {
        Log.d(TAG, "addItems(): " + items.toString());

        ExpandableListAdapter adapter = new ExpandableListAdapter(getContext(), items);
        // getNavList() needs a valid list id from the attributes or onFinishInflate, otherwise
        // this throws NullPointerException.
        getNavList().setAdapter(adapter);

        ExpandableListView elv = getNavList();
        elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                ExpandableListAdapter adapter = (ExpandableListAdapter) parent
                        .getExpandableListAdapter();
                NavigationDrawerItemGroup item = adapter.getGroup(groupPosition);
                if (item.getEnabled()) {
                    // A group without children acts like a leaf: it may close the drawer, and it
                    // never expands.
                    if (adapter.getChildrenCount(adapter.getGroupPosition(item)) == 0) {
                        // without children we will do the menu item, but dont show the expander...
                        if (mCloseOnClick) {
                            closeDrawer(parent);
                            mDrawerToggle.syncState();
                        }
                    } else {
                        if (parent.isGroupExpanded(groupPosition)) {
                            parent.collapseGroup(groupPosition);
                        } else {
                            parent.expandGroup(groupPosition);
                        }
                    }

                    // The listener's return value decides whether the click counts as handled;
                    // without a listener, or for a disabled item, the click is always consumed.
                    if (mCallBack != null) {
                        return mCallBack.doOnItemClick(item);
                    }
                }
                return true;
            }
        });

        elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                ExpandableListAdapter adapter = (ExpandableListAdapter) parent
                        .getExpandableListAdapter();
                NavigationDrawerItem item = adapter.getChild(groupPosition, childPosition);
                if (item.getEnabled()) {
                    if (mCloseOnClick) {
                        closeDrawer(parent);
                        mDrawerToggle.syncState();
                    }

                    if (mCallBack != null) {
                        return mCallBack.doOnItemClick(item);
                    }
                }
                return true;
            }
        });

        // The toggle is created only here, so open(), close(), doSyncState() and
        // doOnOptionsItemSelected() require addItems() first.
        setupDrawer();
    }

    protected ExpandableListView getNavList() {
        return (ExpandableListView) findViewById(mDrawerListId);
    }

    protected View getContentView() {
        // Assumes the view was inflated with an Activity context; a wrapped context throws
        // ClassCastException.
        Activity hostActiviy = (Activity) getContext();
        return hostActiviy.findViewById(mContentViewId);
    }

    private void setupDrawer() {
        Log.d(TAG, "setupDrawer()");

        mDrawerToggle = new ActionBarDrawerToggle((Activity) getContext(), this, R.string.drawer_open,
                R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (mCallBack != null) {
                    mCallBack.doOnDrawerOpened();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (mCallBack != null) {
                    mCallBack.doOnDrawerClosed();
                }
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);

                final View content = getContentView();
                if (content == null) {
                    Log.i(TAG, "Unable to get content view.");
                }
                // Called even when content is null; adjustContentView checks for null itself.
                adjustContentView(slideOffset, false);
            }
        };

        mDrawerToggle.setDrawerIndicatorEnabled(true);
        addDrawerListener(mDrawerToggle);
    }

    public void open() {
        Log.i(TAG, "open");
        openDrawer(Gravity.START);

        mDrawerToggle.syncState();

        // Animated so the margin is computed in a later post, after the drawer has a measured
        // width.
        adjustContentView(1.0f, true);
    }

    public void close() {
        Log.i(TAG, "close");
        closeDrawer(Gravity.START);

        mDrawerToggle.syncState();

        adjustContentView(0.0f, false);
    }

    private void adjustContentView(final float slideOffset, boolean animate) {
        if (mSlideContent) {
            final View content = this.getContentView();
            if (content != null) {
                ViewGroup.LayoutParams lp = content.getLayoutParams();
                if (lp instanceof FrameLayout.LayoutParams) {
                    if (animate) {
                        // completely calculate the needed layout after the view is measured!!!!
                        content.post(new Runnable() {
                            @Override
                            public void run() {
                                // Example: offset 0.5 on a 600 px wide drawer layout gives a left
                                // margin of 300 px, moving the content with the drawer.
                                float size = slideOffset * getWidth();
                                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                                        content.getLayoutParams());
                                flp.leftMargin = (int) size;
                                content.setLayoutParams(flp);
                                content.requestLayout();
                            }
                        });
                    } else {
                        float size = slideOffset * getWidth();
                        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(content.getLayoutParams());
                        flp.leftMargin = (int) size;
                        content.setLayoutParams(flp);
                        content.requestLayout();
                    }
                } else {
                    // With mSlideContent set, the content view must sit in a FrameLayout parent,
                    // since only a left margin is adjusted.
                    throw new IllegalStateException(
                            "FrameLayout is required (3), received " + lp);
                }
            }
        }
    }

    public void setDrawerSelection(NavigationDrawerItem item) {
        setDrawerSelection(item.getText());
    }

    /**
     * Selection is matched by display text, so items sharing the same text are all highlighted.
     */
    public void setDrawerSelection(String item) {
        ExpandableListView eLV = getNavList();
        ExpandableListAdapter adapter = (ExpandableListAdapter) eLV.getExpandableListAdapter();
        adapter.setSelectedItem(item);
        adapter.notifyDataSetChanged();
    }

    public boolean doOnOptionsItemSelected(MenuItem item) {
        return mDrawerToggle.onOptionsItemSelected(item);
    }

    public interface NavigationDrawerInterface {

        void doOnDrawerOpened();

        void doOnDrawerClosed();

        boolean doOnItemClick(NavigationDrawerItem item);

    }

    private class ExpandableListAdapter extends BaseExpandableListAdapter {

        private static final String TAG = "ExpandableListAdapter";
        private Context context;
        private List<NavigationDrawerItemGroup> mItems;
        private String mSelectedItem;

        public ExpandableListAdapter(Context context, List<NavigationDrawerItemGroup> items) {
            this.context = context;
            this.mItems = items;
        }

        /**
         * @param groupPosition the group for which to return the child
         * @param childPosition the position of the child (for which to return child)
         * @return Returns the child for the given position within the group
         */
        @Override
        public NavigationDrawerItem getChild(int groupPosition, int childPosition) {
            return mItems.get(groupPosition).getChildren().get(childPosition);
        }

        /**
         * @param groupPosition the group for which the children is a part
         * @return Returns the id for the child at the given position the given group
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are positions and hasStableIds() returns false, so ids are not kept across
            // changes to the list.
            return childPosition;
        }

        /**
         * @param groupPosition the position of the group that contains the child
         * @param childPosition the position of the child (for which to get the view)
         * @param isLastChild   Whether the child is the last child within its group
         * @param convertView   the old view to reuse, if possible. You should check that this view is non-null and of
         *                      an appropriate type before using.
         * @param parent        the eventual parent of this new view
         * @return Returns the newly created view for given child view and its group
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            return getItemView(getChild(groupPosition, childPosition), R.layout.navigation_drawer_item,
                    false, convertView, parent);
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return mItems.get(groupPosition).getChildren().size();
        }

        public int getGroupPosition(NavigationDrawerItemGroup group) {
            return mItems.indexOf(group);
        }

        @Override
        public NavigationDrawerItemGroup getGroup(int groupPosition) {
            return mItems.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public int getGroupCount() {
            return mItems.size();
        }

        /**
         * @param groupPosition the group for given view
         * @param isExpanded    Whether the group is expanded (true), or collapsed (false)
         * @param convertView   the old view to reuse (if possible). You should check that this view is non-null and of
         *                      an appropriate type before using.
         * @param parent        the parent where this new view will be attached to
         * @return Returns the new view for the given group and expanded state
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            NavigationDrawerItemGroup group = getGroup(groupPosition);
            return getItemView(group, R.layout.navigation_drawer_item_group, isExpanded, convertView,
                    parent);
        }

        /**
         * @param navItem     the {@link com.norrivia.meterpad.common.NavigationDrawerItem} to display
         * @param id          the layout to inflate
         * @param isExpanded  whether the group is expanded
         * @param convertView the old view to reuse (if possible)
         * @param parent      the parent where this new view will be attached to.
         * @return the new view for the given {@link com.norrivia.meterpad.common.NavigationDrawerItem}
         */
        private View getItemView(NavigationDrawerItem navItem, int id, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                // Inflated without a parent, so layout params of the root in the item layout are
                // ignored.
                convertView = inflater.inflate(id, null);
            }

            TextView text = (TextView) convertView.findViewById(R.id.navText);
            text.setText(navItem.getText());
            if (navItem.getEnabled()) {
                text.setTextColor(ContextCompat.getColor(context, R.color.background));
            } else {
                text.setTextColor(ContextCompat.getColor(context, R.color.second_neutral));
            }
            ImageView iv = (ImageView) convertView.findViewById(R.id.navImage);
            int image = navItem.getImage();
            iv.setImageResource(image);

            // set the selected background color...
            if (mSelectedItem != null && mSelectedItem.equals(navItem.getText())) {
                // TODO: select the background according from the style.xml
                convertView.setBackgroundColor(
                        getContext().getResources().getColor(R.color.supporting_primary));
            } else {
                // set always the background so the view can be recycled!!!
                convertView.setBackgroundColor(
                        getContext().getResources().getColor(android.R.color.transparent));
            }

            if (navItem instanceof NavigationDrawerItemGroup) {
                ImageView gi = (ImageView) convertView.findViewById(R.id.navGroupIndicator);
                NavigationDrawerItemGroup group = (NavigationDrawerItemGroup) navItem;
                // Groups without children hide the indicator with INVISIBLE, not GONE, so text
                // stays aligned with groups that have children.
                if (group.getChildren().size() == 0) {
                    gi.setVisibility(View.INVISIBLE);
                } else {
                    gi.setVisibility(View.VISIBLE);
                    if (isExpanded) {
                        gi.setImageResource(R.drawable.expander_close_holo_light);
                    } else {
                        gi.setImageResource(R.drawable.expander_open_holo_light);
                    }
                }
            }

            return convertView;
        }

        /**
         * Indicates whether the child and group IDs are stable across changes to the underlying data.
         *
         * @return Whether or not the same ID always refers to the same object
         */
        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Whether the child at the specified position is selectable.
         *
         * @param groupPosition the position of the group that contains the child
         * @param childPosition the position of the child within the group
         * @return returns true if the child is selectable
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        public void setSelectedItem(String selectedItem) {
            this.mSelectedItem = selectedItem;
        }

        public String getSelectedItem() {
            return mSelectedItem;
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            super.onGroupCollapsed(groupPosition);
        }

    }

}
