/*
 * Manages the sync settings screen: the auto-sync network choice, the last sync time, and a
 * local-only mode with an optional password. State lives in preferences: "loc_only" for the mode,
 * "pass_local" for the hashed password or null, "asc" for the SyncNetwork name, and "ls_sy" for
 * the last sync time, which is only read here. When the keyguard is secure, password actions first
 * pass through the device credential screen, and onActivityResult routes the result by request
 * code to showPasswordSetupDialog or clearPasswordLock; without a secure keyguard those are called
 * directly. The password dialog hands this fragment to TextInputFocusOnShowListener, and
 * FocusAndShowKeyboardRunnable calls showKeyboard on the fragment it holds.
 */
package app.ui.settings;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.material.textfield.TextInputEditText;

import app.util.AppConstants;
import app.util.AppUtils;

import in.insomniactech.proscanner.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SyncSettingsFragment extends Fragment {
    /**
     * Request codes are offsets from 1411, giving 1413, 1451, 1587 and 1544. Only their
     * distinctness matters, since onActivityResult matches each one to the step that follows a
     * confirmed or cancelled prompt.
     */
    private static final int REQUEST_SETUP_PASSWORD = 1411;
    private static final int REQUEST_CREDENTIAL_PROMPT = REQUEST_SETUP_PASSWORD + 2;
    private static final int REQUEST_CHANGE_PASSWORD = REQUEST_SETUP_PASSWORD + 40;
    private static final int REQUEST_DISABLE_PASSWORD = REQUEST_SETUP_PASSWORD + 176;
    private static final int REQUEST_CONFIRM_LOCAL_ONLY_CANCEL = REQUEST_SETUP_PASSWORD + 133;
    private TextView autoSyncLabel;
    private TextView lastSyncView;
    public SwitchCompat enablePasswordSwitch;
    public SwitchCompat enableLocalOnlySwitch;
    /**
     * Non-null when a local-only password is stored, and applyLocalOnlyState reads only whether it
     * is null. After loading it holds the stored preference value; after a new password is saved
     * it holds the typed text.
     */
    private String password;
    private LinearLayout localOnlyInfoContainer;
    private LinearLayout changePasswordContainer;
    private LinearLayout enablePasswordContainer;
    private LinearLayout autoSyncContainer;
    private TextView infoText;
    /**
     * Gates the password row: its click handler does nothing while this is false.
     * enableLocalOnlyMode sets it to true.
     */
    private boolean localOnlyEnabled;

    /**
     * Requests the soft keyboard for the given view without forcing it;
     * FocusAndShowKeyboardRunnable calls this after focusing the password field.
     */
    public void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK means the device credential was confirmed, so the password step it guarded now
        // runs: setup, change, or removal of the stored password.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SETUP_PASSWORD) {
                showPasswordSetupDialog(false);
            } else if (requestCode == REQUEST_CHANGE_PASSWORD) {
                showPasswordSetupDialog(true);
            } else if (requestCode == REQUEST_DISABLE_PASSWORD) {
                clearPasswordLock();
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // On cancel, the password switch goes back to unchecked. A cancelled setup also hides
            // the change-password row, because no password was saved.
            if (requestCode == REQUEST_CONFIRM_LOCAL_ONLY_CANCEL) {
                enablePasswordSwitch.setChecked(false);
            } else if (requestCode == REQUEST_SETUP_PASSWORD) {
                enablePasswordSwitch.setChecked(false);
                changePasswordContainer.setVisibility(View.GONE);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater i, @Nullable ViewGroup c, @Nullable Bundle s) {
        View inflate = i.inflate(R.layout.sync_fragment_layout, c, false);
        autoSyncLabel = inflate.findViewById(R.id.autoSync);
        lastSyncView = inflate.findViewById(R.id.lastSync);
        infoText = inflate.findViewById(R.id.textInfo);
        // The string resource holds HTML markup, which is rendered as styled text.
        infoText.setText(Html.fromHtml(getString(R.string.cautions_local_only_folder)));
        localOnlyEnabled = AppUtils.getPrefBoolean(getActivity(), "loc_only", false);
        enablePasswordSwitch = inflate.findViewById(R.id.enablePassword);
        enableLocalOnlySwitch = inflate.findViewById(R.id.enableLocalOnly);
        // This must be read before applyLocalOnlyState below, which sets the switch and the
        // change-password row from whether it is null.
        password = AppUtils.getPrefString(getContext(), "pass_local", null);
        localOnlyInfoContainer = inflate.findViewById(R.id.causation);
        enablePasswordContainer = inflate.findViewById(R.id.enablePassewordCont);
        changePasswordContainer = inflate.findViewById(R.id.changePasswordCont);
        getActivity().setTitle(R.string.sync_files);
        autoSyncContainer = inflate.findViewById(R.id.autoSyncCont);
        autoSyncContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAutoSyncDialog();
            }
        });
        // The stored state is applied before the listener is attached, so restoring the switch
        // does not open the local-only dialog.
        enableLocalOnlySwitch.setChecked(localOnlyEnabled);
        applyLocalOnlyState(localOnlyEnabled);
        enableLocalOnlySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showLocalOnlyDialog(isChecked);
            }
        });
        enablePasswordContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!localOnlyEnabled) {
                    return;
                }
                // With the switch checked, a tap removes the password, behind a credential check
                // when the device is secure. With it unchecked, a tap starts setup, again
                // confirming the credential first when possible.
                if (enablePasswordSwitch.isChecked()) {
                    if (!isDeviceSecure()) {
                        AppUtils.commitStringPref(getActivity(), "pass_local", null);
                        changePasswordContainer.setVisibility(View.GONE);
                        enablePasswordSwitch.setChecked(false);
                    } else {
                        requestDeviceCredential(REQUEST_DISABLE_PASSWORD);
                    }
                } else {
                    if (!isDeviceSecure()) {
                        showPasswordSetupDialog(false);
                    } else {
                        requestDeviceCredential(REQUEST_SETUP_PASSWORD);
                    }
                }
            }
        });
        // Changing the password goes through the same gate with REQUEST_CHANGE_PASSWORD;
        // showPasswordSetupDialog(true) leaves the switch alone if the user cancels.
        changePasswordContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDeviceSecure()) {
                    requestDeviceCredential(REQUEST_CHANGE_PASSWORD);
                } else {
                    showPasswordSetupDialog(true);
                }
            }
        });
        refreshLastSyncText();
        refreshAutoSyncLabel();
        return inflate;
    }

    /**
     * Persists local-only as on, reloads the stored password and reveals the password rows. The
     * password switch is checked here only when a password exists; otherwise only the change row
     * is hidden.
     */
    private void enableLocalOnlyMode() {
        localOnlyEnabled = true;
        AppUtils.commitBooleanPref(getActivity(), "loc_only", localOnlyEnabled);
        if ((password = AppUtils.getPrefString(getActivity(), "pass_local", null)) != null) {
            enablePasswordSwitch.setChecked(true);
            changePasswordContainer.setVisibility(View.VISIBLE);
        } else {
            changePasswordContainer.setVisibility(View.GONE);
        }
        localOnlyInfoContainer.setVisibility(View.VISIBLE);
        localOnlyInfoContainer.setVisibility(View.VISIBLE);
        enablePasswordContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The parameter shadows the constant of the same name and carries whichever request code the
     * caller passes. Without a secure keyguard only a toast appears and no result comes back, so
     * callers check isDeviceSecure first.
     */
    private void requestDeviceCredential(int REQUEST_SETUP_PASSWORD) {
        KeyguardManager km = (KeyguardManager) getContext().getSystemService(Context.KEYGUARD_SERVICE);
        if (km.isKeyguardSecure()) {
            Intent intent = km.createConfirmDeviceCredentialIntent(getString(R.string.authentication_required), getString(R.string.password));
            startActivityForResult(intent, REQUEST_SETUP_PASSWORD);
        } else {
            Toast.makeText(getContext(), R.string.no_security_setup_please_consider, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Zero or negative timestamps, including the 0 default of "ls_sy", show the never-synced text.
     * Other values use a 12-hour day/month/year pattern with an AM/PM marker, formatted in the
     * default locale and time zone.
     */
    private String formatSyncTime(long timestamp) {
        if (timestamp > 0L) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
            return sdf.format(new Date(timestamp));
        }
        return getString(R.string.never_synced);
    }

    private boolean isDeviceSecure() {
        return ((KeyguardManager) getContext().getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardSecure();
    }

    /**
     * Treats the user as signed in when Google Sign-In returns a last signed-in account.
     */
    private boolean isGoogleSignedIn() {
        return (GoogleSignIn.getLastSignedInAccount(getActivity()) != null);
    }

    /**
     * Runs after the credential is confirmed for removal; it clears the stored hash and resets
     * both the change row and the switch.
     */
    private void clearPasswordLock() {
        AppUtils.commitStringPref(getActivity(), "pass_local", null);
        changePasswordContainer.setVisibility(View.GONE);
        enablePasswordSwitch.setChecked(false);
    }

    private void refreshLastSyncText() {
        // Without a Google account, the row asks the user to sign in instead of showing a time.
        if (isGoogleSignedIn()) {
            long timestamp = AppUtils.getPrefLong(getActivity(), "ls_sy", 0L);
            lastSyncView.setText(formatSyncTime(timestamp));
        } else {
            lastSyncView.setText(R.string.login_to_google_drive_to_sync);
        }
    }

    private void showLocalOnlyDialog(boolean isChecked) {
        // Turning local-only on opens a non-cancelable choice. Both buttons enable the mode; they
        // differ only in whether a password is set up next.
        if (isChecked) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog);
            View layout = getLayoutInflater().inflate(R.layout.messeage_dialog, null, false);
            dialogBuilder.setView(layout);
            dialogBuilder.setCancelable(false);
            final AlertDialog dialog = dialogBuilder.create();
            TextView title = layout.findViewById(R.id.title);
            TextView body = layout.findViewById(R.id.message);
            TextView negativeBtn = layout.findViewById(R.id.cancel);
            TextView positiveBtn = layout.findViewById(R.id.ok);
            title.setText(R.string.attention);
            body.setText(R.string.you_can_also_add_password_to_protect);
            positiveBtn.setText(R.string.setuppassword);
            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mode is enabled and persisted before the credential prompt or setup
                    // dialog, so loc_only is already true whichever way that step ends.
                    enableLocalOnlyMode();
                    dialog.dismiss();
                    if (isDeviceSecure()) {
                        requestDeviceCredential(REQUEST_SETUP_PASSWORD);
                    } else {
                        showPasswordSetupDialog(false);
                    }
                }
            });
            negativeBtn.setText(R.string.ok_got_it);
            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored password is cleared first, so enableLocalOnlyMode then finds none
                    // and keeps the change row hidden.
                    AppUtils.commitStringPref(getActivity(), "pass_local", null);
                    enablePasswordSwitch.setChecked(false);
                    enableLocalOnlyMode();
                    dialog.dismiss();
                }
            });
            // A transparent window background leaves the inflated layout to draw the dialog's
            // visible shape.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } else {
            // Turning local-only off also discards the password and writes loc_only false, so no
            // password is kept while the mode is off.
            AppUtils.commitStringPref(getActivity(), "pass_local", null);
            AppUtils.commitBooleanPref(getActivity(), "loc_only", isChecked);
            password = null;
            enablePasswordSwitch.setChecked(false);
            password = null;
            enablePasswordContainer.setVisibility(View.GONE);
            localOnlyInfoContainer.setVisibility(View.GONE);
            changePasswordContainer.setVisibility(View.GONE);
            localOnlyInfoContainer.setVisibility(View.GONE);
        }
    }

    private void showAutoSyncDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog);
        final View layout = LayoutInflater.from(getActivity()).inflate(R.layout.auto_sync_d, null, false);
        dialogBuilder.setView(layout);
        final AlertDialog dialog = dialogBuilder.create();
        // The saved SyncNetwork name is read with WIFI_ONLY as both the preference default and the
        // fallback passed to enumValueOf; refreshAutoSyncLabel reads it the same way.
        AppConstants.SyncNetwork syncPref = AppUtils.enumValueOf(AppConstants.SyncNetwork.class, AppUtils.getPrefString(getActivity(), "asc", AppConstants.SyncNetwork.WIFI_ONLY.name()), AppConstants.SyncNetwork.WIFI_ONLY);
        RadioGroup group = layout.findViewById(R.id.selection);
        // The radio button is preselected before the listener is set, so the initial check neither
        // saves nor dismisses the dialog.
        group.check(syncPref == AppConstants.SyncNetwork.WIFI_AND_NETWORK ? R.id.overWifiand : R.id.overWifi);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                AppConstants.SyncNetwork pref = null;
                switch (i) {
                    case R.id.overWifi:
                        pref = AppConstants.SyncNetwork.WIFI_ONLY;
                        break;
                    case R.id.overWifiand:
                        pref = AppConstants.SyncNetwork.WIFI_AND_NETWORK;
                        break;
                }
                // A choice is saved by enum name, the label is refreshed from the stored value,
                // and the dialog closes at once.
                AppUtils.commitStringPref(getActivity(), "asc", pref.name());
                refreshAutoSyncLabel();
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * isChanging decides what Cancel does. During setup, Cancel unchecks the password switch;
     * during a change, the existing password and the switch stay as they were.
     */
    private void showPasswordSetupDialog(boolean isChanging) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.Theme_MaterialComponents_DayNight_Dialog);
        final View layout = LayoutInflater.from(getActivity()).inflate(R.layout.passeword_setup_fragment, null, false);
        dialogBuilder.setView(layout);
        // Not cancelable, so the dialog closes only through its buttons, which is where the switch
        // state is settled.
        dialogBuilder.setCancelable(false);
        final AlertDialog dialog = dialogBuilder.create();
        TextInputEditText password = layout.findViewById(R.id.password);
        TextInputEditText confirmPassword = layout.findViewById(R.id.confirmPassword);
        final TextView errorView = layout.findViewById(R.id.error);
        final Button posBtn = layout.findViewById(R.id.ok);
        Button negBtn = layout.findViewById(R.id.cancel);
        // Any edit in either field clears the error line, so a stale message disappears as soon as
        // the user types.
        TextWatcher clearErrorWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //clear error text field of the layout
                errorView.setText("");
            }
        };
        password.addTextChangedListener(clearErrorWatcher);
        confirmPassword.addTextChangedListener(clearErrorWatcher);

        confirmPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter or the IME Done action on the confirm field runs the same validation as
                // OK; returning false leaves the event unconsumed.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE) {
                    posBtn.performClick();
                }
                return false;
            }
        });

        negBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isChanging) {
                    enablePasswordSwitch.setChecked(false);
                }
                dialog.dismiss();
            }
        });
        posBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: blank password, blank confirmation, mismatch, then length.
                // For example, "abc" typed in both fields passes the first three checks and fails
                // at length 3, while "abcd" is accepted.
                if (password.getText().toString().isEmpty()) {
                    errorView.setText(getString(R.string.password_can_t_be_blank));
                } else if (confirmPassword.getText().toString().isEmpty()) {
                    errorView.setText(getString(R.string.confirm_password_can_t_be));
                } else if (!password.getText().toString().equals(confirmPassword.getText().toString())) {
                    errorView.setText(getString(R.string.password_and_confirm_password_don_t_match));
                } else {
                    if (password.getText().length() < 4) {
                        errorView.setText(getString(R.string.password_should_be_between));
                        return;
                    }
                    if (password.getText().toString().equals(confirmPassword.getText().toString())) {
                        // The local TextInputEditText shadows the field, hence the qualified name.
                        // The field keeps the typed text, while the preference stores
                        // AppUtils.hashPassword of it.
                        SyncSettingsFragment.this.password = password.getText().toString();
                        AppUtils.commitStringPref(getContext(), "pass_local", AppUtils.hashPassword(SyncSettingsFragment.this.password));
                        enablePasswordSwitch.setChecked(true);
                        changePasswordContainer.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), R.string.local_only_password_saved, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                }
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The listener gets this fragment and the first field, the pair
        // FocusAndShowKeyboardRunnable reads to focus that field and call showKeyboard.
        dialog.setOnShowListener(new TextInputFocusOnShowListener(this, password));
        dialog.show();
    }


    /**
     * Any value other than WIFI_AND_NETWORK, including the WIFI_ONLY default, shows the Wi-Fi-only
     * label.
     */
    private void refreshAutoSyncLabel() {
        AppConstants.SyncNetwork syncPref = AppUtils.enumValueOf(AppConstants.SyncNetwork.class, AppUtils.getPrefString(getActivity(), "asc", AppConstants.SyncNetwork.WIFI_ONLY.name()), AppConstants.SyncNetwork.WIFI_ONLY);
        if (syncPref == AppConstants.SyncNetwork.WIFI_AND_NETWORK) {
            autoSyncLabel.setText(getString(R.string.over_wifi_or_));
        } else {
            autoSyncLabel.setText(getString(R.string.over_wifi_only));
        }
    }

    /**
     * Applies the stored local-only flag when the view is created. When the flag is on, the
     * password switch ends up checked only if a password is stored, and the change row follows the
     * same test. When it is off, the stored password is cleared and loc_only is rewritten as false
     * before the rows are hidden.
     */
    private void applyLocalOnlyState(boolean isChecked) {
        if (isChecked) {
            enablePasswordSwitch.setChecked(true);
            enablePasswordSwitch.setChecked(password != null);
            enablePasswordContainer.setVisibility(View.VISIBLE);
            localOnlyInfoContainer.setVisibility(View.VISIBLE);
            if (password != null) {
                changePasswordContainer.setVisibility(View.VISIBLE);
            } else {
                changePasswordContainer.setVisibility(View.GONE);
            }
        } else {
            AppUtils.commitStringPref(getActivity(), "pass_local", null);
            AppUtils.commitBooleanPref(getActivity(), "loc_only", isChecked);
            enablePasswordContainer.setVisibility(View.GONE);
            localOnlyInfoContainer.setVisibility(View.GONE);
            changePasswordContainer.setVisibility(View.GONE);
            localOnlyInfoContainer.setVisibility(View.GONE);
        }
    }
}
