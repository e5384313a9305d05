/*
 * Lets the user edit the tags of one or several documents: it loads the documents and the tag list
 * from the database, shows every known tag in one container and the chosen tags in another, and
 * saves the choice when the done item is picked. allTags fixes the order of the chips in
 * unusedContainer, and usedTags and unusedTags split that list between them. Each click handler
 * moves a tag between these two lists, restyles the tag's chip and rebuilds the suggestion adapter
 * from unusedTags. onCreate has to run initColors before any container is set up. It also has to
 * fill unusedContainer before applyCommonTags preselects the tags that every document shares.
 */
package com.quarerix.docscanner.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.annotation.Nullable;

import com.quarerix.docscanner.DocScanner;
import com.quarerix.docscanner.views.tags.TagContainerLayout;

import app.docs.core.widgets.tags.TagInputView;
import app.docs.core.widgets.tags.TagView;
import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.util.ScaledFontActivity;

import in.insomniactech.proscanner.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity for editing tags of documents.
 */
public class TagActivity extends ScaledFontActivity implements TagInputView.OnAddNewTagListener {

    /**
     * Keys into colorMap; the four values matter only in being distinct.
     */
    private static final Integer selectedColorKey = 1414;
    private static final Integer usedColorKey = 1521;
    private static final Integer activeColorKey = 1611;
    private static final Integer inactiveColorKey = 5411;
    public DatabaseHelper database;
    /**
     * The documents being edited: one from the "doc" extra, or several loaded by id when
     * "multi_flag" is set.
     */
    public ArrayList<DocTable> documents = new ArrayList<DocTable>();
    /**
     * Every tag from the database; a tag's index here is also the index of its chip in
     * unusedContainer, and the lookups by allTags.indexOf depend on that.
     */
    public ArrayList<String> allTags;
    /**
     * Tags currently chosen, newest first, including typed names that are not in allTags.
     */
    public ArrayList<String> usedTags;
    public HashMap<Integer, TagColors> colorMap;
    /**
     * Known tags not chosen yet; this is the source of the autocomplete suggestions.
     */
    public ArrayList<String> unusedTags;
    public AutoCompleteTextView searchInput;
    public TagContainerLayout unusedContainer;
    public TagContainerLayout usedContainer;
    private ArrayAdapter<String> suggestionAdapter;
    /**
     * The one chip in usedContainer, if any, that shows its remove cross; null when no chip is
     * selected.
     */
    private TagView focusedTag;
    private TagInputView tagEditor;




    /**
     * Applies the default style to the given tag.
     *
     */
    private void styleDefaultTag(TagView tag) {
        tag.setEnableCross(false);

        tag.setTagBorderColor(colorMap.get(activeColorKey).getBorderColor());
        tag.setTagBackgroundColor(colorMap.get(activeColorKey).getBackgroundColor());
        tag.setTagTextColor(colorMap.get(activeColorKey).getTextColor());

        tag.setVisibility(View.GONE);
        tag.setVisibility(View.VISIBLE);
    }

    /**
     * Toggling GONE then VISIBLE makes the view lay itself out and draw again, so the new colors
     * show; the other style methods do the same.
     */
    private void styleActiveTag(TagView tag) {
        tag.setTagBorderColor(colorMap.get(activeColorKey).getBorderColor());
        tag.setTagBackgroundColor(colorMap.get(activeColorKey).getBackgroundColor());
        tag.setTagTextColor(colorMap.get(activeColorKey).getTextColor());
        tag.setVisibility(View.GONE);
        tag.setVisibility(View.VISIBLE);
    }

    private void styleFocusedTag(TagView tag) {
        tag.setEnableCross(true);
        tag.setCrossColor(colorMap.get(activeColorKey).getBackgroundColor());
        tag.setTagBorderColor(colorMap.get(activeColorKey).getBorderColor());
        tag.setTagBackgroundColor(colorMap.get(activeColorKey).getBackgroundColor());
        tag.setTagTextColor(colorMap.get(activeColorKey).getTextColor());

        tag.setVisibility(View.GONE);
        tag.setVisibility(View.VISIBLE);
    }

    private void styleInactiveTag(TagView tag) {
        tag.setTagBorderColor(colorMap.get(inactiveColorKey).getBorderColor());
        tag.setTagBackgroundColor(colorMap.get(inactiveColorKey).getBackgroundColor());
        tag.setTagTextColor(colorMap.get(inactiveColorKey).getTextColor());
        tag.setVisibility(View.GONE);
        tag.setVisibility(View.VISIBLE);
    }

    /**
     * Grays the chip for a known tag that has just been unchosen; callers must first check that
     * the name is in allTags, or the index is -1.
     */
    private void refreshInactiveTag(String tagName) {
        TagView currentTag = unusedContainer.getTagView(allTags.indexOf(tagName));
        currentTag.setTagBorderColor(colorMap.get(inactiveColorKey).getBorderColor());
        currentTag.setTagBackgroundColor(colorMap.get(inactiveColorKey).getBackgroundColor());
        currentTag.setTagTextColor(colorMap.get(inactiveColorKey).getTextColor());
        currentTag.invalidate();
    }

    /**
     * Makes one database lookup per id and keeps the order of the ids.
     */
    private ArrayList<DocTable> loadDocuments(ArrayList<Integer> docIds) {
        ArrayList<DocTable> results = new ArrayList<DocTable>();
        for (Integer id : docIds) {
            results.add(database.getDocById(id));
        }
        return results;
    }

    /**
     * Needs at least one document, since the single-document branch reads docs.get(0). With
     * several documents it starts from all tags and keeps only those every document has; one
     * document with null or empty tags makes the result empty. Example: allTags [a,b,c], tags
     * [a,b] and [b,c] give [b].
     */
    private List<String> computeCommonTags(ArrayList<DocTable> docs) {
        if (docs.size() > 1) {
            ArrayList<String> tagIntersection = new ArrayList<String>();
            tagIntersection.addAll(allTags);
            // Loops over the documents field rather than docs; the only caller passes documents,
            // so both are the same.
            for (DocTable doc : documents) {
                if ((doc.getTags() == null || doc.getTags().size() == 0)) {
                    tagIntersection = new ArrayList<String>();
                    break;
                }
                tagIntersection.retainAll(doc.getTags());
            }
            return tagIntersection;
        } else {
            // One document's own tags come back as they are, but applyCommonTags only looks at
            // names in allTags, so unknown names there are ignored.
            return docs.get(0).getTags() == null ? new ArrayList<String>() : docs.get(0).getTags();
        }
    }

    private void initColors() {
        colorMap = new HashMap<>();
        // TagColors takes border, text, background in that order. The used and active entries are
        // identical; selected swaps their text and background values; inactive uses a second color
        // for border and text.
        colorMap.put(usedColorKey, new TagColors(Color.parseColor("#39796b"), Color.parseColor("#39796b"),Color.WHITE));
        colorMap.put(selectedColorKey, new TagColors(Color.parseColor("#39796b"), Color.WHITE,Color.parseColor("#39796b")));
        colorMap.put(activeColorKey, new TagColors(Color.parseColor("#39796b"), Color.parseColor("#39796b"),Color.WHITE));
        colorMap.put(inactiveColorKey, new TagColors(Color.parseColor("#D3D0D0"), Color.parseColor("#D3D0D0"),Color.WHITE));
    }

    private void setupTagInput() {
        usedContainer.setTagBackgroundColor(colorMap.get(usedColorKey).getBackgroundColor());
        usedContainer.setTagTextColor(colorMap.get(usedColorKey).getTextColor());
        usedContainer.setTagBorderColor(colorMap.get(usedColorKey).getBorderColor());

        tagEditor = new TagInputView(this, getString(R.string.add_tags));
        tagEditor.setOnAddNewTagListner(this);
        // When the editor gains focus, the selected chip goes back to the plain used style without
        // its cross, so at most one element is ever "selected".
        tagEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && getFocusedTag(TagActivity.this) != null) {
                    getFocusedTag(TagActivity.this).setEnableCross(false);
                    getFocusedTag(TagActivity.this).setTagBorderColor(colorMap.get(usedColorKey).getBorderColor());
                    getFocusedTag(TagActivity.this).setTagBackgroundColor(colorMap.get(usedColorKey).getBackgroundColor());
                    getFocusedTag(TagActivity.this).setTagTextColor(colorMap.get(usedColorKey).getTextColor());

                    getFocusedTag(TagActivity.this).setVisibility(View.GONE);
                    getFocusedTag(TagActivity.this).setVisibility(View.VISIBLE);

                    setFocusedTag(TagActivity.this,null);
                }
            }
        });

        // Copies each edit into searchInput and opens its dropdown, so suggestions for text typed
        // in the chip editor appear through the autocomplete field.
        tagEditor.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchInput.showDropDown();
                searchInput.setText(s.toString());
                searchInput.setSelection(s.toString().length());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        usedContainer.addInputView(tagEditor);
        usedContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Tapping a chosen chip selects it and shows its cross, and tapping it again deselects it.
        // Tapping a different chip first restores the old one, so only one chip is selected at a
        // time.
        usedContainer.setOnTagClickListener(new TagView.OnTagClickListener() {

            @Override
            public void onTagClick(int position, String text, View view) {
                if (view instanceof TagView) {
                    // Drops the editor's focus so the keyboard input does not compete with the
                    // chip selection.
                    tagEditor.setFocusable(false);

                    tagEditor.clearFocus();
                    if (getFocusedTag(TagActivity.this) != null) {
                        if (getFocusedTag(TagActivity.this).equals(view)) {
                            getFocusedTag(TagActivity.this).setEnableCross(false);
                            getFocusedTag(TagActivity.this).setTagBorderColor(colorMap.get(usedColorKey).getBorderColor());
                            getFocusedTag(TagActivity.this).setTagBackgroundColor(colorMap.get(usedColorKey).getBackgroundColor());
                            getFocusedTag(TagActivity.this).setTagTextColor(colorMap.get(usedColorKey).getTextColor());

                            getFocusedTag(TagActivity.this).setVisibility(View.GONE);
                            getFocusedTag(TagActivity.this).setVisibility(View.VISIBLE);

                            setFocusedTag(TagActivity.this,null);
                            // Returning here leaves the chip deselected instead of selecting it
                            // again below.
                            return;
                        } else {
                            getFocusedTag(TagActivity.this).setEnableCross(false);
                            getFocusedTag(TagActivity.this).setTagBorderColor(colorMap.get(usedColorKey).getBorderColor());
                            getFocusedTag(TagActivity.this).setTagBackgroundColor(colorMap.get(usedColorKey).getBackgroundColor());
                            getFocusedTag(TagActivity.this).setTagTextColor(colorMap.get(usedColorKey).getTextColor());

                            getFocusedTag(TagActivity.this).setVisibility(View.GONE);
                            getFocusedTag(TagActivity.this).setVisibility(View.VISIBLE);

                            setFocusedTag(TagActivity.this,null);
                        }
                    }
                    TagView t = (TagView) view;
                    // The cross takes the selected style's text color so it stays visible on that
                    // style's background.
                    t.setCrossColor(colorMap.get(selectedColorKey).getTextColor());
                    t.setEnableCross(true);
                    t.setVisibility(View.GONE);
                    t.setVisibility(View.VISIBLE);
                    t.setTagBorderColor(colorMap.get(selectedColorKey).getBorderColor());
                    t.setTagBackgroundColor(colorMap.get(selectedColorKey).getBackgroundColor());
                    t.setTagTextColor(colorMap.get(selectedColorKey).getTextColor());

                    setFocusedTag(TagActivity.this,t);
                }

            }

            @Override
            public void onTagLongClick(int position, String text, View view) {

            }

            // Removes a chosen tag. usedTags is searched by text because its order need not match
            // chip positions. A known tag goes back to unusedTags, has its chip grayed and appears
            // again in the suggestions. A typed name that was never in allTags simply disappears.
            @Override
            public void onTagCrossClick(int position, View view) {
                usedContainer.removeTag(position);
                usedTags.remove(usedTags.indexOf(((TagView) view).getText()));
                if (allTags.indexOf(((TagView) view).getText()) > -1) {
                    resetTag(TagActivity.this,((TagView) view).getText());
                    unusedTags.add(((TagView) view).getText());
                    getSuggestionAdapter(TagActivity.this).clear();
                    getSuggestionAdapter(TagActivity.this).addAll(unusedTags);
                }
            }

            @Override
            public void onTagDrag(int position, String text, View view) {

            }
        });
    }

    /**
     * Shows all tags, both chosen and unchosen, with the inactive style as the default; a chip's
     * color, not whether it is present, tells whether it is chosen.
     */
    private void setupUnusedContainer() {
        unusedContainer.setTagBackgroundColor(colorMap.get(inactiveColorKey).getBackgroundColor());
        unusedContainer.setTagTextColor(colorMap.get(inactiveColorKey).getTextColor());
        unusedContainer.setTagBorderColor(colorMap.get(inactiveColorKey).getBorderColor());
        unusedContainer.setTags(allTags);
        unusedContainer.setOnTagClickListener(new TagView.OnTagClickListener() {

            @Override
            public void onTagClick(int position, String text, View view) {
                getTagEditor(TagActivity.this).setFocusable(false);

                getTagEditor(TagActivity.this).clearFocus();
                if (usedTags.indexOf(text) > -1) {
                    usedContainer.removeTag(usedTags.indexOf(text));
                    // List.remove(int) returns the removed name, so this one line both takes it
                    // out of usedTags and moves it into unusedTags.
                    unusedTags.add(usedTags.remove(usedTags.indexOf(text)));
                    deactivateTag(TagActivity.this,unusedContainer.getTagView(allTags.indexOf(text)));
                } else {
                    usedContainer.addTag(text);
                    usedTags.add(0, text);
                    unusedTags.remove(text);
                    activateTag(TagActivity.this,unusedContainer.getTagView(allTags.indexOf(text)));
                }
                getSuggestionAdapter(TagActivity.this).clear();
                getSuggestionAdapter(TagActivity.this).addAll(unusedTags);
            }

            @Override
            public void onTagDrag(int position, String text, View view) {

            }

            @Override
            public void onTagLongClick(int position, String text, View view) {

            }

            @Override
            public void onTagCrossClick(int position, View view) {

            }
        });
    }

    /**
     * Preselects the tags that all documents share. Each tag is put at position 0, so the result
     * comes out in reverse allTags order: allTags [a,b,c] with common tags [a,c] gives usedTags
     * [c,a]. The suggestion adapter is built later from unusedTags, which then already excludes
     * these tags.
     */
    private void applyCommonTags() {
        List<String> commonTags = computeCommonTags(documents);
        for (String s : allTags) {
            if (commonTags.contains(s)) {
                usedContainer.addTagAt(s, 0);
                usedTags.add(0, s);
                unusedTags.remove(s);
                styleActiveTag(unusedContainer.getTagView(allTags.indexOf(s)));
            }
        }
    }

    @Override
    public void onNewTagAdded(String tag) {
        if (allTags.indexOf(tag) > -1) {
            if (usedTags.indexOf(tag) <= -1 && unusedTags.indexOf(tag) > -1) {
                usedContainer.addTag(tag);
                usedTags.add(0, tag);
                unusedTags.remove(tag);
                styleActiveTag(unusedContainer.getTagView(allTags.indexOf(tag)) );
            }
        } else {
            usedContainer.addTag(tag);
            usedTags.add(0, tag);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tag_activity);
        database = DatabaseHelper.getInstance(this);
        // Missing extras default to the single-document path.
        boolean multi = getIntent().getBooleanExtra("multi_flag", false);
        if (multi) {
            ArrayList<Integer> ids = getIntent().getIntegerArrayListExtra("id_intent");
            documents.addAll(loadDocuments(ids));
        } else {
            DocTable doc = (DocTable) getIntent().getSerializableExtra("doc");
            documents.add(doc);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle(R.string.edit_tag);
        unusedContainer = (TagContainerLayout) findViewById(R.id.unusedTag);
        usedContainer = (TagContainerLayout) findViewById(R.id.usedTags);
        allTags = database.getTags();
        usedTags = new ArrayList<String>();
        unusedTags = new ArrayList<String>();
        unusedTags.addAll(allTags);

        initColors();
        setupTagInput();
        setupUnusedContainer();
        applyCommonTags();

        searchInput = ((AutoCompleteTextView) findViewById(R.id.autoComplate));

        // Built from a copy, so later changes to unusedTags reach the adapter only through the
        // explicit clear and addAll calls.
        suggestionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>(unusedTags));
        suggestionAdapter.setNotifyOnChange(true);

        // The dropdown filters only after two characters are typed.
        searchInput.setThreshold(2);
        searchInput.setAdapter(suggestionAdapter);
        searchInput.setTextColor(Color.RED);
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Items come from the adapter, which holds only unchosen known tags, so indexInTags is
            // valid and no usedTags check is needed. The chosen tag is moved and its chip
            // activated; then the editor is emptied, loses focus and hides the keyboard.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedItem = (String) parent.getItemAtPosition(position);
                int indexInTags = allTags.indexOf(selectedItem);
                usedContainer.addTag(allTags.get(indexInTags));
                usedTags.add(0, allTags.get(indexInTags));
                if(unusedTags.indexOf(selectedItem)>-1)
                    unusedTags.remove(selectedItem);
                activateTag(TagActivity.this,unusedContainer.getTagView(indexInTags));
                getSuggestionAdapter(TagActivity.this).notifyDataSetChanged();
                // With setNotifyOnChange(true), clear and addAll notify the list themselves.
                getSuggestionAdapter(TagActivity.this).clear();
                getSuggestionAdapter(TagActivity.this).addAll(unusedTags);
                getTagEditor(TagActivity.this).setText("");
                getTagEditor(TagActivity.this).setFocusable(false);
                getTagEditor(TagActivity.this).setFocusableInTouchMode(false);
                getTagEditor(TagActivity.this).clearFocus();
                getTagEditor(TagActivity.this).hideKeyboard();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.collage_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Saves the tags read from the chips in usedContainer. Names not in allTags are inserted
        // first and flagged as changed on DocScanner. Then the same list is passed for every
        // document, together with its type and whether it has a drive sync id.
        if (item.getItemId() == R.id.done) {
            List<String> tags = usedContainer.getTags();
            for(String s : tags)
            {
                if(!allTags.contains(s)){
                    database.insertTag(s);
                    DocScanner.getInstance().setTagsChanged(true);
               }
            }
            for (DocTable doc : documents) {
                database.setDocTagsAndUpdate(tags, doc.getDocumentType(), doc.getDriveSyncId() != null);
            }
            setResult(RESULT_OK, new Intent());
            finish();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Static accessors through which the anonymous listeners read and change this activity's
     * state.
     */
    public static TagView getFocusedTag(TagActivity activity)
    {
        return activity.focusedTag;
    }
    public static TagInputView getTagEditor(TagActivity activity)
    {
        return activity.tagEditor;
    }
    public static ArrayAdapter<String> getSuggestionAdapter(TagActivity activity)
    {
        return activity.suggestionAdapter;
    }
    public static void activateTag(TagActivity activity,TagView tag)
    {
        activity.styleActiveTag(tag);
    }
    public static void deactivateTag(TagActivity activity,TagView tag)
    {
        activity.styleInactiveTag(tag);
    }
    public static void resetTag(TagActivity activity, String text)
    {
        activity.refreshInactiveTag(text);
    }
    public static Integer getSelectedColorKey() {
        return selectedColorKey;
    }
    public static Integer getUsedColorKey(){return usedColorKey;}

    public static TagView setFocusedTag(TagActivity activity,TagView tag) {
        activity.focusedTag = tag;
        return activity.focusedTag;
    }

    /**
     * Holds the three colors of one chip style; the constructor order is border, text, background.
     */
    public class TagColors {
        public int borderColor;
        public int textColor;
        public int backgroundColor;

        public TagColors(int borderColor, int textColor, int backgroundColor) {
            this.borderColor = borderColor;
            this.textColor = textColor;
            this.backgroundColor = backgroundColor;
        }

        public int getBorderColor() {
            return borderColor;
        }

        public int getTextColor() {
            return textColor;
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }
    }
}
