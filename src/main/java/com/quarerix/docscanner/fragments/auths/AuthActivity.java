/*
 * Shows the stored one-time-password accounts in a list and refreshes their codes on a fixed
 * period. It also lets the user add, rename, delete, reorder and copy them. Accounts come from
 * AppUtils.loadItems into the tokens list, which the adapter binds from directly; adding,
 * renaming, deleting and a successful sync or QR scan all end with loadTokens re-reading the
 * store. A long press opens an action mode that owns the single selectedPosition, and ending that
 * mode clears the selection and restores the floating menu and pull-to-sync. onResume starts a
 * background countdown thread that onPause stops, so codes only tick while the screen is in front.
 */
package com.quarerix.docscanner.fragments.auths;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.textfield.TextInputEditText;
import com.quarerix.docscanner.drivesync.authSync.AuthSyncService;
import com.quarerix.docscanner.ptr.PtrClassicFrameLayout;
import com.quarerix.docscanner.views.ColorFilterImageVIew;
import com.quarerix.docscanner.views.CountdownIndicator;
import com.insomniac.fab2.FloatingActionMenu;
import com.scanner.core.fragments.auth.DragCallback;
import com.scanner.core.fragments.auth.otp.OtpAccount;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import app.util.AppUtils;
import app.util.DescriptorFactory;

import org.apache.commons.codec.binary.Base32;

import in.insomniactech.proscanner.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AuthActivity extends AppCompatActivity {
    /**
     * Request code that ties launchQrScanner to the check in onActivityResult; any other code or a
     * non-OK result skips the reload.
     */
    private static final int requestQrCode = 1211;
    private RecyclerView tokenList;
    private RelativeLayout emptyView;
    private ItemTouchHelper itemTouchHelper;
    private FloatingActionMenu actionMenu;
    private ActionMode actionMode;
    /**
     * In-memory copy of the stored accounts, indexed by adapter position; loadTokens refills it,
     * while drag and delete change it in place.
     */
    private ArrayList<OtpAccount> tokens = new ArrayList<>();
    /**
     * Length of one code period in milliseconds (30 s); lastTickTime is only ever set to a
     * multiple of it.
     */
    private int tokenPeriod = 30000;
    public HandlerThread countdownThread;
    public Handler countdownHandler;
    private PtrClassicFrameLayout pullToSync;
    public boolean isDirty = false;
    public long syncInterval = 1000*60*5;
    /**
     * Static, so shared by every instance of this activity; the countdown runnable checks it after
     * each tick to decide whether to post itself again.
     */
    private static boolean paused ;
    /**
     * Start of the current period; the row codes and the clipboard copy are both generated for
     * this time, so what is copied matches what is shown.
     */
    private long lastTickTime;
    /**
     * Registered only between onResume and onPause. Either outcome ends the pull-to-sync
     * animation, but only a success (the "ss" extra, false when absent) re-reads the accounts.
     */
    private BroadcastReceiver syncDoneReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean success = intent.getBooleanExtra("ss", false);
            if (success){
                pullToSync.refreshComplete();
                loadTokens();
            }else {
                pullToSync.refreshComplete();
            }

        }
    };
    private PtrHandler pullToSyncHandler = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout scrollStateChangeListener, View content, View header) {
            // Always true here; whether a pull can start is controlled instead by the setEnabled
            // calls in the scroll listener and the action mode callbacks.
            return true;
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout scrollStateChangeListener) {
            // Sync needs a signed-in Google account; in that case the header keeps spinning until
            // syncDoneReceiver calls refreshComplete.
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(AuthActivity.this);
            if (account != null) {
                // From Android O (API 26) an app in the background may not start a plain service,
                // so startForegroundService is used there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(new Intent(AuthActivity.this, AuthSyncService.class));
                } else {
                    startService(new Intent(AuthActivity.this, AuthSyncService.class));
                }

            } else {
                // Without an account the pull is cancelled at once: with no minimum loading time
                // refreshComplete can close the header immediately, then the login notice appears.
                scrollStateChangeListener.setLoadingMinTime(0);
                scrollStateChangeListener.refreshComplete();
                showLoginPrompt();
            }
        }
    };
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.scanQr:
                    launchQrScanner();
                    break;
                case R.id.enterMan:
                    showManualEntryDialog();
                    break;
                // Any other view using this listener just closes the floating action menu.
                default:
                    actionMenu.close(true);
                    break;
            }
        }
    };
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {

            // The view tag holds the row's position from its last bind. The first long press
            // selects the row, opens the action mode and hides the floating menu; a later long
            // press while the mode is open only moves the selection and redraws the old row to
            // drop its highlight.
            if (actionMode == null) {
                selectedPosition = (Integer) v.getTag();
                tokenList.getAdapter().notifyItemChanged(selectedPosition);
                actionMode = startSupportActionMode(actionModeCallback);
                actionMenu.hideMenu(true);
            } else {
                int p=selectedPosition;
                selectedPosition = (Integer) v.getTag();
                tokenList.getAdapter().notifyItemChanged(p);
            }
            // In both branches the new row is redrawn with its highlight and drag handle, and its
            // current code is copied.
            tokenList.getAdapter().notifyItemChanged(selectedPosition);
            copyTokenToClipboard(selectedPosition);
            return true;
        }
    };
    private View.OnClickListener tokenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Plain taps do nothing outside action mode; inside it they move the selection and
            // redraw both rows, and a tap on the row already selected is ignored.
            if (actionMode != null) {
                int newSelected = (Integer) v.getTag();
                if (newSelected != selectedPosition) {
                    int p=selectedPosition;
                    selectedPosition = (Integer) v.getTag();
                    tokenList.getAdapter().notifyItemChanged(p);
                    tokenList.getAdapter().notifyItemChanged(selectedPosition);
                }

            }
        }
    };
    /**
     * Adapter position of the highlighted row, or -1 for none; delete and rename read it, so it
     * must still point at the chosen row until their dialogs are done.
     */
    private int selectedPosition=-1;

    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.auth_action_menu, menu);
            // Pull-to-sync stays off for as long as the mode is open; onDestroyActionMode turns it
            // back on.
            pullToSync.setEnabled(false);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Both items open a dialog whose dismiss listener finishes this mode.
            switch (item.getItemId()) {
                case R.id.delete:
                    showDeleteDialog();
                    break;
                case R.id.editName:
                    editName();
                    break;
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Ending the mode by any route, including back, its close button or a dialog dismiss,
            // restores the floating menu and pull-to-sync, clears the selection and redraws the
            // row that was highlighted.
            actionMenu.showMenu(true);
            pullToSync.setEnabled(true);
            actionMode = null;
            int p=selectedPosition;
            selectedPosition = -1;
            tokenList.getAdapter().notifyItemChanged(p);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_list);
        actionMenu=findViewById(R.id.menu);
        findViewById(R.id.scanQr).setOnClickListener(onClickListener);
        findViewById(R.id.enterMan).setOnClickListener(onClickListener);
        pullToSync=findViewById(R.id.pullToSync);
        pullToSync.setPtrHandler(pullToSyncHandler);
        pullToSync.setLastUpdateTimeKey("aut_sync_time");
        // Passes the service's static syncing flag, so a sync already running when the screen
        // opens can show as in progress.
        pullToSync.setIsLoading(AuthSyncService.isSyncing);
        pullToSync.setFloatingActionMenu(actionMenu);
        tokenList=findViewById(R.id.tokenRecycler);
        tokenList.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        tokenList.setHasFixedSize(true);
        tokenList.setAdapter(new TokenAdapter(getLayoutInflater()));
        tokenList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pull to sync is only allowed while the list is scrolled to the top
                if (newState==RecyclerView.SCROLL_STATE_IDLE)
                pullToSync.setEnabled(((LinearLayoutManager)tokenList.getLayoutManager()).findFirstVisibleItemPosition()==0);
            }
        });
        // TokenAdapter implements ItemMoveListener, so the drag callback reports moves and drag
        // start and end straight back to it.
        DragCallback dragCallback=new DragCallback((DragCallback.ItemMoveListener)tokenList.getAdapter());
        itemTouchHelper=new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(tokenList);
        emptyView=(RelativeLayout)findViewById(R.id.emptyView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.authenticator);
        // Runs last because it uses the list, the empty view and the adapter set up above.
        loadTokens();
    }

    private void loadTokens() {

        List<OtpAccount> tokenTemp = AppUtils.loadItems(this, null);
        // Only a non-empty result replaces tokens and rebinds; an empty result just swaps the list
        // for the empty view.
        if (tokenTemp.size() > 0) {
            this.tokens.clear();
            this.tokens.addAll(tokenTemp);
            tokenList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            tokenList.getAdapter().notifyDataSetChanged();
        } else {
            tokenList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
        View confirmationView = getLayoutInflater().inflate(R.layout.delete_token, null, false);
        TextView title=confirmationView.findViewById(R.id.title);
        // The title names the selected account.
        title.setText(String.format(getString(R.string.remove_account),tokens.get(selectedPosition).getName()));
        builder.setView(confirmationView);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        confirmationView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmationView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The removal runs before dismiss in the finally block, so selectedPosition
                    // still marks the chosen row; dismissing finishes the action mode, which
                    // resets it to -1.
                    OtpAccount token=tokens.remove(selectedPosition);
                    // The store is rebuilt: the removed account goes to resetItemLog, then each
                    // remaining account is appended again in list order, and loadTokens re-reads
                    // the result.
                    AppUtils.resetItemLog(AuthActivity.this,token);
                    for (OtpAccount otpAccount : tokens) {
                        AppUtils.appendItemToMainFile(otpAccount,AuthActivity.this);
                    }
                    loadTokens();
                } catch (Exception e) {

                } finally {
                    dialog.dismiss();
                }

            }
        });
        // Cancel and OK both dismiss, so either one ends the action mode.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                actionMode.finish();
            }
        });
        dialog.show();
    }

    private void showManualEntryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_MaterialComponents_DayNight_Dialog);
        View customView = getLayoutInflater().inflate(R.layout.enter_manullay, null, false);
        builder.setView(customView);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        TextView okButton = customView.findViewById(R.id.ok);
        TextView cancelButton = customView.findViewById(R.id.cancel);
        TextInputEditText acInput=customView.findViewById(R.id.accountName);
        TextInputEditText keyInput=customView.findViewById(R.id.accountKey);
        AutoCompleteTextView typeOfKeyInput=customView.findViewById(R.id.typeofKey);
        ArrayAdapter<String> items=new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,Arrays.asList("Time Based","Counter Based"));
        typeOfKeyInput.setAdapter(items);
        typeOfKeyInput.setText("Time Based",false);
        // The type field works as a fixed picker: it takes no typing focus in touch mode and
        // starts on the time-based entry.
        typeOfKeyInput.setFocusableInTouchMode(false);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   // The key is checked first, then the name; on either failure that field shows
                   // an error and the dialog stays open.
                   if(keyInput.getText().toString().isEmpty()){
                       keyInput.setError("Please enter a valid key");
                       return;
                   }
                   if (acInput.getText().toString().isEmpty()){
                       acInput.setError("Please enter a valid Name");
                       return;
                   }
                   // Any choice other than the counter-based one gives a time-based (totp)
                   // account.
                   String type=typeOfKeyInput.getText().toString().equals("Counter Based")?"hotp":"totp";
                   // Builds an otpauth URI with the type as authority and the name as both path
                   // and issuer. The secret is the Base32 encoding of the typed text's bytes in
                   // the platform charset.
                   Uri uri=new Uri.Builder()
                   .scheme("otpauth")
                           .authority(type)
                           .path(acInput.getText().toString())
                           .appendQueryParameter("secret",new Base32().encodeAsString(keyInput.getText().toString().getBytes()))
                           .appendQueryParameter("issuer",acInput.getText().toString())
                           .build();
                try {
                    // On success the list reloads and the dialog closes; on any failure the dialog
                    // still closes and a toast reports it.
                    AppUtils.appendItemToMainFile(new OtpAccount(uri, 0),AuthActivity.this);
                    loadTokens();
                    dialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                    dialog.dismiss();
                    Toast.makeText(AuthActivity.this,"Unable to add key",Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        DescriptorFactory.showDialog(Color.TRANSPARENT, dialog.getWindow(), dialog);

    }

    private void showLoginPrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
        View customView = LayoutInflater.from(this).inflate(R.layout.messeage_dialog, null, false);
        builder.setView(customView);
        AlertDialog dialog = builder.create();
        ((TextView)customView.findViewById(R.id.message)).setText(R.string.login_with_google_to);
        TextView okButton = customView.findViewById(R.id.ok);
        okButton.setText(R.string.ok_got_it);
        // One-button notice: the cancel button of the shared layout is hidden and OK only
        // dismisses.
        customView.findViewById(R.id.cancel).setVisibility(View.GONE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        DescriptorFactory.showDialog(Color.TRANSPARENT, dialog.getWindow(), dialog);
    }

    private void editName() {
        final OtpAccount token = tokens.get(selectedPosition);
        final TextInputEditText nameInput = new TextInputEditText(this);
        nameInput.setText(token.getName());
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog)
                .setTitle(R.string.rename)
                .setView(nameInput)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Written again as on delete, the account under its new name: the old
                        // name goes to the deleted log, so a sync replaces it on Drive too.
                        try {
                            AppUtils.resetItemLog(AuthActivity.this, token);
                            for (OtpAccount otpAccount : tokens) {
                                // The selected object is found by reference and is the only one
                                // replaced. It becomes an account parsed from its own string form
                                // with only the path changed to the typed name, so the type and
                                // query parameters carry over.
                                AppUtils.appendItemToMainFile(otpAccount != token ? otpAccount : new OtpAccount(Uri.parse(token.toString())
                                        .buildUpon().path(nameInput.getText().toString()).build(), 0), AuthActivity.this);
                            }
                            loadTokens();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).create();
        // Every way this dialog closes finishes the action mode.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                actionMode.finish();
            }
        });
        dialog.show();
    }

    private void launchQrScanner() {
        // The scanner's result comes back in onActivityResult, which reloads only for RESULT_OK.
        startActivityForResult(new Intent(this, CaptureQrCode.class),requestQrCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==Activity.RESULT_OK && requestCode==requestQrCode){
            loadTokens();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.auth_menu, menu);
        return true;
    }
    public class TokenAdapter extends RecyclerView.Adapter<TokenViewHolder> implements DragCallback.ItemMoveListener<TokenViewHolder> {
        public LayoutInflater inflater;

        public TokenAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        @NonNull
        public TokenViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TokenViewHolder(inflater.inflate(R.layout.token_item_view, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TokenViewHolder holder, int position) {
            OtpAccount token = tokens.get(position);
            // Row title reads issuer(label).
            holder.userNameView.setText(String.format("%s(%s)", token.getIssuer(), token.getLabel()));
            // Show the code in groups of three characters
            holder.codeView.setText(token.generateOtp(lastTickTime).getCode().replaceAll("...(?!$)", "$0 "));
            // The cloud icon is tinted with the primary colour when the account is synced and dark
            // gray otherwise.
            if (token.isSynced()){
                holder.doneIcon.setImageResource(R.drawable.ic_cloude_done);
                holder.doneIcon.setColorFilter(ContextCompat.getColor(AuthActivity.this,R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            }else {
                holder.doneIcon.setImageResource(R.drawable.cloud_off_done);
                holder.doneIcon.setColorFilter(ContextCompat.getColor(AuthActivity.this,R.color.dark_gray), PorterDuff.Mode.SRC_IN);
            }
            // The tag holds the bind-time position that the click listeners read back; it changes
            // only when the row is bound again.
            holder.rowContainer.setTag(position);
            holder.rowContainer.setOnLongClickListener(onLongClickListener);
            holder.rowContainer.setOnClickListener(tokenClickListener);
            // Only the selected row gets the light gray background and a visible drag handle, so
            // only that row can be dragged by its handle.
            if (position==selectedPosition){
                holder.rowContainer.setBackgroundColor(ContextCompat.getColor(AuthActivity.this,R.color.light_gray));
                holder.dragHandle.setVisibility(View.VISIBLE);
            }else {
                holder.rowContainer.setBackgroundColor(ContextCompat.getColor(AuthActivity.this,R.color.white));
                holder.dragHandle.setVisibility(View.GONE);
            }
            holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A touch down on the handle starts the drag at once; returning true consumes
                    // the event.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        itemTouchHelper.startDrag(holder);
                    }
                    return true;
                }
            });

        }

        @Override
        public int getItemCount() {
            return tokens.size();
        }

        @Override
        public void onItemMoved(int fromPosition, int toPosition) {
            // Adjacent swaps shift the rows in between by one; moving from 1 to 3 swaps (1,2) then
            // (2,3), so the item lands at 3 and the old items 2 and 3 move up to 1 and 2.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(tokens, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(tokens, i, i - 1);
                }
            }
            // selectedPosition follows the dragged row; only the in-memory order changes here.
            notifyItemMoved(fromPosition, toPosition);
            selectedPosition=toPosition;
        }

        @Override
        public void onItemCleared(TokenViewHolder item) {
            item.rowContainer.setBackgroundColor(Color.WHITE);
            // Full rebind after the drop: notifyItemMoved does not rebind rows, so their position
            // tags stay stale until this runs.
            notifyDataSetChanged();
        }

        @Override
        public void onItemSelected(TokenViewHolder item) {
            // Gray marks the row while it is being dragged.
            item.rowContainer.setBackgroundColor(Color.GRAY);
        }
    }

    public class TokenViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rowContainer;
        public TextView userNameView;
        public TextView codeView;
        public CountdownIndicator countdownView;
        public ImageView dragHandle;
        public ColorFilterImageVIew doneIcon;

        /**
         * Child views are looked up once per holder and reused on every bind.
         */
        public TokenViewHolder(@NonNull View itemView) {
            super(itemView);
            dragHandle=itemView.findViewById(R.id.dragHandle);
            rowContainer = itemView.findViewById(R.id.parent);
            doneIcon=itemView.findViewById(R.id.clodeDone);
            userNameView = itemView.findViewById(R.id.userName);
            codeView = itemView.findViewById(R.id.code);
            countdownView=itemView.findViewById(R.id.countdown);
        }
    }

    private void copyTokenToClipboard(int selectedPosition) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The parameter shadows the field of the same name; the copied code is the one for
            // lastTickTime, without the spaces added for display.
            clipboard.setPrimaryClip(ClipData.newPlainText("auth",tokens.get(selectedPosition).generateOtp(lastTickTime).getCode()));
            Toast.makeText(this,R.string.copied_to_clipboard,Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Home closes the screen, help opens AuthHelpAct sliding in from the right, and other
        // items go to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.help:
                startActivity(new Intent(this, AuthHelpAct.class));
                overridePendingTransition(R.anim.right_in, 0);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes onResume: the receiver is removed, the static flag stops a running tick from
        // reposting, pending ticks are dropped and the thread's looper is told to stop.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncDoneReceiver);
        paused=true;
        countdownHandler.removeCallbacksAndMessages(null);
        countdownThread.quitSafely();

    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("in.insomniactech.GOOGLE_SYNC_DONE_AUTH");
        LocalBroadcastManager.getInstance(this).registerReceiver(syncDoneReceiver,intentFilter);
        paused=false;
         // A new thread and handler are made on every resume because onPause quits the previous
         // ones; onCreate makes none, so countdownHandler exists only after the first resume.
         countdownThread= new HandlerThread("coundownTHread");
         countdownThread.start();
         countdownHandler = new Handler(countdownThread.getLooper());
         // Periods start on fixed clock boundaries, so codes change with the clock steps.
         long now= System.currentTimeMillis();
         // For example now = 95,000 ms gives 95,000 % 30,000 = 5,000, so lastTickTime = 90,000;
         // OtpAccount's static referenceTime is kept equal to it.
         lastTickTime= now - now % tokenPeriod;
         OtpAccount.referenceTime=lastTickTime;
         // Updates the countdown progress and refreshes the codes once a period has passed
         countdownHandler.postDelayed(new Runnable() {
             @Override
             public void run() {
                 // Runs on countdownThread. Within the period the static progress shared by every
                 // CountdownIndicator counts down from 1; 12,000 ms into a 30,000 ms period gives
                 // 1 - 0.4 = 0.6. The rollover comes only once more than a full period has passed.
                 long cur=System.currentTimeMillis();
                 if ((cur-lastTickTime)<=tokenPeriod) {
                     CountdownIndicator.progress = 1f - ((float) (cur - lastTickTime) / ((float) tokenPeriod));
                 }else {
                     // The period is restarted at the current clock boundary, and rows are
                     // redrawn with codes for it.
                     OtpAccount.referenceTime=lastTickTime= cur - cur % tokenPeriod;
                     // The tick runs on the worker thread, but RecyclerView may only be changed on
                     // the main thread, so the rebind is posted there.
                     runOnUiThread(new Runnable() {
                         @Override
                         public void run() {
                             tokenList.getAdapter().notifyDataSetChanged();
                         }
                     });

                 }

                 // Reposts itself every 300 ms unless paused; onPause also removes any post still
                 // waiting.
                 if (!paused)
                     countdownHandler.postDelayed(this,300);
             }
         }, 300);

    }
}
