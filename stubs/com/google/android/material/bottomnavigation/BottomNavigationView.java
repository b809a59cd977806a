// Stand-in for com.google.android.material.bottomnavigation.BottomNavigationView (Material
// Components, not served here): a row of tabs, one per item of the menu its layout names
// (app:menu), each showing the item's icon and title (in the app:itemTextColor colour); a tap or
// setSelectedItemId asks the listener and, when it agrees, makes that item the selected one
// (checked and selected state on its tab).
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

public class BottomNavigationView extends LinearLayout {
    private final Menu mMenu;
    private OnNavigationItemSelectedListener mListener;
    private int mSelectedItemId;
    private ColorStateList mIconTint;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mMenu = new PopupMenu(context, this).getMenu();
        int textColor = 0;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("menu".equals(attrs.getAttributeName(i))) {
                new MenuInflater(context).inflate(attrs.getAttributeResourceValue(i, 0), mMenu);
            } else if ("itemTextColor".equals(attrs.getAttributeName(i))) {
                textColor = context.getColor(attrs.getAttributeResourceValue(i, 0));
            }
        }
        for (int i = 0; i < mMenu.size(); i++) {
            final MenuItem item = mMenu.getItem(i);
            CheckedTextView tab = new CheckedTextView(context);
            tab.setGravity(Gravity.CENTER);
            if (textColor != 0) {
                tab.setTextColor(textColor);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedItemId(item.getItemId());
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        if (mMenu.size() > 0) {
            mSelectedItemId = mMenu.getItem(0).getItemId();
        }
        updateTabs();
    }

    public Menu getMenu() {
        return mMenu;
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        mListener = listener;
    }

    public int getSelectedItemId() {
        return mSelectedItemId;
    }

    /** Asks the listener even when the item is already selected; selects it if the listener agrees. */
    public void setSelectedItemId(int itemId) {
        MenuItem item = mMenu.findItem(itemId);
        if (item != null && (mListener == null || mListener.onNavigationItemSelected(item))) {
            mSelectedItemId = itemId;
            updateTabs();
        }
    }

    /** Null leaves the icons their own colours. */
    public void setItemIconTintList(ColorStateList tint) {
        mIconTint = tint;
        updateTabs();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        updateTabs();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Shows each item's current title and icon (the app may change them) and the selection. */
    private void updateTabs() {
        for (int i = 0; i < mMenu.size() && i < getChildCount(); i++) {
            MenuItem item = mMenu.getItem(i);
            CheckedTextView tab = (CheckedTextView) getChildAt(i);
            if (!TextUtils.equals(tab.getText(), item.getTitle())) {
                tab.setText(item.getTitle());
            }
            Drawable icon = item.getIcon();
            if (icon != null && mIconTint != null) {
                icon.mutate().setTintList(mIconTint);
            }
            if (tab.getCompoundDrawables()[1] != icon) {
                tab.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            }
            boolean selected = item.getItemId() == mSelectedItemId;
            tab.setChecked(selected);
            tab.setSelected(selected);
        }
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
