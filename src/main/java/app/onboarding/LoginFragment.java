/*
 * Onboarding page offering Google sign-in that asks for email, profile and the Drive app-folder
 * scope. onCreateView wires the views, builds the sign-in client, and shows either the last
 * signed-in account or a skip link. A tap on the login area starts the sign-in intent, whose
 * result comes back through onActivityResult into handleSignInResult. Successful sign-in and
 * skipping both report true to the host activity through TourListener, which the host must
 * implement because onAttach casts to it.
 */
package app.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.tasks.Task;

import app.util.AppUtils;

import in.insomniactech.proscanner.R;


public class LoginFragment extends Fragment{

    private TextView loginMessage;
    private TextView skipLoginView;
    private ImageView googleIcon;
    private RelativeLayout loginLayout;
    private TourListener listener;
    /**
     * Request code that routes the sign-in activity result back to handleSignInResult in
     * onActivityResult.
     */
    private static final int RC_SIGN_IN = 1241;
    /**
     * Static entry points that forward to the private sign-in launcher and the attached listener;
     * the click handlers in this fragment call them.
     */
    public static void  startSignIn(LoginFragment fragment){
        fragment.launchSignIn();
    }
    public static TourListener getListener(LoginFragment fragment){
        return fragment.listener;
    }
    private GoogleSignInClient googleClient;

    /**
     * Called from onCreateView, after the fragment is attached, so getActivity() returns the host.
     */
    private void setupGoogleClient(){
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile().requestScopes(Drive.SCOPE_APPFOLDER).build();
        googleClient = GoogleSignIn.getClient(getActivity(),gso);
    }

    private void handleSignInResult(Task<GoogleSignInAccount> task){
        try {
            // getResult throws ApiException for a failed or cancelled sign-in, which only shows a
            // failure toast.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            if(account.getGrantedScopes().size() > 0) {
                Toast.makeText(getActivity(), "Welcome " + account.getDisplayName(), Toast.LENGTH_SHORT).show();
                listener.onSelected(true);
            }else {
                Toast.makeText(getActivity(), "Google login failed please provide drive permission" + account.getDisplayName(), Toast.LENGTH_SHORT).show();
                googleClient.signOut();
            }
        } catch (ApiException e) {
            Toast.makeText(getActivity(),"Google Login failed",Toast.LENGTH_SHORT).show();
            e.getStatusCode();
        }

    }
    /**
     * googleClient is null until setupGoogleClient runs, so this depends on onCreateView having
     * run first.
     */
    private void launchSignIn(){
        Intent signInIntent = googleClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * For a signed-in account, Glide loads the profile photo, or an avatar is built from the given
     * and family names at systemDpToPx(60). The message greets the account by given name and the
     * skip link is hidden. With no account, the skip link reports true without signing in.
     */
    private void updateAccountView(){
        if(GoogleSignIn.getLastSignedInAccount(getActivity())!=null){
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getActivity());
            if(account.getPhotoUrl()!=null){
                Glide.with(getActivity()).load(account.getPhotoUrl())
                        .into(googleIcon);
            }else{
                googleIcon.setImageBitmap(AppUtils.createAvatarBitmap(account.getGivenName(),account.getFamilyName(),googleIcon,AppUtils.systemDpToPx(60)));
            }
            loginMessage.setText(String.format(getString(R.string.continue_as_),account.getGivenName()));
            skipLoginView.setVisibility(View.GONE);
        }else {
            skipLoginView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getListener(LoginFragment.this).onSelected(true);
                }
            });
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes are passed only to the superclass.
        if(requestCode==RC_SIGN_IN){
            Task<GoogleSignInAccount>  task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    /**
     * Both onAttach overloads store the host as the listener, so a host that doesn't implement
     * TourListener throws ClassCastException here.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        listener = (TourListener) activity;
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = (TourListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tour_two,container,false);
        loginLayout = (RelativeLayout) view.findViewById(R.id.login);
        googleIcon = (ImageView) view.findViewById(R.id.googleIcon);
        loginMessage = (TextView) view.findViewById(R.id.login_msg);
        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSignIn(LoginFragment.this);
            }
        });
        // skipLoginView is looked up before updateAccountView, which hides it or sets its
        // listener. The client is built before any tap can start sign-in.
        skipLoginView = (TextView) view.findViewById(R.id.skipLogin);
        setupGoogleClient();
        updateAccountView();
        return view;
    }
}
