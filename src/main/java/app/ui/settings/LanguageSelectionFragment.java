/*
 * Lists the OCR languages known to TessDataManager, lets the user tick up to three of those marked
 * available, and queues downloads for available models whose file is missing. onCreate loads the
 * saved choice from the "lans_sele" preference and orders the languages so the available ones come
 * first. LanguageAdapter binds the rows and section headers from that order. The two click
 * listeners either change the selection or start a download, then rebind the affected row. onPause
 * writes the choice back as a comma-separated string.
 */
package app.ui.settings;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.export2.ScanItem;
import app.export2.TessDataManager;
import app.util.AppUtils;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class LanguageSelectionFragment extends Fragment {


    private RecyclerView recyclerView;
    private ArrayList<String> allLanguages;
    /**
     * Codes the user has ticked. The list starts from the saved preference, and the selection
     * listener refuses to add a fourth code.
     */
    private ArrayList<String> selectedLanguages;
    private DownloadManager downloadManager;
    /**
     * Codes queued for download while this fragment lives; their rows keep the download button
     * disabled when rebound.
     */
    private ArrayList<String> queuedDownloads = new ArrayList<>();

    /**
     * The button's tag is a language code, and both the model URL and the target file are named
     * after it.
     */
    private View.OnClickListener downloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String langCode = (String) view.getTag();
            try {
                URL url = new URL("https://downloads.example/tessmodels/" + langCode + ".traineddata");
                // Create request for android download manager
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url.toURI().toString()));
                // The file lands as <code>.traineddata in the ".tess_data" folder of external
                // storage, where TessDataManager looks for it (not a standard public folder, so it
                // is given as a path).
                request.setDestinationUri(Uri.fromFile(new File(TessDataManager.dataDir, langCode + ".traineddata")));
                // enqueue returns the download id, which is stored as a long preference keyed by
                // the language code.
                long refId = downloadManager.enqueue(request);
                AppUtils.commitLongPref(getActivity(), langCode, refId);
                queuedDownloads.add(langCode);
                // Rebinding the row takes the disabled state from queuedDownloads, so the state
                // survives view recycling.
                recyclerView.getAdapter().notifyItemChanged(allLanguages.indexOf(langCode));
                view.setEnabled(false);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * The container's tag is the row position. Removing a code always succeeds, but adding one is
     * refused with a toast once three are selected; for example, with eng, deu and fra ticked,
     * tapping a fourth language changes nothing.
     */
    private View.OnClickListener selectionListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            if (selectedLanguages.contains(allLanguages.get(position))) {
                selectedLanguages.remove(allLanguages.get(position));
            } else {
                if (selectedLanguages.size() >= 3) {
                    Toast.makeText(getActivity(), R.string.only_three_languages_can_be_selected, Toast.LENGTH_SHORT).show();
                    return;
                }
                selectedLanguages.add(allLanguages.get(position));
            }
            recyclerView.getAdapter().notifyItemChanged(position);
        }
    };

    /**
     * With two or more codes, each is appended with a comma and the last comma is cut off, so
     * [eng, hin] gives "eng,hin". A single code is returned as is. An empty list would throw from
     * get(0), which onPause avoids by checking the size.
     */
    private String joinLanguages(ArrayList<String> selectedLanguages) {
        String results = "";
        if (selectedLanguages.size() > 1) {
            StringBuilder foo = new StringBuilder();
            for (String language : selectedLanguages) {
                foo.append(language + ",");
            }
            results = foo.toString().substring(0, (foo.toString().length() - 1));
        } else {
            results = selectedLanguages.get(0);
        }
        return results;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedLanguages = new ArrayList<>();
        // Falls back to "eng" when nothing is saved; the stored string is split on commas to
        // rebuild the list.
        String sele = AppUtils.getPrefString(getActivity(),"lans_sele","eng");
        selectedLanguages.addAll(Arrays.asList(sele.split(",")));
        allLanguages = new ArrayList<>();
        allLanguages.addAll(TessDataManager.languages.keySet());


        // Orders codes by the language's isSelected flag, false before true.
        class LanguageComparator implements Comparator<String> {

            @Override
            public int compare(String o1, String o2) {
                return Boolean.valueOf(TessDataManager.languages.get(o1).isSelected()).compareTo(TessDataManager.languages.get(o2).isSelected());
            }
        }

        // The sort is stable, so each group keeps the keySet order. Reversing the list then puts
        // the available languages first, which the header logic in onBindViewHolder depends on.
        Collections.sort(allLanguages, new LanguageComparator());

        Collections.reverse(allLanguages);
        downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        getActivity().setTitle(getString(R.string.select_ocr_languages));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.language_selection, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.lanRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new LanguageAdapter());
        recyclerView.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // An empty selection is not saved, so the previously stored value stays.
        if (selectedLanguages.size() > 0) {
            AppUtils.commitStringPref(getActivity(),"lans_sele",joinLanguages(selectedLanguages));
        }
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout headerParent;
        public TextView headerText;
        public LinearLayout container;
        public CheckBox checkBox;
        public TextView languageName;
        public View divider;
        public View downloadButton;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            headerParent = (LinearLayout) itemView.findViewById(R.id.headerParent);
            headerText = (TextView) itemView.findViewById(R.id.headerText);
            container = (LinearLayout) itemView.findViewById(R.id.parent);
            checkBox = (CheckBox) itemView.findViewById(R.id.useLanguage);
            languageName = (TextView) itemView.findViewById(R.id.languageName);
            divider = itemView.findViewById(R.id.divider);
            downloadButton = itemView.findViewById(R.id.download);

        }
    }

    public class LanguageAdapter extends RecyclerView.Adapter<LanguageViewHolder> {
        public LayoutInflater inflater;

        public LanguageAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
            ScanItem scanItem = TessDataManager.languages.get(allLanguages.get(position));
            holder.languageName.setText(scanItem.getLabel());
            holder.container.setTag(position);
            // An available language whose model file is not on the phone yet can be downloaded.
            holder.downloadButton.setTag(allLanguages.get(position));
            holder.downloadButton.setOnClickListener(downloadListener);
            holder.downloadButton.setEnabled(!queuedDownloads.contains(allLanguages.get(position)));
            // The download button shows only for an available language whose model file is absent.
            holder.downloadButton.setVisibility(scanItem.isSelected() && !scanItem.getFile().exists() ? View.VISIBLE : View.GONE);
            if (scanItem.isSelected()) {
                holder.checkBox.setEnabled(true);
                holder.languageName.setEnabled(true);
                holder.container.setOnClickListener(selectionListener);
                holder.checkBox.setVisibility(View.VISIBLE);

                if (selectedLanguages.contains(allLanguages.get(position))) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            }
            else{
                holder.checkBox.setEnabled(false);
                holder.languageName.setEnabled(false);
                holder.checkBox.setChecked(false);
                holder.container.setOnClickListener(null);
            }
            // The first row always heads the available section. Later rows show a header only
            // where the availability flag differs from the row above, which, given the sort,
            // happens once, at the first coming-soon language.
            if ((position - 1) == -1) {
                holder.headerParent.setVisibility(View.VISIBLE);
                holder.headerText.setText(R.string.available_languages);

            } else {
                if (TessDataManager.languages.get(allLanguages.get(position - 1)).isSelected() == TessDataManager.languages.get(allLanguages.get(position)).isSelected()) {
                    holder.headerParent.setVisibility(View.GONE);
                } else {
                    holder.headerParent.setVisibility(View.VISIBLE);
                    holder.headerText.setText(R.string.coming_soon);

                }
            }
            // The last row hides its divider.
            if (position == allLanguages.size() - 1)
            {
                holder.divider.setVisibility(View.GONE);
            }
            else {
                holder.divider.setVisibility(View.VISIBLE);
            }

        }

        @NonNull
        @Override
        public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LanguageViewHolder(inflater.inflate(R.layout.language_view_holder, parent, false));
        }

        @Override
        public int getItemCount() {
            return allLanguages.size();
        }
    }

}
