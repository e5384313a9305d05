/*
 * Lists six fixed feedback topics from string resources in a vertical RecyclerView. Tapping a row
 * starts SubSettingScreen with the extra "fragname" set to FeedbackComposeFragment's class name
 * and "feedback_topic" set to the chosen topic's text. The topic list is built in onCreate, before
 * onCreateView creates the adapter that reads it. Each row finds its topic through the position
 * stored in its tag.
 */
package app.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarerix.docscanner.settings.SubSettingScreen;

import in.insomniactech.proscanner.R;

import java.util.Arrays;
import java.util.List;

public class FeedbackFragment extends Fragment {

    private RecyclerView topicsList;

    public List<String> topics;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arrays.asList gives a fixed-size list in this order, and adapter positions index
        // straight into it, so position 0 is crash_slow and position 5 is others.
        topics = Arrays.asList(new String[]{
                getString(R.string.crash_slow),
                getString(R.string.taking_picture_import),
                getString(R.string.photo_edge_selection),
                getString(R.string.ocr_failure_or_incorrect),
                getString(R.string.ui_improvement),
                getString(R.string.others)
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.feedback_screen, container, false);
        topicsList = (RecyclerView) view.findViewById(R.id.types);
        topicsList.setHasFixedSize(true);
        topicsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager
                .VERTICAL, false));
        topicsList.setNestedScrollingEnabled(true);
        topicsList.setAdapter(new TopicAdapter());

        getActivity().setTitle(getString(R.string.feedback_question));
        return view;
    }

    public class TopicAdapter extends RecyclerView.Adapter<TopicViewHolder> {

        public LayoutInflater inflater;

        /**
         * Takes its inflater from the fragment's activity at construction, so it must be created
         * while the fragment is attached, as onCreateView does.
         */
        public TopicAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public void onBindViewHolder(@NonNull TopicViewHolder holder, int position) {
            holder.textView.setText(topics.get(position));
            // The tag carries the position for the shared topicClickListener; it is set on every
            // bind because recycled holders show other rows.
            holder.parentLayout.setTag(position);
            holder.parentLayout.setOnClickListener(topicClickListener);
        }

        @Override
        @NonNull
        public TopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.hot_topic_view_holder, parent, false);
            TopicViewHolder holder = new TopicViewHolder(view);
            return holder;
        }

        @Override
        public int getItemCount() {
            return topics.size();
        }
    }

    /**
     * A single listener shared by all rows; it reads back the position tag and passes the topic's
     * display text, not an id or index, as the extra.
     */
    private View.OnClickListener topicClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();

            Intent intent = new Intent(getActivity(), SubSettingScreen.class);
            intent.putExtra("fragname", FeedbackComposeFragment.class.getName());
            intent.putExtra("feedback_topic", topics.get(position));
            startActivity(intent);
        }
    };

    /**
     * Holds the row's clickable parent layout and its topic text view, each looked up once per
     * holder.
     */
    public class TopicViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout parentLayout;
        public TextView textView;

        public TopicViewHolder(View view) {
            super(view);
            parentLayout = (LinearLayout) view.findViewById(R.id.parent);
            textView = (TextView) view.findViewById(R.id.text);
        }
    }

}
