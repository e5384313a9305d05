/*
 * Manages an optional viewing password kept under the "access_pwd" preference, plus a file-system
 * check. onCreate loads the stored value, and whether it is null decides the row label and whether
 * tapping the row opens the set dialog or the remove dialog. There are two ways to remove the
 * password. One is typing it in the remove dialog. The other is the forgot-password link, which
 * leads through showSystemLockDialog and promptSystemAuth to the device credential screen, whose
 * success arrives in onActivityResult. Both paths clear the preference and the database's document
 * passwords. The recovery row confirms first, then runs ScanCheckTask, and the result dialog can
 * start the SystemRecovery service.
 */
package app.ui.settings;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.quarerix.docscanner.services.SystemRecovery;

import app.util.DescriptorFactory;
import app.data.DatabaseHelper;
import app.util.AppUtils;
import app.util.ScanCheckTask;

import in.insomniactech.proscanner.R;

public class SecurityFragment extends Fragment {

    /**
     * Identifies the device-credential confirmation started by promptSystemAuth, so
     * onActivityResult reacts only to that result.
     */
    private static final int PASSWORD_REQUEST_CODE = 1211;

    private LinearLayout systemRecoveryRow;
    private LinearLayout setPasswordRow;
    private TextView passwordText;

    /**
     * Loaded in onCreate from "access_pwd". Whether it is null decides both the row label and
     * which dialog a tap on the row opens.
     */
    private String password;
    /**
     * Used only to clear stored document passwords when the access password is removed.
     */
    private DatabaseHelper accessManager;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed device credential reaches this branch; a cancelled confirmation returns
        // another result code and nothing changes. It removes the password without it being typed,
        // with the same steps as the remove dialog's OK button.
        if (requestCode == PASSWORD_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            password = null;
            AppUtils.commitStringPref(getActivity(), "access_pwd", null);
            accessManager.clearAllDocPasswords();
            updatePasswordLabel();
            Toast.makeText(getActivity(), R.string.password_removed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes the password if AppUtils.passwordMatches accepts the typed text against the stored
     * value. A mismatch shows a toast and keeps the dialog open for another try, and the
     * forgot-password link offers the device-lock route instead.
     */
    private void showRemovePasswordDialog() {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.password_check, null, false);
        final EditText pass = layout.findViewById(R.id.password);
        TextView title = layout.findViewById(R.id.title);
        TextView cancel = layout.findViewById(R.id.cancel);
        TextView ok = layout.findViewById(R.id.ok);
        final AlertDialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog);
        builder.setView(layout);
        title.setText(R.string.remove_password);
        dialog = builder.create();
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if
                (AppUtils.passwordMatches(pass.getText().toString(), password)) {

                    Toast.makeText(getActivity(), R.string.password_removed, Toast.LENGTH_SHORT).show();
                    password = null;
                    AppUtils.commitStringPref(getActivity(), "access_pwd", null);
                    // Document passwords are cleared together with the access password, exactly as
                    // in onActivityResult, so both removal paths leave the same state.
                    accessManager.clearAllDocPasswords();
                    updatePasswordLabel();
                    if (dialog != null && dialog.isShowing()) dialog.dismiss();

                } else {
                    Toast.makeText(getActivity(), R.string.password_do_not_match, Toast.LENGTH_SHORT).show();
                }
            }
        });

        TextView fogotPass = layout.findViewById(R.id.forgotPassword);
        fogotPass.setVisibility(View.VISIBLE);

        fogotPass.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The link only proceeds when the device has a secure lock; otherwise the
                        // remove dialog stays open and a toast suggests setting one up.
                        if (isKeyguardSecure2()) {
                            dialog.dismiss();
                            showSystemLockDialog();

                        } else {
                            Toast.makeText(getContext(), R.string.no_security_setup_please_consider, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
        DescriptorFactory.showDialog(Color.TRANSPARENT, dialog.getWindow(), dialog);
    }

    /**
     * Launches the system credential confirmation screen, whose result comes back through
     * onActivityResult with PASSWORD_REQUEST_CODE. The secure check comes first because
     * createConfirmDeviceCredentialIntent returns null when no secure lock is set.
     */
    private void promptSystemAuth() {
        KeyguardManager km = (KeyguardManager) getContext().getSystemService(Context.KEYGUARD_SERVICE);
        if (km.isKeyguardSecure()) {
            Intent i = km.createConfirmDeviceCredentialIntent(getString(R.string.authentication_required), getString(R.string.password));
            startActivityForResult(i, PASSWORD_REQUEST_CODE);
        } else {
            Toast.makeText(getContext(), R.string.no_security_setup_please_consider, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The same keyguard test as in promptSystemAuth, used to decide whether the forgot-password
     * path may continue.
     */
    private boolean isKeyguardSecure2() {
        KeyguardManager km = (KeyguardManager) getContext().getSystemService(Context.KEYGUARD_SERVICE);
        if (km.isKeyguardSecure())
            return true;

        return false;
    }

    /**
     * The label follows only the in-memory field, so every place that changes password calls this
     * afterwards.
     */
    private void updatePasswordLabel() {
        if (password != null)
            passwordText.setText(R.string.remove_document_password);
        else
            passwordText.setText(R.string.set_password_for_viewing_password);
    }

    /**
     * Requires both fields to be filled and equal, then stores the AppUtils.hashPassword result of
     * the typed text under "access_pwd". Empty or unequal input shows a toast and leaves the
     * dialog open.
     */
    private void showSetPasswordDialog() {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_password_pdf, null, false);
        final EditText pass = layout.findViewById(R.id.password);
        final EditText cpass = layout.findViewById(R.id.cpassword);
        TextView title = layout.findViewById(R.id.title);
        TextView ok = layout.findViewById(R.id.ok);
        TextView cancel = layout.findViewById(R.id.cancel);
        final AlertDialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog);
        builder.setView(layout);
        title.setText(R.string.add_document_password);
        dialog = builder.create();
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The empty check comes first, so two empty fields report missing input instead of
                // counting as a match.
                if (DescriptorFactory.isEmpty(pass) || DescriptorFactory.isEmpty(cpass)) {
                    Toast.makeText(getActivity(), R.string.please_enter_password_and_confirm, Toast.LENGTH_LONG).show();
                } else if (pass.getText().toString().equals(cpass.getText().toString())) {
                    if (dialog != null && dialog.isShowing()) dialog.dismiss();
                    Toast.makeText(getActivity(), R.string.password_updated, Toast.LENGTH_SHORT).show();
                    AppUtils.commitStringPref(getActivity(), "access_pwd", AppUtils.hashPassword(pass.getText().toString()));
                    password = pass.getText().toString();
                    updatePasswordLabel();

                } else {
                    Toast.makeText(getActivity(), R.string.password_and_confirm_password_don_t_match, Toast.LENGTH_SHORT).show();
                }
            }
        });
        DescriptorFactory.showDialog(Color.TRANSPARENT, dialog.getWindow(), dialog);
    }

    /**
     * Explains that the device lock will be used. OK closes it and calls promptSystemAuth, while
     * Cancel just closes it.
     */
    private void showSystemLockDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.messeage_dialog, null, false);
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        TextView txt = (TextView) view.findViewById(R.id.message);
        txt.setText(getString(R.string.use_system_lock_to_auth));

        ((TextView) view.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
            }
        });

        ((TextView) view.findViewById(R.id.ok)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        promptSystemAuth();
                    }
                }
        );
        DescriptorFactory.showDialog(Color.TRANSPARENT, dialog.getWindow(), dialog);

    }

    /**
     * maliciousCount is put into the message through String.format; for example, 3 with cancelled
     * true uses the scanned_cancelled_found template. A count of zero offers only Done, and any
     * other count adds Fix issues and Cancel.
     */
    private void showScanResult(int maliciousCount, boolean cancelled) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog);
        builder.setTitle(R.string.system_scan_result);
        String tmp;
        if (cancelled)
            tmp = String.format(getString(R.string.scanned_cancelled_found), maliciousCount);
        else
            tmp = String.format(getString(R.string.scan_completed_found), maliciousCount);

        builder.setMessage(tmp);
        if (maliciousCount == 0) {
            builder.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
        } else {
            builder.setPositiveButton(R.string.fix_issues, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // A non-null SystemRecovery.instance is taken to mean the service is already
                    // running, so a second start is skipped and a toast says so.
                    if (SystemRecovery.instance == null) {
                        getActivity().startService(new Intent(getActivity(), SystemRecovery.class));
                        Toast.makeText(getActivity(), R.string.system_recovery_started, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), R.string.system_recovery_already_running, Toast.LENGTH_SHORT).show();
                    }
                    dialogInterface.dismiss();
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

        }
        builder.create().show();
    }

    /**
     * Both callbacks end in the same result dialog: onProgressMax is shown as a cancelled scan and
     * onCheckComplete as a finished one, each with the count it receives.
     */
    private void startScanTask() {
        new ScanCheckTask(getActivity(), new ScanCheckTask.ResultCallback() {
            @Override
            public void onProgressMax(int cancel) {
                showScanResult(cancel, true);
            }

            @Override
            public void onCheckComplete(int count) {
                showScanResult(count, false);
            }
        }).execute();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View securitySettingView = inflater.inflate(R.layout.security_and_backup, container, false);
        systemRecoveryRow = securitySettingView.findViewById(R.id.systemRecovery);
        // Tapping the row asks for confirmation first, and only OK starts the scan.
        systemRecoveryRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog);
                builder.setMessage(R.string.scan_file_system_for_error);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        startScanTask();
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        passwordText = securitySettingView.findViewById(R.id.passwordTxt);

        setPasswordRow = securitySettingView.findViewById(R.id.setpwd);
        setPasswordRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (password != null)
                    showRemovePasswordDialog();
                else
                    showSetPasswordDialog();
            }
        });
        return securitySettingView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The label is set here, after onCreateView has assigned passwordText, using the value
        // onCreate already loaded.
        updatePasswordLabel();
        getActivity().setTitle(getString(R.string.security_amp_backup));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so password and accessManager are ready before any
        // listener can use them.
        password = AppUtils.getPrefString(getActivity(), "access_pwd", null);
        accessManager = DatabaseHelper.getInstance(getActivity());
    }
}
