/*
 * Lets the user write feedback, give a reply e-mail and attach up to nine files, then passes all
 * of it to AppUtils.sendFeedbackEmail. selectedFiles is the shared state: the picker result
 * prepends to it, the remove listener deletes from it, and PhotoAdapter draws one cell per file
 * plus a trailing add cell. The submit button is enabled only while the message is non-empty, and
 * a tap sends only when the e-mail text matches the pattern. The body also carries the device
 * name, a stored token and the SDK level.
 */
package app.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.quarerix.docscanner.fileselectors.FileSelectorActivity;
import com.quarerix.docscanner.views.SquareRelativeLayout;

import app.util.AppUtils;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.util.ArrayList;

public class FeedbackComposeFragment extends Fragment {
  private RecyclerView photoList;
  private EditText messageInput, emailInput;
  /**
   * Order matches adapter positions: file i is drawn at position i, and position size() is the add
   * cell.
   */
  private ArrayList<File> selectedFiles = new ArrayList<>();
  private Button submitButton;
  /**
   * Finds the file by the File tag set in onBindViewHolder, so the match is by File.equals and not
   * by a bound position; a file no longer in the list leaves everything unchanged.
   */
  private View.OnClickListener removeClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      File file = (File) view.getTag();
      int index = selectedFiles.indexOf(file);
      if (index < 0)
        return;
      photoList.getAdapter().notifyItemRemoved(index);
      selectedFiles.remove(index);
    }
  };

  /**
   * Falls back to the empty default when no "fcmkey" preference has been saved.
   */
  private String getFcmKey() {
    return AppUtils.getPrefString(getActivity(), "fcmkey", "");
  }

  private void sendFeedback() {
    // The topic comes from the host activity's intent, so it is null when that activity was
    // started without "feedback_topic".
    String topic = getActivity().getIntent().getStringExtra("feedback_topic");
    ArrayList<Uri> fileUris = new ArrayList<>();
    // Each file becomes a content Uri from FileProvider under the authority string resource;
    // getUriForFile throws IllegalArgumentException for a file outside the provider's configured
    // paths.
    if (selectedFiles.size() > 0) {
      for (File file : selectedFiles)
        fileUris.add(FileProvider.getUriForFile(getActivity(), getString(R.string.authority), file));
    }
    AppUtils.sendFeedbackEmail(getActivity(), topic, buildFeedbackBody(), fileUris);
  }

  /**
   * Built one labelled line at a time; on SDK 30, for example, the third line reads "Android
   * Version : 30", and the message text follows its own label line.
   */
  private String buildFeedbackBody() {
    String message = "";
    message += ("Device : " + AppUtils.getDeviceName() + "\n");
    message += ("token : " + getFcmKey() + "\n");
    message += ("Android Version : " + Build.VERSION.SDK_INT + "\n");
    message += ("Communication Email : " + emailInput.getText().toString() + "\n");
    message += ("Message : \n" + messageInput.getText().toString() + "\n");
    return message;
  }

  /**
   * Request code of the picker started from the add cell; onActivityResult acts only when it
   * matches and the result is RESULT_OK.
   */
  private static final int REQUEST_PICK_FILES = 1255;

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_PICK_FILES && resultCode == Activity.RESULT_OK) {
      // The picker returns plain path strings under "responce_key".
      ArrayList<String> filePaths = data.getStringArrayListExtra("responce_key");
      int index = 0;
      // at most nine attachments; newest first
      while (selectedFiles.size() < 9 && index < filePaths.size()) {
        File file = new File(filePaths.get(index));
        // Prepending reverses the picker order: picking [a, b] into an empty list gives [b, a].
        // With 8 files already held and 3 picked, only the first picked file is added.
        selectedFiles.add(0, file);
        index++;
      }
      // A full refresh, because every earlier position shifted with each prepend.
      photoList.getAdapter().notifyDataSetChanged();
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.layout_feedback_compose, container, false);
    messageInput = view.findViewById(R.id.msg);
    messageInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any text enables the button; deleting the last character disables it again.
        if (s.toString().length() > 0) {
          getSubmitButton(FeedbackComposeFragment.this).setEnabled(true);
        } else {
          getSubmitButton(FeedbackComposeFragment.this).setEnabled(false);
        }
      }
    });
    photoList = view.findViewById(R.id.selectedPhoto);
    emailInput = view.findViewById(R.id.email);
    submitButton = view.findViewById(R.id.submit);
    // Starts disabled because the message field begins empty and onTextChanged has not run yet.
    submitButton.setEnabled(false);
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // basic e-mail format check before sending
        if (getEmailInput(FeedbackComposeFragment.this).getText().toString().matches("^[\\w-\\+]+(\\.[\\w]+)*@[\\w-]+(\\.[\\w]+)*(\\.[a-z]{2,})$"))
          sendFeedback();
        else
          getEmailInput(FeedbackComposeFragment.this).setError(getString(R.string.please_enter_a_valid_email));

      }
    });
    getActivity().setTitle(getString(R.string.compose_feedback));
    // Prefills the e-mail with the Google account last signed in, if there is one; the field stays
    // editable.
    GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(getActivity());
    if (signInAccount != null)
      emailInput.setText(signInAccount.getEmail());

    photoList.setHasFixedSize(true);
    // Four cells per row, with both scroll directions turned off, so the grid does not scroll on
    // its own.
    photoList.setLayoutManager(new GridLayoutManager(getActivity(), 4) {
      @Override
      public boolean canScrollHorizontally() {
        return false;
      }

      @Override
      public boolean canScrollVertically() {
        return false;
      }
    });
    // The adapter reads selectedFiles directly, so any change to the list needs an adapter notify
    // call to show.
    photoList.setAdapter(new PhotoAdapter());
    return view;
  }

  /**
   * The two view types returned by getItemViewType; onCreateViewHolder treats any type other than
   * VIEW_TYPE_ADD as a photo.
   */
  private static final int VIEW_TYPE_ADD = 1254, VIEW_TYPE_PHOTO = 1414;

  public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public LayoutInflater inflater;

    public PhotoAdapter() {
      this.inflater = LayoutInflater.from(getActivity());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int postion) {
      // The add cell opens FileSelectorActivity for multiple selection, or shows a toast instead
      // once nine files are held.
      if (viewHolder instanceof AddPhotoViewHolder) {
        AddPhotoViewHolder addPhotoViewHolder = (AddPhotoViewHolder) viewHolder;
        addPhotoViewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (selectedFiles.size() < 9) {
              Intent intent = new Intent(getActivity(), FileSelectorActivity.class);
              intent.putExtra("select_key", 4);
              intent.putExtra("single_selection", false);
              startActivityForResult(intent, REQUEST_PICK_FILES);
            } else {
              Toast.makeText(getActivity(), R.string.max_nine_files_are_allowed, Toast.LENGTH_SHORT).show();

            }
          }
        });
      } else if (viewHolder instanceof PhotoViewHolder) {
        PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
        // The close button's tag is the File itself, which removeClickListener looks up by value.
        Glide.with(photoViewHolder.image).load(selectedFiles.get(postion)).into(photoViewHolder.image);
        photoViewHolder.closeButton.setTag(selectedFiles.get(postion));
        photoViewHolder.closeButton.setOnClickListener(removeClickListener);
      }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
      if (type == VIEW_TYPE_ADD)
        return new AddPhotoViewHolder(inflater.inflate(R.layout.add_pic_view_holder, viewGroup, false));
      else
        return new PhotoViewHolder(inflater.inflate(R.layout.pic_view_holder, viewGroup, false));
    }

    @Override
    public int getItemCount() {
      // One more than the file count for the add cell, so an empty list shows a single add cell.
      return selectedFiles.size() + 1;
    }

    // the last cell is the "add" button
    @Override
    public int getItemViewType(int position) {
      // With 3 files, for example, positions 0 to 2 are photos and position 3 is the add cell.
      if (position == selectedFiles.size())
        return VIEW_TYPE_ADD;
      else
        return VIEW_TYPE_PHOTO;

    }
  }

  public class PhotoViewHolder extends RecyclerView.ViewHolder {
    public ImageView image, closeButton;

    public PhotoViewHolder(@NonNull View itemView) {
      super(itemView);
      image = itemView.findViewById(R.id.selectedImage);
      closeButton = itemView.findViewById(R.id.close);
    }
  }

  public class AddPhotoViewHolder extends RecyclerView.ViewHolder {
    public SquareRelativeLayout parentLayout;

    public AddPhotoViewHolder(@NonNull View itemView) {
      super(itemView);
      parentLayout = itemView.findViewById(R.id.parent);
    }
  }


  /**
   * Static accessors hand out the fragment's private members; this one returns the list field
   * itself, as a raw ArrayList.
   */
  public static ArrayList getSelectedFiles(FeedbackComposeFragment fragment) {
    return fragment.selectedFiles;
  }

  public static RecyclerView getPhotoList(FeedbackComposeFragment fragment) {
    return fragment.photoList;
  }

  public static Button getSubmitButton(FeedbackComposeFragment fragment) {
    return fragment.submitButton;
  }

  public static EditText getEmailInput(FeedbackComposeFragment fragment) {
    return fragment.emailInput;
  }

  /**
   * Calls sendFeedback directly, without the e-mail pattern check that the submit button applies.
   */
  public static void submitFeedback(FeedbackComposeFragment fragment) {
    fragment.sendFeedback();
  }

  public static View.OnClickListener getRemoveClickListener(FeedbackComposeFragment fragment) {
    return fragment.removeClickListener;
  }

}
