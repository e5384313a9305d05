/*
 * Shows the scan preferences screen. Eight switches each mirror one boolean preference, and two
 * rows open pickers: one for an enhancement filter index and one for a zoom level. onCreateView
 * looks up the views, then loadSettings copies the stored values into them before bindListeners
 * attaches the handlers. After that, each toggle goes through onCheckedChanged, which maps the
 * switch id back to its preference key and commits it. The filter sheet and the zoom dialog each
 * write their choice straight to preferences and update the matching summary text. The
 * selectedFilter field is shared by loadSettings, the sheet's click handler and its item binding.
 */
package app.ui.settings;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quarerix.docscanner.views.ColorFilterImageVIew;

import app.adapter.ScanItemViewHolder;
import app.util.AppConstants;
import app.util.AppUtils;

import in.insomniactech.proscanner.R;

import java.util.Arrays;
import java.util.List;

public class ScanSettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Index into AppConstants.filterNames and filterIcons of the filter in use. It starts from the
     * "sp1" preference (default 4) and is changed only by the filter sheet, which also uses it to
     * decide which grid cell is highlighted.
     */
    public int selectedFilter;

    /**
     * The switch fields are assigned in onCreateView, so loadSettings and bindListeners must not
     * run before that lookup, or they would dereference null.
     */
    public SwitchCompat highScanSwitch;
    public SwitchCompat autoCropSwitch;
    public SwitchCompat startWithCameraSwitch;
    public SwitchCompat systemCameraSwitch;
    public SwitchCompat phoneGallerySwitch;
    public SwitchCompat autoSaveSwitch;
    public SwitchCompat animateCropSwitch;
    public SwitchCompat resizeSwitch;

    public LinearLayout enhanceModeContainer;
    public LinearLayout zoomLevelContainer;

    public TextView enhanceModeText;
    public TextView selectedZoomText;


    /**
     * All eight switches share this fragment as their listener, and onCheckedChanged tells them
     * apart by view id. The two rows open modal pickers instead of toggling anything.
     */
    private void bindListeners() {
        highScanSwitch.setOnCheckedChangeListener(this);
        autoCropSwitch.setOnCheckedChangeListener(this);
        startWithCameraSwitch.setOnCheckedChangeListener(this);
        systemCameraSwitch.setOnCheckedChangeListener(this);
        phoneGallerySwitch.setOnCheckedChangeListener(this);
        animateCropSwitch.setOnCheckedChangeListener(this);
        autoSaveSwitch.setOnCheckedChangeListener(this);
        resizeSwitch.setOnCheckedChangeListener(this);
        zoomLevelContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showZoomDialog();
            }
        });
        enhanceModeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterSheet();
            }
        });
    }

    /**
     * Reads each preference with its default and pushes it into the views. It runs before
     * bindListeners, so these setChecked calls reach no listener and nothing is written back while
     * the screen opens. The keys here must match those in onCheckedChanged, or a toggle would be
     * saved under a different name than the one read.
     */
    private void loadSettings() {
        highScanSwitch.setChecked(AppUtils.getPrefBoolean(getActivity(), "hqscans", false));
        autoCropSwitch.setChecked(AppUtils.getPrefBoolean(getActivity(), "auto_crop", false));
        startWithCameraSwitch.setChecked(AppUtils.getPrefBoolean(getActivity(), "start_with_camera", false));
        systemCameraSwitch.setChecked(AppUtils.getPrefBoolean(getActivity(), "use_sys_cam", false));
        phoneGallerySwitch.setChecked(AppUtils.getPrefBoolean(getActivity(), "use_sys_gall", false));
        autoSaveSwitch.setChecked(AppUtils.getPrefBoolean(getActivity(), "auto_save_gall", false));
        animateCropSwitch.setChecked(AppUtils.getPrefBoolean(getActivity(), "animate_crop", false));
        // "rsb2" is the only switch that defaults to on when nothing has been stored.
        resizeSwitch.setChecked(AppUtils.getPrefBoolean(getActivity(), "rsb2", true));


        // When the "led" preference is true, the resize switch still shows its stored value but
        // cannot be toggled; nothing on this screen writes "led".
        if (AppUtils.getPrefBoolean(getActivity(), "led", false))
            resizeSwitch.setEnabled(false);

        // The stored value is used directly as an array index below, so it must lie within
        // AppConstants.filterNames; the default of 4 needs at least five names.
        selectedFilter = AppUtils.getPrefInt(getActivity(), "sp1", 4);

        enhanceModeText.setText(AppConstants.filterNames[selectedFilter]);
        // The zoom summary is the stored integer with an "x" suffix: a stored 6 shows "6x", and
        // the default 2 gives "2x".
        selectedZoomText.setText(String.valueOf(AppUtils.getPrefInt(getActivity(), "zl", 2) + "x"));
    }

    /**
     * The dialog is created before the adapter so that the adapter can dismiss it once a row is
     * picked; the adapter reads the current zoom itself when it is constructed.
     */
    private void showZoomDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog);
        View zoomView = LayoutInflater.from(getActivity()).inflate(R.layout.zoom_item_rec, null, false);
        RecyclerView rec = zoomView.findViewById(R.id.rec);
        builder.setView(zoomView);
        AlertDialog dialog = builder.create();
        rec.setHasFixedSize(true);
        rec.setAdapter(new ZoomAdapter(LayoutInflater.from(getActivity()), dialog));
        rec.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        dialog.show();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Starts as null so that an unrecognised id falls through the switch and nothing is
        // stored.
        String key = null;
        switch (buttonView.getId()) {
            case R.id.enableHighScan:
                key = "hqscans";
                break;
            case R.id.enableAutoCrop:
                key = "auto_crop";
                break;
            case R.id.startWithCamera:
                key = "start_with_camera";
                break;
            case R.id.useSystemCamera:
                key = "use_sys_cam";
                break;
            case R.id.usePhoneGallery:
                key = "use_sys_gall";
                break;
            case R.id.enableAnimation:
                key = "animate_crop";
                break;
            case R.id.autosavetoGallery:
                key = "auto_save_gall";
                break;
            case R.id.resize:
                key = "rsb2";
                break;
        }

        // Only the eight listed ids produce a key, and each toggle is committed at once with the
        // new checked state; for example, turning on the auto-crop switch stores true under
        // "auto_crop".
        if (key != null) AppUtils.commitBooleanPref(getActivity(), key, isChecked);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View scanSettingView = inflater.inflate(R.layout.scan_setting_layout, container, false);

        highScanSwitch = scanSettingView.findViewById(R.id.enableHighScan);
        autoCropSwitch = scanSettingView.findViewById(R.id.enableAutoCrop);
        enhanceModeContainer = scanSettingView.findViewById(R.id.enhanceModeCont);
        enhanceModeText = scanSettingView.findViewById(R.id.enhanceMode);
        startWithCameraSwitch = scanSettingView.findViewById(R.id.startWithCamera);
        systemCameraSwitch = scanSettingView.findViewById(R.id.useSystemCamera);
        phoneGallerySwitch = scanSettingView.findViewById(R.id.usePhoneGallery);
        autoSaveSwitch = scanSettingView.findViewById(R.id.autosavetoGallery);
        animateCropSwitch = scanSettingView.findViewById(R.id.enableAnimation);

        selectedZoomText = scanSettingView.findViewById(R.id.selectedZoom);
        zoomLevelContainer = scanSettingView.findViewById(R.id.zoomLevel);
        resizeSwitch = scanSettingView.findViewById(R.id.resize);

        // Order matters: the fields are assigned first, then the values are loaded, then the
        // listeners are bound, so loading does not trigger writes.
        loadSettings();
        bindListeners();

        getActivity().setTitle(getString(R.string.scan_settings));
        return scanSettingView;
    }

    /**
     * Builds a bottom sheet listing every filter in a five-column grid. Picking a different filter
     * saves its index under "sp1", updates the summary text and closes the sheet.
     */
    public void showFilterSheet() {
        final View.OnClickListener clickListener;

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());

        View view = getLayoutInflater().inflate(R.layout.filter_bottom_scan, null, false);
        RecyclerView filterList = view.findViewById(R.id.filters);
        // Both scroll directions are turned off, so the grid does not scroll by itself and lays
        // out rows of five inside the sheet; twelve filters, for instance, would give rows of 5, 5
        // and 2.
        filterList.setLayoutManager(new GridLayoutManager(getActivity(), 5) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        filterList.setHasFixedSize(true);

        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each cell's tag is its adapter position, set in onBindViewHolder, and that
                // position is also the filter index.
                int clickedIndex = (Integer) v.getTag();
                // Tapping the filter already in use returns here, leaving the sheet open and
                // writing nothing.
                if (selectedFilter == clickedIndex)
                    return;
                selectedFilter = clickedIndex;
                AppUtils.commitIntPref(getActivity(), "sp1", selectedFilter);
                enhanceModeText.setText(AppConstants.filterNames[selectedFilter]);
                // The sheet closes right after a change, so the grid is never rebound to move the
                // highlight.
                if (bottomSheetDialog != null && bottomSheetDialog.isShowing())
                    bottomSheetDialog.dismiss();
            }
        };

        filterList.setAdapter(new RecyclerView.Adapter() {
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ScanItemViewHolder filterItemViewHolder = (ScanItemViewHolder) holder;
                // The tag and listener are reset on every bind because a recycled holder may still
                // carry another position's tag.
                filterItemViewHolder.touchList.setTag(position);
                filterItemViewHolder.touchList.setOnClickListener(clickListener);
                filterItemViewHolder.nameView.setText(AppConstants.filterNames[position]);
                // filterIcons is indexed by the same position as filterNames, so it needs at least
                // as many entries, since getItemCount uses the length of the names.
                Glide.with(filterItemViewHolder.imageView).load(AppConstants.filterIcons[position]).into(filterItemViewHolder.imageView);
                final int currentFilter = selectedFilter;
                ViewGroup parent = filterItemViewHolder.parentView;
                // Only the cell matching selectedFilter at bind time gets the selected background.
                // The others have their background cleared, which also removes a highlight left on
                // a recycled holder.
                if (position == currentFilter) {
                    parent.setBackgroundResource(R.drawable.background_selected_white);
                } else {
                    filterItemViewHolder.parentView.setBackground(null);
                }
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ScanItemViewHolder
                        (LayoutInflater.from(getActivity()).inflate(R.layout.filter_list, parent, false));
            }

            @Override
            public int getItemCount() {
                return AppConstants.filterNames.length;
            }
        });
        view.findViewById(R.id.cancelBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomSheetDialog != null && bottomSheetDialog.isShowing())
                    bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.setContentView(view);
        // The container is looked up through the dialog's window after setContentView; clearing
        // its background leaves only the inflated layout's own background visible.
        bottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet)
                .setBackgroundResource(android.R.color.transparent);
        bottomSheetDialog.show();
    }

    /**
     * Lists the five fixed zoom levels and marks the one stored under "zl". On a tap it stores the
     * chosen level, updates the fragment's summary text and dismisses the dialog it was given. As
     * an inner class it reaches selectedZoomText on the enclosing fragment.
     */
    public class ZoomAdapter extends RecyclerView.Adapter<ZoomViewHolder> implements View.OnClickListener {
        public LayoutInflater inflater;
        /**
         * Read once from "zl" in the constructor and never updated, since a tap closes the dialog;
         * each new dialog builds a new adapter.
         */
        public int selectedZoom;
        /**
         * Rows show these values in order, so positions 0 to 4 map to 2, 4, 6, 8 and 10.
         */
        public List<Integer> zoomLevels = Arrays.asList(2, 4, 6, 8, 10);
        public AlertDialog zoomDialog;

        public ZoomAdapter(LayoutInflater inflater, AlertDialog zoomDialog) {
            this.inflater = inflater;
            selectedZoom = AppUtils.getPrefInt(getActivity(), "zl", 2);
            this.zoomDialog = zoomDialog;
        }

        @Override
        public void onBindViewHolder(@NonNull ZoomViewHolder holder, int position) {

            holder.levelText.setText(String.valueOf(zoomLevels.get(position)) + "x");

            holder.rowContainer.setTag(position);
            holder.rowContainer.setOnClickListener(this);


            int zoomlevel = selectedZoom;
            ColorFilterImageVIew checkImage = holder.checkedIcon;
            // The comparison is by value, so if the stored level is not in zoomLevels (say 3), no
            // row shows the check.
            boolean isSelected = zoomlevel == zoomLevels.get(position);
            checkImage.setVisibility(
                    isSelected ? View.VISIBLE : View.GONE
            );
        }

        @NonNull
        @Override
        public ZoomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ZoomViewHolder(inflater.inflate(R.layout.zoom_item, parent, false));
        }

        @Override
        public void onClick(View v) {
            // The tag is the row position set at bind time; for example, tapping position 3 stores
            // 8 under "zl" and shows "8x".
            int clicked = (Integer) v.getTag();
            int zoomLevel = zoomLevels.get(clicked);
            AppUtils.commitIntPref(getContext(), "zl", zoomLevel);
            selectedZoomText.setText(zoomLevel + "x");
            zoomDialog.dismiss();
        }

        @Override
        public int getItemCount() {
            return zoomLevels.size();
        }
    }

    /**
     * Caches the three views of one zoom row so that binding does not repeat the lookups; it is an
     * inner class of the fragment.
     */
    public class ZoomViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rowContainer;
        public ColorFilterImageVIew checkedIcon;
        public TextView levelText;

        public ZoomViewHolder(@NonNull View itemView) {
            super(itemView);
            rowContainer = itemView.findViewById(R.id.parent);
            checkedIcon = itemView.findViewById(R.id.checkedk);
            levelText = itemView.findViewById(R.id.level);
        }
    }
}
