/*
 * Lists storage folders as rows, each showing a phone or SD card icon, free and total space, and a
 * used-space bar. The user picks one destination that has room for requiredSpace bytes. getView
 * renders each row and stores its position in the row checkbox's tag. onClick reads that tag,
 * checks the space, moves the single selection held in selectedBox and writes a destination label
 * to pathView.
 */
package app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarerix.docscanner.views.StackedHorizontalProgressBar;
import com.quarerix.docscanner.views.TextViewPlus;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.util.ArrayList;

public class MemoryListAdapter extends ArrayAdapter<File> implements View.OnClickListener {
    public Context context;
    /**
     * Number of bytes the chosen folder must hold. A row can be selected only when its usable
     * space is strictly larger.
     */
    public long requiredSpace;
    public TextView pathView;
    public String targetFileName;
    public ArrayList<File> folders;
    public LayoutInflater inflater;
    public CheckBox selectedBox;

    public int getSelectedPosition() {
        // Returns -1 while no row has been selected.
        return selectedBox != null ? (int) selectedBox.getTag() : -1;
    }

    public MemoryListAdapter(@NonNull Context context, @LayoutRes int resource,
                             @NonNull ArrayList<File> folders, long requiredSpace,
                             TextView pathView,
                             String targetFileName) {
        super(context, resource, folders);

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.requiredSpace = requiredSpace;
        this.pathView = pathView;
        this.folders = folders;
        this.targetFileName = targetFileName;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @NonNull
    @Override
    public View getView(int i, @Nullable View view, @NonNull ViewGroup viewGroup) {
        view = inflater.inflate(R.layout.memory_list_view_layout, viewGroup, false);
        view.setOnClickListener(this);
        TextView iconView = (TextViewPlus) view.findViewById(R.id.folderImage);
        TextView folderView = (TextView) view.findViewById(R.id.folderName);
        TextView availableView = (TextView) view.findViewById(R.id.available);
        TextView totalView = (TextView) view.findViewById(R.id.total);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.nextButton);
        checkBox.setTag(i);

        // Rendering the first row selects it when nothing is selected yet. performClick runs
        // onClick, which checks the box only if usable space exceeds requiredSpace, but selectedBox
        // points to it either way. A re-rendered selected row keeps its check state.
        if (i == 0 && selectedBox == null) {
            view.performClick();
            selectedBox = checkBox;
        } else if (selectedBox != null && (int) selectedBox.getTag() == i) {
            // The freshly inflated box starts unchecked, so the old box's state is copied onto it.
            // selectedBox then moves to the new box, so a later onClick unchecks the box actually
            // on screen.
            checkBox.setChecked(selectedBox.isChecked());
            selectedBox = checkBox;
        }

        StackedHorizontalProgressBar progress = (StackedHorizontalProgressBar) view.findViewById(R.id.progress);

        // Row 0 is labeled as internal memory and every other row as external, so the folders list
        // must start with internal storage.
        iconView.setText(i == 0 ? context.getString(R.string.icon_phone) : context.getString(R.string.ic_sdcard));
        folderView.setText(i == 0 ? R.string.internal_memory : R.string.external_memory);

        long total = folders.get(i).getTotalSpace();
        long free = folders.get(i).getFreeSpace();
        progress.setMax(100);
        availableView.setText(new StringBuilder()
                .append(context.getString(R.string.available_))
                .append(AppUtils.formatFileSize(free, true))
                .toString());
        totalView.setText(new StringBuilder()
                .append(context.getString(R.string.total))
                .append(AppUtils.formatFileSize(total, true))
                .toString());
        // The bar shows the used percentage: a total of 64 GB with 16 GB free gives 100 − 25 = 75.
        progress.setProgress((int) (100 - ( (double) free / (double) total * 100) ));

        return view;
    }

    @Override
    public void onClick(View view) {
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.nextButton);

        int pos = (int) checkBox.getTag();
        // Clicking a row that is already checked does nothing, so a selection can be replaced but
        // never cleared.
        if(!checkBox.isChecked()) {
            // Checks usable space, while the row text shows getFreeSpace, so the shown figure and
            // the checked figure can differ.
            long free = folders.get(pos).getUsableSpace();
            if (requiredSpace < free) {
                checkBox.setChecked(true);
                if(selectedBox != null) {
                    selectedBox.setChecked(false);
                }
                selectedBox = checkBox;

                // The label uses a fixed prefix chosen by position, not the folder's real path,
                // followed by the target file name.
                pathView.setText(pos == 0 ?
                        "Phone memory/calculator/" + targetFileName
                        :
                        "External Memory/calculator/" + targetFileName);
            } else {

                Toast.makeText(context, R.string.not_enough_space, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
