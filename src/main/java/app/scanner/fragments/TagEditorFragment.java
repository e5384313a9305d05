/*
 * Shows the stored tags as a list with a document count for each, and lets the user add, rename
 * and delete tags. loadTags reads the count map from the DatabaseHelper, sorts its keys by name
 * ignoring case and puts a synthetic "Ungrouped" row first; TagAdapter then binds rows from the
 * shared tags list and tagCounts map. The options menu switches into edit mode, where rows offer
 * rename and delete instead of selection, the Ungrouped row is dropped and the add button is
 * hidden; exitEditMode restores both. Adding, renaming and deleting each write to the store, raise
 * the tags-changed flag on the DocScanner instance and reload the list. The host activity must
 * implement TagEditorListener to receive mode changes and selected tag names.
 */
package app.scanner.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quarerix.docscanner.DocScanner;

import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.TagTable;

import androidx.appcompat.app.AlertDialog;

import in.insomniactech.proscanner.R;

import app.util.DescriptorFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own click listener only for the add button; row actions go through the three
 * listener fields below.
 */
public class TagEditorFragment extends Fragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private FloatingActionButton fab;
    private TagEditorListener listener;

    /**
     * Obtained in onCreateView; every listener and loader below reads it, so none of them may run
     * before the view is created.
     */
    public DatabaseHelper tagStore;
    /**
     * True while rows show rename and delete controls; it picks the branch onBindViewHolder takes
     * and decides whether loadTags adds the Ungrouped row.
     */
    private boolean editing = false;
    /**
     * Document count per tag, keyed by the same TagTable objects held in tags, plus an entry for
     * ungroupedTag filled from the store's count of untagged documents.
     */
    public HashMap<TagTable, Integer> tagCounts;

    /**
     * Rows in display order: sorted by lower-cased name, with ungroupedTag at index 0 outside edit
     * mode.
     */
    private ArrayList<TagTable> tags;
    /**
     * Synthetic row with id 0, rebuilt by each loadTags; exitEditMode puts it back at the front of
     * tags.
     */
    private TagTable ungroupedTag;

    /**
     * Opens a rename dialog for the TagTable stored as the clicked view's tag, which
     * onBindViewHolder sets on editContainer in edit mode.
     */
    private View.OnClickListener editListener = new View.OnClickListener() {
        @Override
        public void onClick (View view)
        {
            final TagTable tag = (TagTable) ((View)view).getTag();
            AlertDialog.Builder builder = new AlertDialog.Builder(TagEditorFragment.this.getActivity(), R.style.Theme_AppCompat_Dialog);
            View v = LayoutInflater.from((Context)TagEditorFragment.this.getActivity()).inflate(R.layout.name_dialog_view, null, false);
            ((TextView)v.findViewById(R.id.title)).setText(R.string.rename_tag);
            final EditText editText = (EditText) v.findViewById(R.id.editText);
            final ImageView cl = (ImageView)v.findViewById(R.id.clearAll);
            cl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View view)
                {
                    editText.setText("");
                    view.setVisibility(View.GONE);
                }
            });
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged (CharSequence charSequence, int i, int i1, int i2)
                {
                }

                @Override
                public void onTextChanged (CharSequence charSequence, int i, int i1, int i2)
                {
                    // The clear icon is shown only while the field holds text; the parameter i is
                    // reused to carry the visibility value.
                    View view;
                    if (charSequence.toString().isEmpty()) {
                        view = cl;
                        i = View.GONE;
                    } else {
                        view = cl;
                        i = View.VISIBLE;
                    }
                    view.setVisibility(i);
                }

                @Override
                public void afterTextChanged (Editable editable)
                {
                }
            });
            // Setting the current name fires the watcher above, so the clear icon starts visible;
            // selecting the whole name lets typing replace it at once.
            editText.setText(tag.getKeyValue());
            editText.setSelection(0, tag.getKeyValue().length());
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction (TextView text, int input, KeyEvent keyEvent)
                {
                    // Returning false leaves the keyboard action to the default handling.
                    return false;
                }
            });
            builder.setView(v);
            final AlertDialog dialog = builder.create();
            ((TextView)v.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View view)
                {
                    if ((dialog != null) && (dialog.isShowing()))
                        dialog.dismiss();
                }
            });
            ((TextView)v.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An unchanged name skips every check and write and only closes the dialog; an
                    // empty or already used name shows a toast and returns, leaving the dialog
                    // open for correction.
                    String newName = editText.getText().toString();
                    if (!newName.equals(tag.getKeyValue())) {
                        if (newName.isEmpty()) {
                            Toast.makeText(TagEditorFragment.this.getActivity(), R.string.please_enter_a_value, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (tagStore.tagExists(newName)) {
                            Toast.makeText(TagEditorFragment.this.getActivity(), R.string.tag_already_exists, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The tag is renamed in the store first, then each document the store
                        // lists under the old name has that name swapped for newName in its tag
                        // list and saved; the last argument is true only when the document has a
                        // sync id.
                        tagStore.renameTag(newName, tag);
                        DocScanner.getInstance().setTagsChanged(true);
                        Iterator<DocTable> iterator = tagStore.getDocsByTag(tag.getKeyValue()).iterator();
                        while (iterator.hasNext()) {
                            DocTable doc = iterator.next();
                            doc.getTags().remove(tag.getKeyValue());
                            doc.getTags().add(newName);
                            tagStore.setDocTagsAndUpdate(doc.getTags(), doc.getDocumentType(), doc.getDriveSyncId() != null);
                        }
                        // Reloading rebuilds tags and tagCounts from the store so the adapter
                        // redraws with the new name and counts.
                        loadTags();
                        recyclerView.getAdapter().notifyDataSetChanged();
                        loadTags();
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                    dialog.dismiss();
                }
            });
            DescriptorFactory.showDialog(Color.TRANSPARENT, dialog.getWindow(), dialog);
        }
    };

    /**
     * Asks for confirmation, with the tag's name filled into the delete_tag format string; Cancel
     * only dismisses, OK removes the tag.
     */
    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final TagTable tag = (TagTable) view.getTag();
            AlertDialog.Builder builder = new AlertDialog.Builder(TagEditorFragment.this.getActivity());
            builder.setTitle(R.string.delete);
            builder.setMessage(String.format(TagEditorFragment.this.getString(R.string.delete_tag), new Object[]{tag.getKeyValue()}));
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // After the tag is deleted, each document still listed under its name has the
                    // name removed from its tag list and saved, so no document keeps the dropped
                    // tag; hasSyncId is true only when the document's sync id is non-null.
                    tagStore.deleteTag(tag);
                    Iterator<DocTable> iterator = tagStore.getDocsByTag(tag.getKeyValue()).iterator();
                    while (iterator.hasNext()) {
                        DocTable doc = iterator.next();
                        doc.getTags().remove(tag.getKeyValue());
                        DatabaseHelper helper = tagStore;
                        List<String> tags = doc.getTags();
                        int documentType = doc.getDocumentType();
                        boolean hasSyncId = true;
                        if (doc.getDriveSyncId() == null) {
                            hasSyncId = false;
                        }
                        helper.setDocTagsAndUpdate(tags, documentType, hasSyncId);
                    }
                    loadTags();
                    DocScanner.getInstance().setTagsChanged(true);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            });
            builder.create().show();
        }
    };

    /**
     * Forwards the name of the row's TagTable to the host; onBindViewHolder attaches this only to
     * parentLayout outside edit mode, so the Ungrouped row forwards the name "Ungrouped" as well.
     */
    private View.OnClickListener selectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.onTagSelected(((TagTable)v.getTag()).getKeyValue());
        }
    };

    @Override
    public void onAttach (Activity activity)
    {
        super.onAttach(activity);
        // The host activity must implement TagEditorListener, otherwise this cast throws
        // ClassCastException on attach.
        this.listener = (TagEditorListener)activity;
    }

    @Override
    public void onAttach (Context context)
    {
        super.onAttach(context);
        // Same cast for the Context overload, so listener is set whichever attach callback the
        // framework calls.
        this.listener = (TagEditorListener)context;
    }

    @Override
    @Nullable
    public View onCreateView (@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState)
    {
        View view = layoutInflater.inflate(R.layout.tag_edit_fragment, viewGroup, false);
        tagStore = DatabaseHelper.getInstance(getActivity());
        getActivity().setTitle(R.string.tags);
        recyclerView = (RecyclerView) view.findViewById(R.id.folderRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new TagAdapter());
        setHasOptionsMenu(true);
        // fab and the adapter must exist before loadTags runs, because an empty tag set makes
        // loadTags call exitEditMode, which uses both.
        fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(this);
        loadTags();
        return view;
    }

    @Override
    public void onClick (View v)
    {
        // Only the add button is routed here; any other view is ignored.
        if (v.getId() != R.id.fab) {
            return;
        }
        showAddTagDialog();
    }

    @Override
    public void onCreateOptionsMenu (Menu menu, MenuInflater menuInflater)
    {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.tag_editor_menu, menu);
        // The edit action is hidden while editing, so edit mode cannot be entered twice;
        // invalidateOptionsMenu rebuilds this menu after each switch.
        menu.findItem(R.id.action_edit).setVisible(!editing);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem menuItem)
    {
        if (menuItem.getItemId() != R.id.action_edit)
        {
            return super.onOptionsItemSelected(menuItem);
        }
        // Entering edit mode drops index 0, which outside edit mode holds the Ungrouped row, so
        // that row cannot be renamed or deleted; hiding the add button also keeps refreshTags,
        // which re-inserts that row, from running in edit mode.
        editing = true;
        recyclerView.getAdapter().notifyDataSetChanged();
        getActivity().invalidateOptionsMenu();
        getActivity().setTitle(getString(R.string.edit_tags));
        listener.setEditMode(editing);
        tags.remove(0);
        fab.hide();
        return true;
    }

    public void exitEditMode()
    {
        // The contains check keeps Ungrouped from appearing twice: when loadTags finds no tags it
        // calls this method, which adds the row, and loadTags' own check then sees it already
        // present.
        editing = false;
        getActivity().setTitle(getString(R.string.tags));
        recyclerView.getAdapter().notifyDataSetChanged();
        if (!tags.contains(ungroupedTag))
        {
            tags.add(0, ungroupedTag);
        }
        getActivity().invalidateOptionsMenu();
        listener.setEditMode(editing);
        fab.show();
    }

    public boolean isEditing()
    {
        return editing;
    }

    /**
     * Rebuilds tagCounts and tags as new objects from the store. With stored tags "b" and "A",
     * sorting gives [A, b], and outside edit mode the result is [Ungrouped, A, b], with Ungrouped
     * mapped to the untagged-document count.
     */
    private void loadTags() {
        tagCounts = tagStore.getTagCounts();
        ungroupedTag = new TagTable(0, "Ungrouped");
        tags = new ArrayList<TagTable>();
        tags.addAll(tagCounts.keySet());
        Collections.sort(tags, new TagNameComparator());
        if (tags.size() == 0) {
            exitEditMode();
        }
        if (!editing && !tags.contains(ungroupedTag)) {
            tags.add(0, ungroupedTag);
        }
        // the "Ungrouped" entry counts documents that carry no tag
        tagCounts.put(ungroupedTag, tagStore.countDocsWithoutTags());
    }

    class TagNameComparator implements Comparator<TagTable> {
        TagNameComparator() {
        }

        /**
         * Compares lower-cased names, so "apple" sorts before "Banana"; a plain compareTo would
         * put "Banana" first because 'B' (66) is below 'a' (97).
         */
        public int compare(TagTable first, TagTable second) {
            return first.getKeyValue().toLowerCase().compareTo(second.getKeyValue().toLowerCase());
        }
    }

    /**
     * Refills the existing collections in place and always puts a fresh Ungrouped row at the
     * front; it runs only from the add dialog, which is reached only through the add button,
     * hidden in edit mode.
     */
    private void refreshTags() {
        tagCounts.clear();
        tagCounts.putAll(tagStore.getTagCounts());
        TagTable ungroupedTag = new TagTable(0, "Ungrouped");
        tags.clear();
        tags.addAll(tagCounts.keySet());
        Collections.sort(tags, new TagNameComparator());
        tags.add(0, ungroupedTag);
        tagCounts.put(ungroupedTag, tagStore.countDocsWithoutTags());
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Reuses the rename dialog layout, retitled for adding; the clear icon starts hidden because
     * the field starts empty.
     */
    private void showAddTagDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.name_dialog_view, null, false);
        builder.setView(v);
        final EditText editText = (EditText) v.findViewById(R.id.editText);
        final AlertDialog dialog = builder.create();
        ((TextView) v.findViewById(R.id.title)).setText(R.string.add_new_tag);
        editText.setHint(R.string.please_add_tag_name);
        final ImageView clearButton = (ImageView) v.findViewById(R.id.clearAll);
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                editText.setText("");
                clearButton.setVisibility(View.GONE);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged (Editable editable)
            {
            }

            @Override
            public void beforeTextChanged (CharSequence charSequence, int i, int i1, int i2)
            {
            }

            @Override
            public void onTextChanged (CharSequence charSequence, int i, int i1, int i2)
            {
                View view;
                int visibility;
                if (charSequence.toString().length() == 0) {
                    view = clearButton;
                    visibility = View.GONE;
                } else {
                    view = clearButton;
                    visibility = View.VISIBLE;
                }
                view.setVisibility(visibility);
            }
        });
        TextView okView = (TextView) v.findViewById(R.id.ok);
        TextView textView = (TextView) v.findViewById(R.id.cancel);
        okView.setText(getString(R.string.add));
        okView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Input DescriptorFactory.isEmpty reports as empty, or a name the store already
                // has, shows a toast and keeps the dialog open; only a new name is inserted, after
                // which the list is refreshed, the dialog closed and the tags-changed flag raised.
                if (DescriptorFactory.isEmpty(editText)) {
                    Toast.makeText(TagEditorFragment.this.getActivity(), R.string.tag_can_t_be_blank, Toast.LENGTH_SHORT).show();
                    return;
                }
                String text = editText.getText().toString();
                if (!tagStore.tagExists(text)) {
                    tagStore.insertTag(text);
                    refreshTags();
                    dialog.dismiss();
                    DocScanner.getInstance().setTagsChanged(true);
                    return;
                }
                Toast.makeText(TagEditorFragment.this.getActivity(), R.string.tag_already_exists, Toast.LENGTH_SHORT).show();
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        DescriptorFactory.showDialog(Color.TRANSPARENT, dialog.getWindow(), dialog);
    }

    /**
     * Caches one row's views: capsView holds the first-letter heading, editContainer and
     * deleteButton are the edit-mode targets, and parentLayout is the selection target.
     */
    public class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView capsView;
        public TextView tagNameView;
        public TextView tagCountView;
        public LinearLayout parentLayout;
        public View editIndicator;
        public ImageView deleteButton;
        public LinearLayout editContainer;

        public TagViewHolder(View v) {
            super(v);
            this.capsView = (TextView) v.findViewById(R.id.caps);
            this.tagNameView = (TextView) v.findViewById(R.id.tagName);
            this.tagCountView = (TextView) v.findViewById(R.id.tagCount);
            this.parentLayout = (LinearLayout) v.findViewById(R.id.parent);
            this.editIndicator = v.findViewById(R.id.editIndicator);
            this.deleteButton = (ImageView) v.findViewById(R.id.delete);
            this.editContainer = (LinearLayout) v.findViewById(R.id.edit_cont);
        }
    }

    public class TagAdapter extends RecyclerView.Adapter<TagViewHolder> {
        /**
         * Built from the fragment's context when the adapter is constructed, so the adapter must
         * be created while the fragment is attached, as onCreateView does.
         */
        public LayoutInflater inflater = LayoutInflater.from(TagEditorFragment.this.getContext());

        @Override
        @NonNull
        public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TagViewHolder(this.inflater.inflate(R.layout.tag_view_holder, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TagViewHolder holder, int position)
        {
            // the first letter is shown only where it changes from the previous row
            if (editing) {
                // Every name must be non-empty, since substring(0,1) throws on an empty string.
                // Example with rows [alpha, apple, beta]: row 0 shows A, row 1 hides it as A
                // matches alpha, row 2 shows B.
                if ((position == 0) || (!tags.get(position).getKeyValue().substring(0,1).toUpperCase().equals(tags.get(position-1).getKeyValue().substring(0,1).toUpperCase()))){
                    holder.capsView.setVisibility(View.VISIBLE);
                    holder.capsView.setText(tags.get(position).getKeyValue().substring(0,1).toUpperCase());
                } else {
                    holder.capsView.setVisibility(View.INVISIBLE);
                }
                holder.editIndicator.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.tagCountView.setVisibility(View.GONE);
                // Rows are recycled, so each branch sets every listener and visibility itself; the
                // TagTable goes on both edit targets because editListener and deleteListener read
                // it back from the clicked view's tag.
                holder.parentLayout.setOnClickListener(null);
                holder.editContainer.setOnClickListener(editListener);
                holder.deleteButton.setOnClickListener(deleteListener);
                holder.deleteButton.setTag(tags.get(position));
                holder.editContainer.setTag(tags.get(position));

            } else {
                // the first row is the "Ungrouped" entry and gets no letter
                if ((position == 0) || ((position > 1) && tags.get(position).getKeyValue().substring(0,1).toUpperCase().equals(tags.get(position-1).getKeyValue().substring(0,1).toUpperCase()))){
                    // Example with rows [Ungrouped, alpha, apple, beta]: row 0 hides the letter,
                    // row 1 always shows A because position > 1 is false, row 2 hides it since A
                    // matches alpha, row 3 shows B.
                    holder.capsView.setVisibility(View.INVISIBLE);
                } else {
                    holder.capsView.setVisibility(View.VISIBLE);
                    holder.capsView.setText(tags.get(position).getKeyValue().substring(0,1).toUpperCase());
                }
                holder.editIndicator.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.GONE);
                holder.tagCountView.setVisibility(View.VISIBLE);
                // The count is looked up in tagCounts with the same object as the row, including
                // the Ungrouped entry that loadTags adds.
                holder.tagCountView.setText(String.valueOf(tagCounts.get(tags.get(position))));
                holder.parentLayout.setTag(tags.get(position));
                holder.parentLayout.setOnClickListener(selectListener);
            }
            holder.tagNameView.setText(tags.get(position).getKeyValue());
        }

        @Override
        public int getItemCount()
        {
            return tags.size();
        }
    }

    /**
     * Callbacks to the host: setEditMode each time edit mode is entered or left, and onTagSelected
     * with the chosen row's name outside edit mode.
     */
    public interface TagEditorListener {
        public void setEditMode(boolean y);
        public void onTagSelected(String s);
    }
}
