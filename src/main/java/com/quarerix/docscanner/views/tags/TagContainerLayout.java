/*
 * Lays out tag views in wrapping rows: onMeasure and onLayout walk the children in the same order
 * with the same rule, starting a new row when the next child would pass the available width, with
 * spacing between items and between rows. Tag positions are child indexes, which works while the
 * input view is the last child; tagCount leaves it out so the tag methods do not count it. Colours
 * and the click listener are stored, and each new tag receives them when it is created.
 */
package com.quarerix.docscanner.views.tags;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.docs.core.widgets.tags.TagInputView;
import app.docs.core.widgets.tags.TagView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its tags out in rows that wrap, followed by the input view when one is added. Positions
 * count the tags only, and new tags go to the front, in the order the screen keeps its tag list.
 * Each new tag takes the container's colors and click listener.
 */
public class TagContainerLayout extends ViewGroup {
    /**
     * Gap in pixels between tags in a row and between rows: 6 dp, e.g. 18 px at density 3.
     */
    private final int spacing;
    private int tagBackgroundColor = 0xFFFFFFFF;
    private int tagTextColor = 0xFF000000;
    private int tagBorderColor = 0xFF888888;
    /**
     * May be null; setOnTagClickListener also passes it to the tags that already exist.
     */
    private TagView.OnTagClickListener listener;
    private TagInputView inputView;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (6 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * This and the next two setters affect only tags created afterwards; existing tags keep their
     * colours.
     */
    public void setTagBackgroundColor(int color) {
        tagBackgroundColor = color;
    }

    public void setTagTextColor(int color) {
        tagTextColor = color;
    }

    public void setTagBorderColor(int color) {
        tagBorderColor = color;
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.listener = listener;
        for (int i = 0; i < tagCount(); i++) {
            getTagView(i).setOnTagClickListener(listener);
        }
    }

    public void addInputView(TagInputView view) {
        // Appended after any existing tags, so the input view is the last child; the positional
        // tag methods depend on that.
        inputView = view;
        addView(view);
    }

    public void addTag(String text) {
        // Position 0 puts the newest tag first.
        addTagAt(text, 0);
    }

    public void addTagAt(String text, int position) {
        TagView tag = new TagView(getContext(), text);
        tag.setTagBackgroundColor(tagBackgroundColor);
        tag.setTagTextColor(tagTextColor);
        tag.setTagBorderColor(tagBorderColor);
        tag.setOnTagClickListener(listener);
        // position is a child index; addView fails for a position past the child count, and
        // position equal to tagCount places the tag just before the input view.
        addView(tag, position);
    }

    public void removeTag(int position) {
        // Out-of-range positions are ignored, and the check uses tagCount, so the input view
        // cannot be removed this way.
        if (position >= 0 && position < tagCount()) {
            removeViewAt(position);
        }
    }

    public TagView getTagView(int position) {
        // Callers must pass 0 to tagCount - 1; getChildAt returns null past the child count.
        return (TagView) getChildAt(position);
    }

    public void setTags(List<String> tags) {
        // Removes from the front until only the input view is left, if there is one, since it is
        // the last child.
        while (tagCount() > 0) {
            removeViewAt(0);
        }
        for (int i = 0; i < tags.size(); i++) {
            // Inserting at i keeps the list order ahead of the input view; ["a", "b"] gives the
            // children a, b, input.
            addTagAt(tags.get(i), i);
        }
    }

    public List<String> getTags() {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < tagCount(); i++) {
            tags.add(getTagView(i).getText());
        }
        return tags;
    }

    private int tagCount() {
        // The getParent check stops subtracting an input view that has been removed from this
        // layout.
        return getChildCount() - (inputView != null && inputView.getParent() == this ? 1 : 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width means no limit, so every child stays on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int available = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child may take up to the full row width and any height it needs.
            child.measure(MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            // x > 0 puts a child wider than the row on its own row instead of leaving an empty row
            // before it.
            if (x > 0 && x + w > available) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // x includes the trailing spacing: tags 100 and 80 px wide with spacing 18 give x =
            // 118, then 216, so widest is 216, one spacing past the last tag.
            x += w + spacing;
            widest = Math.max(widest, x);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = widest + getPaddingLeft() + getPaddingRight();
        // The top of the last row plus its tallest child; no spacing is added after the last row.
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize caps the size at an AT_MOST limit and uses an EXACTLY size as given.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Repeats onMeasure's wrapping with the width actually assigned, so the rows match the
        // measure pass when that width equals the one measured against.
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            if (x > 0 && x + w > available) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // Each child is placed at its measured size, offset by the padding; the items of a row
            // share the row's top edge.
            child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + w, getPaddingTop() + y + child.getMeasuredHeight());
            x += w + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
