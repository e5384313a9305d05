/*
 * Shows a bottom sheet of actions for one bookmark and reports the chosen action to the host
 * activity as an int code. newInstance stores the PageSettings in the fragment arguments, and
 * onCreate reads it back. onCreateView then fills the two titles from it and wires the buttons.
 * Every dismissal sends ACTION_DISMISS, so a button press, which also dismisses, yields its own
 * code followed by ACTION_DISMISS.
 */
package app.tools.bookmark;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.model.PageSettings;

import in.insomniactech.proscanner.R;

public class BookmarkMenuDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Codes handed to BookmarkMenuListener.onBookmarkAction. The four values differ, so the host
     * can tell them apart.
     */
    public static final int ACTION_ADD = 91;
    public  static final int ACTION_EDIT = 12;
    public static  final int ACTION_DELETE = 21;
    public static final int ACTION_DISMISS = 95;
    private TextView selectedTitle,editTitle;
    private TextView cancelButton;
    private LinearLayout addButton,deleteButton,editButton;
    private static final String ARG_BOOKMARK = "asd";
    private PageSettings bookmark;

    public BookmarkMenuListener listener;

    /**
     * The bookmark travels as a Serializable argument, so it is restored with the fragment after
     * recreation. Creating the dialog without this method leaves getArguments null, and onCreate
     * then fails.
     */
    public static BottomSheetDialogFragment newInstance(PageSettings bookmark){
        final BookmarkMenuDialog dialog = new BookmarkMenuDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_BOOKMARK,bookmark);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Clears the background of the container that holds the inflated layout, so only the layout's
     * own background shows. Any failure here, such as a missing view, is ignored.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
       try
       {
           final View view = (View)getView().getParent();
           view.setBackgroundColor(Color.TRANSPARENT);
       }
       catch (Exception e)
       {

       }
    }

    /**
     * Both attach overloads require the host to implement BookmarkMenuListener; any other host
     * throws ClassCastException here.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {

        super.onAttach(activity);
        listener = (BookmarkMenuListener)activity;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = (BookmarkMenuListener)context;
    }

    /**
     * Maps the three action rows to their codes, sends nothing for any other id, and dismisses in
     * every case.
     */
    @Override
    public void onClick(View view) {
       int id = view.getId();
        switch (id){
            case R.id.add:
                listener.onBookmarkAction(ACTION_ADD);
                break;
            case R.id.delete:
                listener.onBookmarkAction(ACTION_DELETE);
                break;
            case R.id.edit:
                listener.onBookmarkAction(ACTION_EDIT);
                break;
        }
       dismiss();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        bookmark = (PageSettings) args.getSerializable(ARG_BOOKMARK);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.book_mark_menu,container,false);
        selectedTitle = (view.findViewById(R.id.bookmarkSelected));
        editTitle = view.findViewById(R.id.editBookmark);
        // Both titles embed the bookmark's title through format strings, so those strings need a
        // matching placeholder.
        selectedTitle.setText(String.format(getString(R.string.bookmark_selected),bookmark.getTitle()));
        editTitle.setText(String.format(getString(R.string.edit_bookmark_title),bookmark.getTitle()));
        addButton = view.findViewById(R.id.add);
        deleteButton = view.findViewById(R.id.delete);
        editButton = view.findViewById(R.id.edit);
        addButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        cancelButton = view.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
          dismiss();
            }
        });
        // A selected bookmark offers no delete action.
        if(bookmark.isSelected()){
            deleteButton.setVisibility(View.GONE);
        }

        return view;
    }



    /**
     * Runs for the cancel button, for button presses and for any other way the sheet closes, so
     * the host always hears ACTION_DISMISS last.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        listener.onBookmarkAction(ACTION_DISMISS);
    }
    public interface BookmarkMenuListener{
        void onBookmarkAction(int action);
    }
}
