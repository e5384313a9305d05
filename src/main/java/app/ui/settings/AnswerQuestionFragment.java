/*
 * Shows one Record as a question and its answer: the record's title fills the question view and
 * becomes the activity title, and its path fills the answer view.
 */
package app.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.model.Record;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import in.insomniactech.proscanner.R;

public class AnswerQuestionFragment extends Fragment {

    private Record question;
    private TextView answerView;
    private TextView questionView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.answer_question, container, false);
        answerView = (TextView) view.findViewById(R.id.answer);
        questionView = (TextView) view.findViewById(R.id.question);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Record comes from the host activity's intent extra "hsq", not from fragment
        // arguments; if that extra is absent, the getTitle call below fails on null.
        question = (Record) getActivity().getIntent().getSerializableExtra("hsq");
        questionView.setText(question.getTitle());
        answerView.setText(question.getPath());

        getActivity().setTitle(question.getTitle());
    }
}
