/*
 * Lets the user pick, add and delete page sizes for the document passed in the activity intent
 * under "doc". The sizes are loaded from DatabaseHelper into one list and shown by
 * PageSizeAdapter. Each row carries its position as a tag, which the click and long-click
 * listeners use to find the entry. Tapping a row changes only the in-memory document's size row
 * id; choosing Done writes it to the database and closes the activity. Creating a size goes
 * through a dialog that converts inches or millimetres to centimetres, checks the range and
 * reloads the list; deleting asks for confirmation first.
 */
package app.ui.page;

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
import app.data.model2.DocTable;
import app.data.model2.SizeModTable;

import app.util.AppUtils;

import in.insomniactech.proscanner.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class PageSizeFragment extends Fragment {
    /**
     * Bounds in centimetres: entered values are converted to cm, rounded to one decimal and must
     * lie strictly between these; the dialog hints show them converted to the selected unit.
     */
    private static final float MIN_SIZE = .1f;
    private static final float MAX_SIZE = 72.23f;
    private RecyclerView recyclerView;
    private TextView createSizeButton;
    private DatabaseHelper repository;
    /**
     * Indexed by row position, so any removal or reload must be followed by notifyDataSetChanged
     * to keep row tags in step with entries.
     */
    private ArrayList<SizeModTable> sizes;
    /**
     * Its pdf doc size holds the selected entry's row id, which onBindViewHolder compares with
     * each entry's row id to set the radio button.
     */
    private DocTable document;

    private DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");
    /**
     * Locale.ROOT keeps the decimal separator a '.', so the rounded text can be read back by
     * Float.parseFloat in the create dialog; twoDecimalFormat uses the default locale and only
     * builds hint text.
     */
    private DecimalFormat oneDecimalFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ROOT));

    /**
     * Called by FocusRunnable after the create dialog has shown; SHOW_IMPLICIT requests the
     * keyboard without forcing it.
     */
    public void showKeyboard(View view) {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        repository = DatabaseHelper.getInstance(getActivity());
        // Expects a DocTable serialized under "doc" in the hosting activity's intent; selections
        // change this object and reach the database only on Done.
        document = (DocTable) getActivity().getIntent().getSerializableExtra("doc");
        // Read once here; later changes edit this list in place, and only a successful create
        // re-reads it from the database.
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
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called at all, without
        // which the selection could not be saved.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            // Stores the chosen row id under document.getDocumentType(), the same key
            // confirmDelete uses to reload the document.
            repository.setPdfDocSize(document.getDocumentType(), document.getPdfDocSize());
            getActivity().finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(new PageSizeAdapter());

        createSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreateSizeDialog();
            }
        });
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the adapter position set in onBindViewHolder, so it indexes straight into
            // sizes.
            int index = (int) v.getTag();
            SizeModTable sizeMod = sizes.get(index);
            // Only the in-memory selection changes; the full refresh re-binds every row so the old
            // radio clears and the new one checks.
            document.setPdfDocSize(sizeMod.getRowId());
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    };

    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int index = (int) v.getTag();
            SizeModTable sizeMod = sizes.get(index);
            // Entries not flagged deletable ignore the long press; sizes made by the create dialog
            // are always flagged deletable.
            if (sizeMod.isDeletable()) {
                confirmDelete(sizeMod);
            }

            // Returning true consumes the long press in both cases, so no click follows and the
            // selection stays as it was.
            return true;
        }
    };

    private void confirmDelete(final SizeModTable size) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(String.format(getString(R.string.are_you_sure_you_want_to), size.getKeyValue()));
        builder.setTitle(R.string.delete);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                repository.deleteSizeMod(size);
                // The stored document is reloaded by its key and its size id replaces the local
                // one, so the selection follows the database after the delete; this also drops any
                // choice made here but not yet saved with Done.
                DocTable doc = repository.getDocById(document.getDocumentType());
                document.setPdfDocSize(doc.getPdfDocSize());
                // Removes the same object the long press took from sizes, then refreshes so the
                // remaining rows get their new positions as tags.
                sizes.remove(size);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public class PageSizeViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout parentLayout;
        public TextView titleText;
        public TextView sizeText;
        public RadioButton selectedRadio;

        public PageSizeViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.name);
            sizeText = view.findViewById(R.id.size);
            selectedRadio = view.findViewById(R.id.selected);
            parentLayout = view.findViewById(R.id.parent);
        }
    }

    public class PageSizeAdapter extends RecyclerView.Adapter<PageSizeViewHolder> {
        public LayoutInflater inflater;

        public PageSizeAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @NonNull
        @Override
        public PageSizeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.view_holder_size, parent, false);
            PageSizeViewHolder pageSizeViewHolder = new PageSizeViewHolder(view);
            return pageSizeViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull PageSizeViewHolder holder, int position) {
            SizeModTable sizeMod = sizes.get(position);
            // Recomputed on every bind from the document's size id, which is why a selection
            // change only needs notifyDataSetChanged.
            holder.selectedRadio.setChecked(document.getPdfDocSize() == sizeMod.getRowId());
            holder.titleText.setText(sizeMod.getKeyValue());
            // The first entry shows a description instead of its dimensions; every other row shows
            // its stored width and height in centimetres.
            if (position == 0) {
                holder.sizeText.setText(getString(R.string.adjust_based_on_image_size));
            } else {
                holder.sizeText.setText(sizeMod.getWidth() + "cm x " + sizeMod.getHeight() + "cm");
            }
            holder.parentLayout.setOnClickListener(itemClickListener);
            holder.parentLayout.setOnLongClickListener(itemLongClickListener);
            // Set on every bind because holders are recycled; a stale tag would make a tap act on
            // the wrong entry.
            holder.parentLayout.setTag(position);
        }

        @Override
        public int getItemCount() {
            return sizes.size();
        }
    }

    /**
     * True only for non-empty text that Float.parseFloat accepts, which includes forms such as
     * "1e1", "NaN" or a trailing "f"; such values go on to the conversion and range checks.
     */
    private boolean isFloat(String s) {
        boolean result;
        if (!s.isEmpty()) {
            try {
                Float.parseFloat(s);
                result = true;
            } catch (Exception e) {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    private void showCreateSizeDialog() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.create_size_layout, null, false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog);
        final EditText nameText = view.findViewById(R.id.name);
        final EditText widthText = view.findViewById(R.id.width);
        final EditText heightText = view.findViewById(R.id.height);
        final RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
        // Inches is the default; any other checked button is treated as millimetres in both the
        // hints and the conversions.
        radioGroup.check(R.id.inches);

        // Hints show the allowed range in the current unit with two decimals, converted from the
        // centimetre bounds.
        widthText.setHint(twoDecimalFormat.format(AppUtils.cmToInches(MIN_SIZE)) + "~" + twoDecimalFormat.format(AppUtils.cmToInches(MAX_SIZE)));
        heightText.setHint(twoDecimalFormat.format(AppUtils.cmToInches(MIN_SIZE)) + "~" + twoDecimalFormat.format(AppUtils.cmToInches(MAX_SIZE)));

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.inches) {
                    widthText.setHint(twoDecimalFormat.format(AppUtils.cmToInches(MIN_SIZE)) + "~" + twoDecimalFormat.format(AppUtils.cmToInches(MAX_SIZE)));
                    heightText.setHint(twoDecimalFormat.format(AppUtils.cmToInches(MIN_SIZE)) + "~" + twoDecimalFormat.format(AppUtils.cmToInches(MAX_SIZE)));
                } else {
                    widthText.setHint(twoDecimalFormat.format(AppUtils.cmToMm(MIN_SIZE)) + "~" + twoDecimalFormat.format(AppUtils.cmToMm(MAX_SIZE)));
                    heightText.setHint(twoDecimalFormat.format(AppUtils.cmToMm(MIN_SIZE)) + "~" + twoDecimalFormat.format(AppUtils.cmToMm(MAX_SIZE)));
                }
            }
        });

        dialogBuilder.setView(view);
        final AlertDialog dialog = dialogBuilder.create();
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast toast;
                String name = nameText.getText().toString().trim();
                // An empty trimmed name falls to the else branch, which shows a toast and leaves
                // the dialog open.
                if (name.length() > 0 && !name.isEmpty()) {
                    // A duplicate name returns without a message and leaves the dialog open.
                    if (repository.sizeModNameExists(name)) {
                        return;
                    }
                    if (!isFloat(widthText.getText().toString().trim())) {
                        toast = Toast.makeText(getActivity(), getString(R.string.please_enter_a_valid_width), Toast.LENGTH_SHORT);
                        toast.show();
                        return;
                    }
                    if (!isFloat(heightText.getText().toString().trim())) {
                        toast = Toast.makeText(getActivity(), getString(R.string.please_enter_a_valid_height), Toast.LENGTH_SHORT);
                        toast.show();
                        return;
                    }

                    float w;
                    float h;
                    if (radioGroup.getCheckedRadioButtonId() == R.id.inches) {
                        // Converts to centimetres and rounds to one decimal by formatting and
                        // re-parsing, e.g. a converted 5.08 becomes "5.1" and then 5.1f;
                        // parseFloat drops surrounding whitespace itself, so the missing trim here
                        // does not matter.
                        w = Float.parseFloat(oneDecimalFormat.format(AppUtils.inchesToCm(Float.parseFloat(widthText.getText().toString()))));
                    } else {
                        w = Float.parseFloat(oneDecimalFormat.format(AppUtils.mmToCm(Float.parseFloat(widthText.getText().toString()))));
                    }

                    // Both bounds are strict and apply after rounding, so a value that rounds to
                    // exactly 0.1 cm is rejected; NaN also fails because every comparison with it
                    // is false.
                    if (!(w > MIN_SIZE && w < MAX_SIZE)) {
                        toast = Toast.makeText(getActivity(), R.string.please_enter_a_valid_width, Toast.LENGTH_SHORT);
                        toast.show();
                        return;
                    }

                    if (radioGroup.getCheckedRadioButtonId() == R.id.inches) {
                        h = Float.parseFloat(oneDecimalFormat.format(AppUtils.inchesToCm(Float.parseFloat(heightText.getText().toString()))));
                    } else {
                        h = Float.parseFloat(oneDecimalFormat.format(AppUtils.mmToCm(Float.parseFloat(heightText.getText().toString()))));
                    }

                    if (!(h > MIN_SIZE && h < MAX_SIZE)) {
                        toast = Toast.makeText(getActivity(), R.string.please_enter_a_valid_height, Toast.LENGTH_SHORT);
                        toast.show();
                        return;
                    }

                    SizeModTable sizeMod = new SizeModTable();
                    sizeMod.setName(name);
                    sizeMod.setDeletable(true);
                    sizeMod.setWidth(w);
                    sizeMod.setHeight(h);
                    // New sizes are flagged deletable, so a long press can later remove them.
                    repository.insertSizeMod(sizeMod);
                    // Refilled from the database rather than appended to, so the new entry carries
                    // the row id the database assigned, which selection compares against.
                    sizes.clear();
                    sizes.addAll(repository.getSizeMods());
                    recyclerView.getAdapter().notifyDataSetChanged();
                    dialog.dismiss();
                } else {
                    toast = Toast.makeText(getActivity(), R.string.name_can_t_be_empty, Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });
        // Focuses the name field shortly after the dialog appears and opens the keyboard.
        dialog.setOnShowListener(new FocusOnShowListener(this, nameText));
        dialog.show();
    }
}
