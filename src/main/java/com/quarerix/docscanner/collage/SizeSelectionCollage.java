/*
 * Lets the user pick one paper size from the shared AppConstants.documentTypes list and hands it
 * back to the calling screen. onCreate seeds the selection from the saved "collarge_size"
 * preference, falling back to "A4", then binds a RecyclerView whose adapter reads the same list.
 * Each row's click handler swaps selectedSize and rebinds only the old and new positions. The done
 * menu item returns selectedSize under "size_selected" with RESULT_OK and closes. The home button
 * closes without setting a result.
 */
package com.quarerix.docscanner.collage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Measurement;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.ScaledFontActivity;

import in.insomniactech.proscanner.R;

import java.util.ArrayList;

public class SizeSelectionCollage extends ScaledFontActivity {
    /**
     * Shared by the click listener, the binder and the menu handler. The checkbox state and the
     * returned value both come from here.
     */
    public Measurement selectedSize;
    public RecyclerView sizeRecycler;
    public LayoutInflater layoutInflater;
    // Moves the selection to the tapped size and refreshes the old and new rows.
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Measurement documentType = (Measurement) view.getTag();
            // Tapping the already selected row does nothing, so no rows are rebound.
            if (!selectedSize.equals(documentType)) {
                ArrayList<Measurement> documentTypes = AppConstants.documentTypes;
                // The old position must be read before selectedSize is reassigned. Otherwise both
                // notifications would point at the new row and the old checkbox would stay ticked.
                int indexOf = documentTypes.indexOf(selectedSize);
                selectedSize = documentType;
                // notifyItemChanged triggers onBindViewHolder for that position, which recomputes
                // the checkbox from selectedSize.
                sizeRecycler.getAdapter().notifyItemChanged(indexOf);
                sizeRecycler.getAdapter().notifyItemChanged(documentTypes.indexOf(selectedSize));
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The stored name is looked up in the shared list. With no saved value, the lookup uses
        // "A4".
        selectedSize = AppConstants.findDocumentType(AppUtils.getPrefString(this,
                "collarge_size", "A4"));
        layoutInflater = getLayoutInflater();
        setContentView(R.layout.size_act_collage);
        sizeRecycler = findViewById(R.id.sizerecycler);
        setTitle(getString(R.string.select_document_size));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sizeRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        sizeRecycler.setHasFixedSize(true);
        sizeRecycler.setAdapter(new SizeAdapter());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.collage_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            Intent intent = new Intent();
            // The chosen Measurement travels in the result Intent. The caller reads it under the
            // same "size_selected" key.
            intent.putExtra("size_selected", selectedSize);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return true;
        } else if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    public class SizeViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView subtitleView;
        public CheckBox checkBox;
        public LinearLayout parentLayout;

        public SizeViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.selectedCheck);
            subtitleView = view.findViewById(R.id.sizeSub);
            nameView = view.findViewById(R.id.docName);
            parentLayout = view.findViewById(R.id.parent);
        }
    }

    public class SizeAdapter extends RecyclerView.Adapter<SizeViewHolder> {
        @Override
        public void onBindViewHolder(@NonNull SizeViewHolder sizeViewHolder, int position) {
            // Rows map one to one onto the indices of AppConstants.documentTypes, the same list
            // the click listener searches with indexOf.
            Measurement documentType = AppConstants.documentTypes.get(position);
            sizeViewHolder.nameView.setText(documentType.getLabel());
            sizeViewHolder.subtitleView.setText(documentType.getWidthRange().toString());
            // Holders are recycled, so the tag is reset on every bind. The single shared listener
            // reads it to know which size was tapped.
            sizeViewHolder.parentLayout.setTag(documentType);
            sizeViewHolder.parentLayout.setOnClickListener(clickListener);
            // The tick is derived fresh from selectedSize on each bind. That is why notifying the
            // two changed positions is enough.
            sizeViewHolder.checkBox.setChecked(documentType.equals(selectedSize));
        }

        @Override
        public @NonNull
        SizeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new SizeViewHolder(
                    layoutInflater.inflate(R.layout.size_view_holder, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            // The row count tracks the shared list, so setHasFixedSize relies on that list not
            // changing while the screen is open.
            return AppConstants.documentTypes.size();
        }
    }
}
