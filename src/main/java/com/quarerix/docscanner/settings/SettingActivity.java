/*
 * Runs the settings home screen. Most rows go through one click handler, which either opens a
 * sub-settings screen by passing a fragment class name to SubSettingScreen or starts Google
 * sign-in or sign-out. onCreate looks up the views. onResume then rebuilds the sign-in client and
 * redraws the account row from the cached last-signed-in account, so that drawing always runs
 * after the views exist. Sign-in results come back through onActivityResult, matched by a private
 * request code. The subscription row is filled once, at creation, from a stored preference.
 */
package com.quarerix.docscanner.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.tasks.Task;

import app.ui.page.LanguageFragment;
import app.ui.page.PdfSettingsFragment;
import app.ui.settings.DocManagementFragment;
import app.ui.settings.FeedbackFragment;
import app.ui.settings.FreeMemoryFragment;
import app.ui.settings.HelpFragment;
import app.ui.settings.OcrSettingsFragment;
import app.ui.settings.ProfileFragment;
import app.ui.settings.ScanSettingsFragment;
import app.ui.settings.SecurityFragment;
import app.ui.settings.SyncSettingsFragment;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.LocaleWrapper;
import app.util.ScaledFontActivity;

import in.insomniactech.proscanner.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SettingActivity extends ScaledFontActivity implements View.OnClickListener {
  /**
   * These view fields are assigned in onCreate, and updateAccountView dereferences them, so they
   * must be set before onResume first runs.
   */
  private TextView subscriptionText;
  private TextView signInLabel;
  private ImageView profileImage;
  private SwitchCompat darkModeSwitch;
  private TextView languageText;
  private TextView logOutButton;
  /**
   * Built in initGoogleClient on every resume, which comes before any click, so startSignIn,
   * logOut and handleSignInResult can rely on it being set.
   */
  private GoogleSignInClient googleSignInClient;
  /**
   * Only results carrying this code are treated as sign-in results in onActivityResult.
   */
  private static final int signInRequestCode = 1211;

  /**
   * Asks for email, profile and the Drive app-folder scope. It then redraws the account row from
   * the cached account, so the row matches the current sign-in state each time the screen returns
   * to the foreground.
   */
  private void initGoogleClient() {
    googleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestEmail()
        .requestProfile()
        .requestScopes(Drive.SCOPE_APPFOLDER)
        .build());
    GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(this);
    updateAccountView(signInAccount);
  }

  /**
   * Copies the set into a new list in the set's iteration order; an empty set gives an empty list.
   */
  private List<String> toList(Set<String> set) {
    ArrayList<String> rt=new ArrayList<>();
    for(String s:set){
      rt.add(s);
    }
    return rt;
  }
  /** The row reads "Sign in" while signed out and "Sign out" while signed in. */
  private void logOut() {
    // With no cached account, the same row starts the sign-in flow instead of signing out.
    if (GoogleSignIn.getLastSignedInAccount(this) == null) {
      startSignIn();
      return;
    }
    // signOut returns a Task that is not awaited, so the row switches to the signed-out view
    // straight away.
    googleSignInClient.signOut();
    updateAccountView(null);
  }

  /**
   * An account whose granted scopes are empty is not kept: signOut() is called on the client and the row
   * falls back to the signed-out view. A thrown ApiException also ends in the signed-out view.
   */
  private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
    try {
      // getResult rethrows a failed or cancelled sign-in as ApiException, which lands in the catch
      // below.
      GoogleSignInAccount account = completedTask.getResult(ApiException.class);
      if (account.getGrantedScopes().size() < 1) {
        googleSignInClient.signOut();
        updateAccountView(null);
      } else {
        updateAccountView(account);
      }
    } catch (ApiException e) {
      e.getStatusCode();
      updateAccountView(null);
    }
  }

  /**
   * Shown when Sync is tapped while signed out. Cancel only closes the dialog, while the positive
   * button triggers the same path as tapping the Google login row.
   */
  private void showSignInDialog() {
    // The layout is inflated with no parent, and its views are looked up before the dialog is
    // created, so the listeners can capture the finished dialog.
    final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
    LayoutInflater inflater = getLayoutInflater();
    View dialogView = inflater.inflate(R.layout.messeage_dialog, null, false);
    builder.setView(dialogView);
    TextView title = dialogView.findViewById(R.id.title);
    TextView textView = dialogView.findViewById(R.id.message);
    TextView TextView_cancel = dialogView.findViewById(R.id.cancel);
    TextView TextView_remove = dialogView.findViewById(R.id.ok);
    final AlertDialog alertDialog = builder.create();
    title.setText(R.string.sync);
    textView.setText(R.string.login_to_google_drive_to_sync);
    TextView_cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (alertDialog != null && alertDialog.isShowing())
          alertDialog.dismiss();
      }
    });
    TextView_remove.setText(R.string.sign_in);
    TextView_remove.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // sign in here
        findViewById(R.id.googleLogin).performClick();
        alertDialog.dismiss();
      }
    });


    // A transparent window background leaves only the inflated layout's own background visible.
    // getWindow is non-null here because the dialog has already been created.
    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    alertDialog.show();
  }

  private void startSignIn() {
    Intent signInIntent = googleSignInClient.getSignInIntent();
    // The outcome comes back to onActivityResult tagged with signInRequestCode.
    startActivityForResult(signInIntent, signInRequestCode);
  }

  /**
   * A null account means the signed-out view: the default login icon and the sign-in texts.
   * Otherwise the row shows the avatar, the display name, and Sign out.
   */
  private void updateAccountView(GoogleSignInAccount googleSignInAccount) {
    if (googleSignInAccount == null) {
      profileImage.setImageResource(R.drawable.ic_google_login);
      signInLabel.setText(R.string.sign_in_with_google);
      logOutButton.setText(R.string.sign_in);
      return;
    }
    if (googleSignInAccount.getPhotoUrl() != null) {
      Glide.with(profileImage)
          .load(googleSignInAccount.getPhotoUrl())
          .into(profileImage);
    } else {
      // Without a photo URL, a 60 dp avatar bitmap is built from the given and family names instead.
      Bitmap imgBit = AppUtils.createAvatarBitmap(googleSignInAccount.getGivenName(),
          googleSignInAccount.getFamilyName(), profileImage,
          AppUtils.systemDpToPx(60));
      profileImage.setImageBitmap(imgBit);
    }
    // The logined_as string must hold one format placeholder for the display name.
    signInLabel.setText(String.format(getString(R.string.logined_as), googleSignInAccount.getDisplayName()));
    logOutButton.setText(R.string.sign_out);
  }

  /**
   * Three cases: a missing preference shows the vip_forever string, a stored id found in
   * subscriptionNames shows its mapped name, and any other id is shown as the raw stored text.
   */
  public void updateSubscriptionText() {

    String selectedSubId = AppUtils.getPrefString(this, "pppp", null);
    if (selectedSubId == null) {
      subscriptionText.setText(R.string.vip_forever);

    } else {
      if (AppConstants.subscriptionNames.containsKey(selectedSubId)) {
        subscriptionText.setText(AppConstants.subscriptionNames.get(selectedSubId));
      } else {
        subscriptionText.setText(selectedSubId);

      }

    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Other request codes are left entirely to the superclass.
    if (requestCode == signInRequestCode) {
      Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
      handleSignInResult(task);
    }
  }

  @Override
  public void onClick(View v) {
    // Stays null for rows that act on their own, such as the dark theme toast or Sync while signed
    // out, so the launch block at the end opens nothing.
    String fragmentName = null;
    switch (v.getId()) {
      case R.id.subscription:
        fragmentName = ProfileFragment.class.getName();
        break;
      case R.id.sync:
        // Sync settings open only for a cached account; otherwise the user is first offered
        // sign-in.
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(this);
        if (signInAccount == null) {
          showSignInDialog();
        } else {
          fragmentName = SyncSettingsFragment.class.getName();
        }
        break;
      case R.id.scan:
        fragmentName = ScanSettingsFragment.class.getName();
        break;
      case R.id.docmanagement:
        fragmentName = DocManagementFragment.class.getName();
        break;
      case R.id.pdfGlobalSettings:
        fragmentName = PdfSettingsFragment.class.getName();
        break;
      case R.id.ocr:
        fragmentName = OcrSettingsFragment.class.getName();
        break;
      case R.id.securityBackup:
        fragmentName = SecurityFragment.class.getName();
        break;
      case R.id.googleLogin:
        // These cases return instead of breaking, so the shared launch block is skipped.
        startSignIn();
        return;
      case R.id.freeMemory:
        fragmentName = FreeMemoryFragment.class.getName();
        break;
      case R.id.logOut:
        logOut();
        return;
      case R.id.help:
        fragmentName = HelpFragment.class.getName();
        break;
      case R.id.feedback: {
        // Starts SubSettingScreen directly and returns, which opens the same screen the shared
        // block at the end would.
        Intent intent = new Intent(this, SubSettingScreen.class);
        intent.putExtra(SubSettingScreen.EXTRA_FRAGMENT_NAME, FeedbackFragment.class.getName());
        startActivity(intent);
      }
      return;
      case R.id.dark_theme: {
        Toast.makeText(this, R.string.coming_soon, Toast.LENGTH_SHORT).show();
      }
      break;
      case R.id.language: {
        fragmentName = LanguageFragment.class.getName();

      }
      break;
    }
    // SubSettingScreen creates the class by name through reflection, so every name passed here
    // must be a Fragment subclass with a public no-argument constructor.
    if (fragmentName != null) {
      Intent intent = new Intent(this, SubSettingScreen.class);
      intent.putExtra(SubSettingScreen.EXTRA_FRAGMENT_NAME, fragmentName);
      startActivity(intent);
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.setting_home);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    darkModeSwitch = findViewById(R.id.darkMode);
    subscriptionText = findViewById(R.id.messageSub);
    profileImage = findViewById(R.id.profilePic);
    signInLabel = findViewById(R.id.sign_in);
    logOutButton = findViewById(R.id.logOut);
    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    languageText = findViewById(R.id.selectedLanguage);
    // The current language code must be a key of the resource-id map: a missing key gives null,
    // and unboxing it throws.
    languageText.setText(LocaleWrapper.getLanguageResIds().get(LocaleWrapper.getLanguage(this)).intValue());

    findViewById(R.id.subscription).setOnClickListener(this);
    findViewById(R.id.sync).setOnClickListener(this);
    findViewById(R.id.googleLogin).setOnClickListener(this);
    findViewById(R.id.scan).setOnClickListener(this);
    findViewById(R.id.docmanagement).setOnClickListener(this);
    findViewById(R.id.ocr).setOnClickListener(this);
    findViewById(R.id.securityBackup).setOnClickListener(this);
    findViewById(R.id.freeMemory).setOnClickListener(this);
    // logOutButton carries the R.id.logOut id, so its taps reach the logOut case.
    logOutButton.setOnClickListener(this);
    findViewById(R.id.feedback).setOnClickListener(this);
    findViewById(R.id.language).setOnClickListener(this);
    findViewById(R.id.pdfGlobalSettings).setOnClickListener(this);
    findViewById(R.id.dark_theme).setOnClickListener(this);

    this.setTitle(R.string.settings);
    // Runs only at creation. A later change to the stored subscription shows only if this public
    // method is called again.
    updateSubscriptionText();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == android.R.id.home) {
      // Up finishes this activity instead of navigating to a parent.
      finish();
      return true;
    } else
      return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, including the first one right after onCreate.
    initGoogleClient();
  }
}
