/*
 * Builds a help screen from two raw JSON resources. onCreate parses the question list into records
 * grouped by type, and the topic list into a map keyed by integer id. onCreateView then shows up
 * to five hot questions and every topic in two non-scrolling lists. Tapping a topic or a hot
 * question, or picking a toolbar search suggestion, starts SubSettingScreen with a fragment class
 * name under "fragname" and the chosen object as an extra. The in-page search field toggles its
 * focus and the soft keyboard through onClick and onEditorAction. onCreate fills the shared maps
 * and lists that the adapters and listeners read, and the fragment lifecycle runs it before the
 * view and the menu are built.
 */
package app.ui.settings;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarerix.docscanner.settings.SubSettingScreen;

import app.model.Record;
import app.util.AppUtils;

import in.insomniactech.proscanner.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HelpFragment extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener {
    private JSONArray helpArray;
    private RecyclerView hotTopicsView, topicsView;

    /**
     * Topics keyed by the integer parsed from each key of the help_topics object. The topic list
     * uses the row position directly as this key, so the keys are expected to run from 0 to size
     * minus one.
     */
    private Map<Integer, HelpTopic> topicMap;
    /**
     * Questions grouped by the "type" value from the help JSON, which each Record carries in its
     * size field.
     */
    private Map<Integer, List<Record>> questionsByType;
    /**
     * Records whose "hottop" flag was true (stored as the record's hidden flag). It starts as an
     * empty list, so the hot list still has a size if parsing fails.
     */
    private List<Record> hotQuestions = new ArrayList<>();
    /**
     * Every parsed question in file order; the search adapter receives a copy of it.
     */
    private List<Record> allQuestions = new ArrayList<>();
private AutoCompleteTextView searchInput;
    private int[] topicIcons = {R.drawable.ic_download_blue, R.drawable.ic_google_login, R.drawable.ic_folder_help, R.drawable.ic_ocr_text
            , R.drawable.ic_share_help, R.drawable.ic_google_drive_help, R.drawable.ic_other_questions, R.drawable.ic_pdf_help};
    /**
     * Opens the topic screen. The row's tag is its adapter position, which is used as the key into
     * topicMap, and the HelpTopic is sent under "hts".
     */
    private View.OnClickListener topicClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            Intent intent = new Intent(getActivity(), SubSettingScreen.class);
            intent.putExtra("fragname", HelpTopicsFragment.class.getName());
            intent.putExtra("hts", (Serializable) topicMap.get(position));
            startActivity(intent);
        }
    };
    /**
     * Opens the answer screen for a hot question. The tag is a position in hotQuestions, which
     * matches the hot rows because HotTopicAdapter binds hotQuestions in order.
     */
    private View.OnClickListener hotClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            Intent intent = new Intent(getActivity(), SubSettingScreen.class);
            intent.putExtra("fragname", AnswerQuestionFragment.class.getName());
            intent.putExtra("hsq", (Serializable) hotQuestions.get(position));
            startActivity(intent);
        }
    };

    /**
     * Walks every type group and keeps the records flagged hot. Because questionsByType is a
     * HashMap, the result follows the map's iteration order, not the file order.
     */
    private List<Record> collectHotQuestions() {
        List<Record> records = new ArrayList<>();
        for (Integer type : questionsByType.keySet()) {
            List<Record> list = questionsByType.get(type);
            for (Record record : list) {
                if (record.isHidden()) {
                    records.add(record);
                }
            }
        }
        return records;
    }

    private void noop(){

    }

    public void showKeyboard(View view){

        InputMethodManager inputMethodManager=(InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks this as an implicit request rather than a forced one.
        inputMethodManager.showSoftInput(view,InputMethodManager.SHOW_IMPLICIT

        );
    }

    @Override
    public void onClick(View view) {
        // Both the search field and its container bring the field back into focus. Focusability
        // has to be re-enabled first because onEditorAction turns it off after a search, and a
        // view that cannot take focus ignores requestFocus.
        switch (view.getId())
        {
            case R.id.helpEdit:
            case R.id.searchcont:
                searchInput.setFocusableInTouchMode(true);

                searchInput.requestFocus();
                showKeyboard(searchInput);
                break;
        }
    }

    /**
     * Suggestion adapter for the toolbar search. The base ArrayAdapter list is what the drop-down
     * shows and is rebuilt on each filter pass, while items keeps the full set to match against.
     */
    public class TopicSearchAdapter extends ArrayAdapter<Record> {
        public List<Record> items;
        private LayoutInflater inflater;
        private Filter filter = new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // When a suggestion is picked, its title is the text written into the search box.
                return ((Record) resultValue).getTitle();
            }

            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                if (constraint != null) {
                    ArrayList<Record> suggestions = new ArrayList<>();
                    for (Record customer : items) {
                        // Note: change the "contains" to "startsWith" if you only want starting matches
                        if (customer.getTitle().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            suggestions.add(customer);
                        }
                    }
                    results.values = suggestions;
                    results.count = suggestions.size();
                }

                return results;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // The shown list is emptied first. A result with matches refills it, and a result
                // with count 0 leaves it empty.
                clear();
                if (results != null) {
                    if (results.count > 0) {
                        addAll((ArrayList<Record>) results.values);
                    }
                } else {
                    addAll(items);
                }
                notifyDataSetChanged();
            }
        };

        /**
         * items is a separate copy because the list handed to super becomes the adapter's shown
         * list, which publishResults clears.
         */
        public TopicSearchAdapter(Context context, int resource, List<Record> items) {
            super(context, resource, items);
            this.items = new ArrayList<>(items.size());
            this.items.addAll(items);
            this.inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public Filter getFilter() {
            return filter;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The row is inflated with a null parent, so layout attributes on the root of the
                // XML are not applied.
                convertView = inflater.inflate(R.layout.help_topic_questions, null);
            }
            Record record = getItem(position);
            TextView textView = (TextView) convertView.findViewById(R.id.text);
            textView.setText(record.getTitle());
            textView.setBackgroundColor(Color.WHITE);
            return convertView;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            questionsByType = new HashMap<>();
            // Each help entry becomes a Record: body goes to path, title to title, type to size
            // and hottop to hidden. getString, getInt and getBoolean throw if a key is missing,
            // which ends the whole parse.
            helpArray = new JSONArray(AppUtils.readStreamToString(getResources().openRawResource(R.raw.help)));
            for (int i = 0; i < helpArray.length(); i++) {
                JSONObject jsonObject = helpArray.getJSONObject(i);
                Record record = new Record();
                record.setPath(jsonObject.getString("body"));
                record.setTitle(jsonObject.getString("title"));
                record.setSize(jsonObject.getInt("type"));
                record.setHidden(jsonObject.getBoolean("hottop"));
                // Groups records by type, creating the list the first time a type appears.
                if (questionsByType.containsKey(record.getSize())) {
                    questionsByType.get(record.getSize()).add(record);
                } else {
                    List<Record> list = new ArrayList<Record>();
                    list.add(record);
                    questionsByType.put(record.getSize(), list);
                }
                allQuestions.add(record);
            }
            // Hot questions are gathered only after every entry has been grouped.
            hotQuestions = collectHotQuestions();
            topicMap = new HashMap<>();
            // Each key of the topics object is parsed as the int id that also keys topicMap. A
            // non-numeric key throws NumberFormatException, which is caught below.
            JSONObject topicsObj = new JSONObject(AppUtils.readStreamToString(getResources().openRawResource(R.raw.help_topics)));
            Iterator<String> topicsKeys = topicsObj.keys();
            while (topicsKeys.hasNext()) {
                String key = topicsKeys.next();
                JSONObject topicObj = topicsObj.getJSONObject(key);
                HelpTopic helpTopic = new HelpTopic(topicObj.getString("name"), topicObj.getString("icon"), Integer.parseInt(key));
                topicMap.put(Integer.parseInt(key), helpTopic);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.search_menu, menu);

        SearchView searchView = (SearchView) menu.findItem(R.id.home_search).getActionView();



        SearchView.SearchAutoComplete autoComplete = searchView.findViewById(R.id.search_src_text);
        // The adapter gets a copy of allQuestions, so filtering, which clears the adapter's list,
        // cannot empty allQuestions itself.
        autoComplete.setAdapter(new TopicSearchAdapter(getActivity(), android.R.id.text1, new ArrayList<>(allQuestions)));
        autoComplete.setDropDownBackgroundResource(R.color.white);
        autoComplete.setDropDownWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        autoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // The item comes from the adapter's current filtered list, so pos indexes the
                // shown suggestions, not allQuestions.
                Record record = (Record) adapterView.getItemAtPosition(pos);
                Intent intent = new Intent(getActivity(), SubSettingScreen.class);
                intent.putExtra("fragname", AnswerQuestionFragment.class.getName());
                intent.putExtra("hsq", record);
                startActivity(intent);
            }
        });

        // Links the search view to the searchable configuration of the hosting activity's
        // component.
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getActivity().getComponentName()));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_page, container, false);
        ImageView searchIcon = (ImageView) view.findViewById(R.id.ic_search);
        // The search icon is tinted by multiplying it with a fixed colour.
        searchIcon.setColorFilter(Color.parseColor("#EAEAEA"), PorterDuff.Mode.MULTIPLY);
       view.findViewById(R.id.searchcont).setOnClickListener(this);
        getActivity().setTitle(getString(R.string.help));
        searchInput=(AutoCompleteTextView)view.findViewById(R.id.helpEdit);
        searchInput.setOnClickListener(this);
        searchInput.setOnEditorActionListener(this);
        hotTopicsView = (RecyclerView) view.findViewById(R.id.hotTopic);
        // The layout manager refuses vertical scrolling, so this list never scrolls by itself.
        hotTopicsView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        hotTopicsView.setNestedScrollingEnabled(true);
        hotTopicsView.setHasFixedSize(true);
        hotTopicsView.setAdapter(new HotTopicAdapter());
        topicsView = (RecyclerView) view.findViewById(R.id.byTopic);
        topicsView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Without this call the fragment's onCreateOptionsMenu is never invoked, and the toolbar
        // search is not added.
        this.setHasOptionsMenu(true);
        topicsView.setHasFixedSize(true);
        topicsView.setAdapter(new TopicAdapter());
        return view;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only the search action is consumed: the keyboard is hidden and the field is made
        // unfocusable so it drops focus, and a later click restores it through onClick. Other
        // actions return false and get the default handling.
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard(searchInput.getWindowToken());
            searchInput.setFocusable(false);
            searchInput.setFocusableInTouchMode(false);
            searchInput.clearFocus();
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void hideKeyboard(IBinder windowToken) {
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A flags value of 0 puts no condition on hiding the keyboard.
        inputManager.hideSoftInputFromWindow(windowToken, 0
        );
    }

    /**
     * Serializable so the whole topic can go into an intent extra, as topicClickListener does.
     */
    public static class HelpTopic implements Serializable {
        public String name;
        public String icon;
        public int id;

        public HelpTopic(String name, String icon, int id) {
            this.name = name;
            this.icon = icon;
            this.id = id;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public class TopicAdapter extends RecyclerView.Adapter<TopicViewHolder> {
        public LayoutInflater inflater;

        public TopicAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public void onBindViewHolder(@NonNull TopicViewHolder holder, int position) {
            holder.titleView.setText(topicMap.get(position).name);
            // The icon string from the topics JSON is looked up as a drawable name in the app
            // package; getIdentifier returns 0 when no such drawable exists.
            holder.iconView.setImageResource(getResources().getIdentifier(topicMap.get(position).icon, "drawable", getActivity().getPackageName()));
            // topicClickListener reads this position tag back as the topicMap key.
            holder.container.setTag(position);
            holder.container.setOnClickListener(topicClickListener);
        }

        @NonNull
        @Override
        public TopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TopicViewHolder(inflater.inflate(R.layout.topic_view_holder, parent, false));
        }

        @Override
        public int getItemCount() {
            return topicMap.size();
        }
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public LinearLayout container;
        public ImageView iconView;

        public TopicViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.text);
            container = (LinearLayout) itemView.findViewById(R.id.parent);
            iconView = (ImageView) itemView.findViewById(R.id.image);
        }
    }

    public class HotTopicAdapter extends RecyclerView.Adapter<HotTopicViewHolder> {
        public LayoutInflater inflater;

        public HotTopicAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public void onBindViewHolder(@NonNull HotTopicViewHolder holder, int position) {
            holder.titleView.setText(hotQuestions.get(position).getTitle());
            holder.container.setTag(position);
            holder.container.setOnClickListener(hotClickListener);
        }

        @NonNull
        @Override
        public HotTopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HotTopicViewHolder(inflater.inflate(R.layout.hot_topic_view_holder, parent, false));
        }

        @Override
        public int getItemCount() {
            // Shows at most five hot questions: with eight flagged, only the first five entries of
            // hotQuestions get rows.
            return hotQuestions.size() > 5 ? 5 : hotQuestions.size();
        }
    }

    public class HotTopicViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public LinearLayout container;

        public HotTopicViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.parent);
            titleView = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
