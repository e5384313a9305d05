/*
 * Shows a parent's child items in two lists and shows one empty view when both lists are empty.
 * refreshViews puts the total item count in the window title, hides each list that has no items,
 * and refreshes each list that does. newInstance stores the parent id and sort tag in the
 * arguments bundle under "parentId" and "sortTag".
 */
package app.scanner.fragments;

import android.os.Bundle;
import android.view.View;

public class ChildItemsFragment extends BaseListFragment {

    public ChildItemsFragment() {
    }

    @Override
    public void refreshViews() {
        // The title is the title string followed by the allItems count in brackets, e.g. title
        // "Scans" with 7 items gives "Scans(7)".
        getActivity().setTitle(String.format("%s(%d)", title, allItems.size()));

        // Only primaryItems and secondaryItems decide what is visible; allItems is used only for
        // the count. An adapter is told its data changed only when its list is non-empty and
        // therefore shown.
        if (primaryItems.isEmpty() && secondaryItems.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            secondaryList.setVisibility(View.GONE);
            primaryList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            if (primaryItems.isEmpty()) {
                primaryList.setVisibility(View.GONE);
            } else {
                primaryList.setVisibility(View.VISIBLE);
                primaryList.getAdapter().notifyDataSetChanged();
            }
            if (secondaryItems.isEmpty()) {
                secondaryList.setVisibility(View.GONE);
            } else {
                secondaryList.setVisibility(View.VISIBLE);
                secondaryList.getAdapter().notifyDataSetChanged();
            }
        }
    }

    public static ChildItemsFragment newInstance(String parentId, String sortTag) {
        ChildItemsFragment fragment = new ChildItemsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("parentId", parentId);
        bundle.putString("sortTag", sortTag);
        fragment.setArguments(bundle);
        return fragment;
    }
}
