/*
 * Collects a new password twice and hands it back to the host activity as a result once both
 * entries agree. Typing in either field clears that field's error, and the OK button runs the
 * checks in onClick. On success the password leaves in the PASS_RESULT_KEY extra with RESULT_OK
 * and the activity finishes. On failure the first check that fails puts its message on one field.
 */
package app.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.DescriptorFactory;

import in.insomniactech.proscanner.R;

public class PasswordSetupFragment extends Fragment implements View.OnClickListener{

    /**
     * Extra name under which the caller reads the chosen password from the result Intent.
     */
    public final static String PASS_RESULT_KEY="pass_result";
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view=inflater.inflate(R.layout.passeword_setup_fragment,container,false);
        passwordEdit=view.findViewById(R.id.password);
        confirmPasswordEdit=view.findViewById(R.id.confirmPassword);
        view.findViewById(R.id.ok).setOnClickListener(this);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears any earlier validation error as soon as the user edits the field.
                passwordEdit.setError(null);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                confirmPasswordEdit.setError(null);


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        // Checks run in order: empty password, empty confirmation, then equality, so only the
        // first problem is shown. For example, "abc" and "abd" pass both emptiness checks and fail
        // the match, which puts the mismatch error on the confirmation field.
        int id=0;
        EditText editText=null;
        if (DescriptorFactory.isEmpty(passwordEdit)){
            id=R.string.password_can_t_be_blank;
            editText=passwordEdit;
        }else if (DescriptorFactory.isEmpty(confirmPasswordEdit)){
            id=R.string.confirm_password_can_t_be;
            editText=confirmPasswordEdit;
        }else if (passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())){
            Intent intent=new Intent();
            intent.putExtra(PASS_RESULT_KEY,passwordEdit.getText().toString());
            // The result is set before finish so the caller receives it together with the extra.
            getActivity().setResult(Activity.RESULT_OK,intent);
            getActivity().finish();
            return;
        }else{
            id=R.string.password_and_confirm_password_don_t_match;
            editText=confirmPasswordEdit;
        }
        // Every branch that reaches this line has set both editText and id; only the matching
        // branch returns early.
        editText.setError(getString(id));
    }
}
