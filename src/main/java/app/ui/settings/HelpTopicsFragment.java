/*
 * Shows the help questions that belong to one topic and opens a question when it is tapped.
 * onViewCreated reads the topic from the activity intent extra "hts", parses the raw help JSON
 * array and keeps only the entries whose type equals the topic id. The adapter built in
 * onCreateView renders that shared topics list. A card tap launches SubSettingScreen with the
 * chosen record.
 */
package app.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarerix.docscanner.settings.SubSettingScreen;

import app.model.Record;
import app.util.AppUtils;

import in.insomniactech.proscanner.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HelpTopicsFragment extends Fragment {
    public HelpFragment.HelpTopic topic;
    public ArrayList<Record> topics = new ArrayList<>();
    public RecyclerView topicList;

    /**
     * Each card carries its adapter position as a tag, set in onBindViewHolder. The intent names
     * AnswerQuestionFragment under "fragname" and passes the matching record under "hsq" for the
     * next screen.
     */
    private View.OnClickListener topicClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int pos = (int) view.getTag();
            Intent intent = new Intent(getActivity(), SubSettingScreen.class);
            intent.putExtra("fragname", AnswerQuestionFragment.class.getName());
            intent.putExtra("hsq", topics.get(pos));
            startActivity(intent);
        }
    };

    public class TopicViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView titleText;

        public TopicViewHolder(View question) {
            super(question);
            cardView = question.findViewById(R.id.parent);
            titleText = question.findViewById(R.id.text);
        }
    }

    public class TopicAdapter extends RecyclerView.Adapter<TopicViewHolder> {
        public LayoutInflater inflater;

        public TopicAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public void onBindViewHolder(@NonNull TopicViewHolder topicViewHolder, int i) {
            topicViewHolder.titleText.setText((topics.get(i).getTitle()));
            // The tag is rebound on every bind, so a recycled card reports the position it
            // currently shows, and one shared listener serves all the cards.
            topicViewHolder.cardView.setTag(i);
            topicViewHolder.cardView.setOnClickListener(topicClickListener);
        }

        @NonNull
        @Override
        public TopicViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new TopicViewHolder(inflater.inflate(R.layout.help_topic_questions, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return topics.size();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater i, @Nullable ViewGroup c, @Nullable Bundle s) {
        View view = i.inflate(R.layout.help_topic, c, false);
        topicList = view.findViewById(R.id.questions);
        topicList.setHasFixedSize(true);
        topicList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        topicList.setAdapter(new TopicAdapter(i));
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        topic = (HelpFragment.HelpTopic) getActivity().getIntent().getSerializableExtra("hts");
        try {
            // The whole raw resource is read into one string and parsed as a JSON array. Each
            // element needs body, title, type and hottop keys; if one is missing, getString,
            // getInt or getBoolean throws into the catch below.
            JSONArray array = new JSONArray(AppUtils.readStreamToString(getResources().openRawResource(R.raw.help)));

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Record record = new Record();
                // Record's setters hold the help entry: body goes into path, the numeric type into
                // size, and hottop into hidden. Only size is read here, to match the topic id, so
                // an entry with type 3 is listed only under a topic whose id is 3.
                record.setPath(object.getString("body"));
                record.setTitle(object.getString("title"));
                record.setSize(object.getInt("type"));
                record.setHidden(object.getBoolean("hottop"));
                if (record.getSize() == topic.getId()) {
                    topics.add(record);
                }
            }
        } catch (Exception e) {
            // Any read or parse failure shows a toast and finishes the host activity; records
            // added before the failure stay in topics.
            Toast.makeText(getActivity(), "Unable to load help", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            getActivity().finish();
        }


        getActivity().setTitle(topic.getName());
    }
}
