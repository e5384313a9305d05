/*
 * Lets the user pick a page size from the sizes held in DatabaseHelper, add custom sizes and
 * delete the deletable ones. onCreate loads the list and the stored selection, and onCreateView
 * and onViewCreated wire a RecyclerView whose PageSizeAdapter binds each row and tags it with its
 * position. The shared click listeners read that tag to select or delete an entry, and each change
 * to sizes or selectedSize is followed by notifyDataSetChanged so the radio marks are redrawn.
 * Sizes are kept in centimetres; the create dialog converts inch or millimetre input and rounds it
 * to one decimal. The done menu item saves the selected row id as an int preference and finishes
 * the activity.
 */
package app.pagesize.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.DatabaseHelper;
import app.data.model2.SizeModTable;
import app.util.AppUtils;

import in.insomniactech.proscanner.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class PageSizeFragment extends Fragment {
    /**
     * Mirrors repository.getSizeMods(); adapter positions index straight into this list, so it
     * must only change together with a notifyDataSetChanged call.
     */
    private ArrayList<SizeModTable> sizes;
    private DatabaseHelper repository;
    /**
     * Matched against rows by getRowId rather than by reference, so a freshly reloaded list still
     * shows the right row checked.
     */
    private SizeModTable selectedSize;

    private RecyclerView recyclerView;
    private TextView createSizeButton;

    /**
     * Uses the default locale and only feeds the hint texts; its output is never parsed.
     */
    private DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");
    // locale-independent so the rounded value can be parsed back with Float.parseFloat
    private DecimalFormat oneDecimalFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Limits in centimetres; both bounds are exclusive in the create dialog's checks.
     */
    private static final float MIN_SIZE = 0.1f;
    private static final float MAX_SIZE = 72.23f;

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the adapter position set in onBindViewHolder; a full refresh is needed
            // because both the old and the new row change their radio state.
            PageSizeFragment.this.setSelectedSize((SizeModTable) PageSizeFragment.this.getSizes().get((Integer) view.getTag()));
            PageSizeFragment.this.getRecyclerView().getAdapter().notifyDataSetChanged();
        }
    };

    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            int position = (int) view.getTag();
            SizeModTable sizeMod = (SizeModTable) PageSizeFragment.this.getSizes().get(position);
            // Entries that are not deletable ignore the long press; returning true still consumes
            // it, so the plain click does not fire as well.
            if(sizeMod.isDeletable()){
                PageSizeFragment.this.requestDelete(sizeMod);
            }

            return true;
        }
    };

    private void showCreateSizeDialog(){
        // Inflated without a parent because the AlertDialog supplies the container through
        // setView.
        View dialogue = LayoutInflater.from(getActivity()).inflate(R.layout.create_size_layout, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog);
        EditText name = dialogue.findViewById(R.id.name);
        EditText width = dialogue.findViewById(R.id.width);
        EditText height = dialogue.findViewById(R.id.height);

        final RadioGroup group = dialogue.findViewById(R.id.radioGroup);

        // The dialog opens in inches, so the first hints use the inch range.
        group.check(R.id.inches);

        width.setHint(twoDecimalFormat.format(AppUtils.cmToInches(MIN_SIZE)) + "~" + twoDecimalFormat.format(AppUtils.cmToInches(MAX_SIZE)));
        height.setHint(twoDecimalFormat.format(AppUtils.cmToInches(MIN_SIZE)) + "~" + twoDecimalFormat.format(AppUtils.cmToInches(MAX_SIZE)));

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any checked id other than inches is treated as millimetres.
                switch (i){
                    default:
                        width.setHint(twoDecimalFormat.format(AppUtils.cmToMm(MIN_SIZE)) + "~" + twoDecimalFormat.format(AppUtils.cmToMm(MAX_SIZE)));
                        height.setHint(twoDecimalFormat.format(AppUtils.cmToMm(MIN_SIZE)) + "~" + twoDecimalFormat.format(AppUtils.cmToMm(MAX_SIZE)));
                        break;
                    case R.id.inches:
                        width.setHint(twoDecimalFormat.format(AppUtils.cmToInches(MIN_SIZE)) + "~" + twoDecimalFormat.format(AppUtils.cmToInches(MAX_SIZE)));
                        height.setHint(twoDecimalFormat.format(AppUtils.cmToInches(MIN_SIZE)) + "~" + twoDecimalFormat.format(AppUtils.cmToInches(MAX_SIZE)));
                        break;
                }
            }
        });

        builder.setView(dialogue);
        final AlertDialog dialog = builder.create();
        dialogue.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialogue.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name1 = name.getText().toString();
                if(name1.length()==0 || name1.isEmpty()){
                    Toast.makeText(getActivity(), R.string.name_can_t_be_empty, Toast.LENGTH_SHORT).show();
                    return;
                }

                // A name already in the repository stops the save and leaves the dialog open.
                if(PageSizeFragment.this.getRepository().sizeModNameExists(name1)){
                    return;
                }

                float width1;
                try {
                    // Converts the input to centimetres, formats it to one decimal and parses it
                    // back, so the stored value is rounded; if inchesToCm returns 21.59, the
                    // string "21.6" yields 21.6f.
                    width1 = group.getCheckedRadioButtonId() == R.id.inches?Float.parseFloat(oneDecimalFormat.format(AppUtils.inchesToCm(Float.parseFloat(width.getText().toString())))) : Float.parseFloat(oneDecimalFormat.format(AppUtils.mmToCm(Float.parseFloat(width.getText().toString()))));
                } catch (NumberFormatException e) {
                    // unparsable input counts as an invalid width
                    width1 = 0f;
                }

                // After rounding to one decimal, the accepted range is 0.2 to 72.2 cm; 0.1 and
                // 72.3 both fail, as does unparsable input, which was set to 0.
                if(width1<=MIN_SIZE || width1>=MAX_SIZE){
                    Toast.makeText(getActivity(), R.string.please_enter_a_valid_width, Toast.LENGTH_SHORT).show();
                    return;
                }

                float height1;
                try {
                    // Same conversion, rounding and fallback as for the width.
                    height1 = group.getCheckedRadioButtonId() == R.id.inches?Float.parseFloat(oneDecimalFormat.format(AppUtils.inchesToCm(Float.parseFloat(height.getText().toString())))) : Float.parseFloat(oneDecimalFormat.format(AppUtils.mmToCm(Float.parseFloat(height.getText().toString()))));
                } catch (NumberFormatException e) {
                    // unparsable input counts as an invalid height
                    height1 = 0f;
                }

                if(height1<=MIN_SIZE || height1>=MAX_SIZE){
                    Toast.makeText(getActivity(), R.string.please_enter_a_valid_height, Toast.LENGTH_SHORT).show();
                    return;
                }

                // User-created sizes are marked deletable, which is what lets a later long press
                // offer to remove them.
                SizeModTable sizeModTable = new SizeModTable();
                sizeModTable.setName(name1);
                sizeModTable.setDeletable(true);
                sizeModTable.setWidth(width1);
                sizeModTable.setHeight(height1);

                PageSizeFragment.this.getRepository().insertSizeMod(sizeModTable);
                // Reloads the whole list from the repository instead of appending, so the new row
                // gets whatever position and row id the repository gives it.
                PageSizeFragment.this.getSizes().clear();
                PageSizeFragment.this.getSizes().addAll(PageSizeFragment.this.getRepository().getSizeMods());
                PageSizeFragment.this.getRecyclerView().getAdapter().notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        // Focuses the name field and opens the keyboard shortly after the dialog appears.
        dialog.setOnShowListener(new ShowFocusListener(PageSizeFragment.this, name));
        dialog.show();
    }

    private void showDeleteDialog(final SizeModTable sizeMod){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Fills the confirmation string resource with the entry's getKeyValue text.
        builder.setMessage(String.format(PageSizeFragment.this.getString(R.string.are_you_sure_you_want_to), sizeMod.getKeyValue()));
        builder.setTitle(R.string.delete);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // Removes the entry from both the database and the in-memory list before the
                // refresh, so the adapter no longer binds the deleted row.
                PageSizeFragment.this.getRepository().deleteSizeMod(sizeMod);
                PageSizeFragment.this.getSizes().remove(sizeMod);

                //the deleted size may be the currently selected one
                if(sizeMod.getRowId() == PageSizeFragment.this.getSelectedSize().getRowId()){
                    // Falls back to the repository's default size, so selectedSize does not keep
                    // pointing at the removed row.
                    PageSizeFragment.this.setSelectedSize(PageSizeFragment.this.getRepository().getSizeMod(PageSizeFragment.this.getRepository().getDefaultSizeModId()));
                }
                PageSizeFragment.this.getRecyclerView().getAdapter().notifyDataSetChanged();

            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Called from FocusEditTextRunnable once the field has focus; SHOW_IMPLICIT asks for the
     * keyboard without forcing it.
     */
    public void showKeyboard(View view){
        InputMethodManager imm = (InputMethodManager) PageSizeFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public DecimalFormat getTwoDecimalFormat() {
        return twoDecimalFormat;
    }

    public DecimalFormat getOneDecimalFormat() {
        return oneDecimalFormat;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        repository = DatabaseHelper.getInstance(getActivity());
        // Restores the id that onOptionsItemSelected saved under the same "btps" key, using the
        // repository's default id when nothing is stored.
        selectedSize = repository.getSizeMod(AppUtils.getPrefInt(getActivity(), "btps", repository.getDefaultSizeModId()));
        // If the stored id gives no row, the default size is loaded, so later getRowId calls have
        // an object to read.
        if(selectedSize == null){
            selectedSize = repository.getSizeMod(repository.getDefaultSizeModId());
        }
        sizes = repository.getSizeMods();

        getActivity().setTitle(R.string.page_size);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.collage_menu, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pdf_size_selection, container, false);
        recyclerView = view.findViewById(R.id.recycler);
        createSizeButton = view.findViewById(R.id.createSize);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.done){
            // Only the row id is persisted; onCreate reads it back with the same key the next
            // time.
            AppUtils.commitIntPref(getActivity(), "btps", selectedSize.getRowId());
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, which has already looked up recyclerView and createSizeButton.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        // The adapter is built here, while the fragment is attached, because its inflater field
        // reads getActivity during construction.
        recyclerView.setAdapter(new PageSizeAdapter());

        createSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageSizeFragment.this.showCreateSizeDialog();
            }
        });
    }

    public SizeModTable getSelectedSize() {
        return selectedSize;
    }

    public void setSelectedSize(SizeModTable selectedSize) {
        this.selectedSize = selectedSize;
    }

    /**
     * Returns the raw list type, so callers cast each element back to SizeModTable.
     */
    public ArrayList getSizes() {
        return sizes;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Entry point used by the long-click listener; it only opens the confirmation dialog, and
     * deletion waits for OK.
     */
    public void requestDelete(SizeModTable sizeMod){
        showDeleteDialog(sizeMod);
    }

    public DatabaseHelper getRepository() {
        return repository;
    }

    public View.OnClickListener getItemClickListener() {
        return itemClickListener;
    }

    public View.OnLongClickListener getItemLongClickListener() {
        return itemLongClickListener;
    }

    /**
     * Reads sizes and selectedSize from the enclosing fragment on each bind, so it keeps no copy
     * of its own.
     */
    public class PageSizeAdapter extends RecyclerView.Adapter<PageSizeViewHolder>{
        public LayoutInflater inflater = LayoutInflater.from(PageSizeFragment.this.getActivity());

        @Override
        public void onBindViewHolder(@NonNull PageSizeViewHolder pageSizeViewHolder, int pos) {

            SizeModTable sizeMod = (SizeModTable) PageSizeFragment.this.getSizes().get(pos);

            // A row's radio is checked when its row id equals the selected size's row id.
            pageSizeViewHolder.selectedRadio.setChecked(PageSizeFragment.this.getSelectedSize().getRowId() == sizeMod.getRowId());
            pageSizeViewHolder.nameText.setText(sizeMod.getKeyValue());
            // The first entry shows a fixed text in place of dimensions.
            if(pos == 0){
                pageSizeViewHolder.sizeText.setText(PageSizeFragment.this.getString(R.string.adjust_based_on_image_size));
            }
            else {
                // Values are shown as stored, in centimetres, in float's default string form, such
                // as "21.6cm x 27.9cm".
                pageSizeViewHolder.sizeText.setText(sizeMod.getWidth() + "cm" + " x " + sizeMod.getHeight() + "cm");
            }

            pageSizeViewHolder.parentLayout.setOnClickListener(PageSizeFragment.this.getItemClickListener());
            pageSizeViewHolder.parentLayout.setOnLongClickListener(PageSizeFragment.this.getItemLongClickListener());
            // Stores the position that the shared listeners use to index sizes; rebinding after
            // each notifyDataSetChanged keeps it current.
            pageSizeViewHolder.parentLayout.setTag(pos);
        }

        @NonNull
        @Override
        public PageSizeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            return new PageSizeViewHolder(inflater.inflate(R.layout.view_holder_size, parent, false));
        }

        @Override
        public int getItemCount() {
            return PageSizeFragment.this.getSizes().size();
        }
    }
    /**
     * Holds the views of one row layout, looked up once when the holder is created.
     */
    public class PageSizeViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView sizeText;
        public RadioButton selectedRadio;
        public LinearLayout parentLayout;
        public PageSizeViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
            sizeText = itemView.findViewById(R.id.size);
            selectedRadio = itemView.findViewById(R.id.selected);
            parentLayout = itemView.findViewById(R.id.parent);
        }
    }
}
