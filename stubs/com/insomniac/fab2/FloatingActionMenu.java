/*
 * Stand-in for the floating action menu of com.insomniac.fab2, a library that no registry serves:
 * a column holding the menu's buttons (its children in the layout) above a round "+" button that
 * opens and closes the menu. Closed, only the "+" button shows.
 */
package com.insomniac.fab2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class FloatingActionMenu extends LinearLayout {
    private final ImageButton menuButton;
    private boolean opened;

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END | Gravity.BOTTOM);
        menuButton = new ImageButton(context);
        menuButton.setImageResource(android.R.drawable.ic_input_add);
        menuButton.setContentDescription("Menu");
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showItems(!opened);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(menuButton);
        showItems(false);
    }

    private void showItems(boolean show) {
        opened = show;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != menuButton)
                child.setVisibility(show ? VISIBLE : GONE);
        }
    }

    // Animations are not drawn here, so animate changes nothing.
    public void close(boolean animate) {
        showItems(false);
    }

    public void hideMenu(boolean animate) {
        close(animate);
        setVisibility(GONE);
    }

    public void showMenu(boolean animate) {
        setVisibility(VISIBLE);
    }
}
