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

import androidx.fragment.app.Fragment;

import c.b.h0;
import c.b.i0;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import d.e.a.b.q.m;
import d.e.a.b.q.p;
import app.util.AppUtils;

import in.insomniactech.proscanner.R;

import java.util.concurrent.ExecutionException;

/**
 * Onboarding sign-in page. It calls onSelected(true) on a sign-in whose account has a non-empty
 * C0() list, or when the user skips.
 */
public class LoginFragment extends Fragment{

    private TextView loginMessage;
    private TextView skipLoginView;
    private ImageView googleIcon;
    private RelativeLayout loginLayout;
    private TourListener listener;
    /**
     * Matched in onActivityResult to pick out the sign-in result from other requests.
     */
    private static final int RC_SIGN_IN = 1241;
    public static void  startSignIn(LoginFragment fragment){
        fragment.launchSignIn();
    }
    public static TourListener getListener(LoginFragment fragment){
        return fragment.listener;
    }
    private d.e.a.b.d.k.j.c_2 googleClient;

    /**
     * Called from onCreateView before any click can reach launchSignIn, which reads googleClient.
     */
    private void setupGoogleClient(){
        GoogleSignInOptions gso = new GoogleSignInOptions.a(GoogleSignInOptions.m)
                .c()
                .f().g(d.e.a.b.h.d_2.f).b();
        googleClient = d.e.a.b.d.k.j.a.c(getActivity(),gso);
    }

    private void handleSignInResult(m<GoogleSignInAccount> task){
        try {
            GoogleSignInAccount account = task.s(d.e.a.b.g.x.b_2.class);
            // Only a non-empty C0() list advances the tour. Otherwise a toast shows, the listener
            // is not called and the user stays on this page.
            if(account.C0().size() > 0) {
                Toast.makeText(getActivity(), "Welcome " + account.u0(), Toast.LENGTH_SHORT).show();
                listener.onSelected(true);
            }else {
                Toast.makeText(getActivity(), "Google login failed please provide drive permission" + account.u0(), Toast.LENGTH_SHORT).show();
                p.a(googleClient.t());
            }
        } catch (d.e.a.b.g.x.b_2 e) {
            Toast.makeText(getActivity(),"Google Login failed",Toast.LENGTH_SHORT).show();
            e.b();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

    }
    private void launchSignIn(){
        Intent signInIntent = googleClient.U();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void updateAccountView(){
        // With an existing account the page shows "continue as" with its photo or avatar, and the
        // skip option is hidden.
        if(d.e.a.b.d.k.j.a.e(getActivity())!=null){
            GoogleSignInAccount account = d.e.a.b.d.k.j.a.e(getActivity());
            if(account.B0()!=null){
                Glide.G(getActivity()).m(account.B0())
                        .s1(googleIcon);
            }else{
                // No photo: an avatar bitmap is built from x0() and w0() at 60 dp.
                googleIcon.setImageBitmap(AppUtils.createAvatarBitmap(account.x0(),account.w0(),googleIcon,AppUtils.systemDpToPx(60)));
            }
            loginMessage.setText(String.format(getString(R.string.continue_as_),account.x0()));
            skipLoginView.setVisibility(View.GONE);
        }else {
            // Skip advances the tour the same way a successful login does.
            skipLoginView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getListener(LoginFragment.this).onSelected(true);
                }
            });
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @i0 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes pass through to super only.
        if(requestCode==RC_SIGN_IN){
            m<GoogleSignInAccount>  task = d.e.a.b.d.k.j.a.f(data);
            handleSignInResult(task);
        }
    }

    @Override
    public void onAttach(@h0 Activity activity) {
        super.onAttach(activity);
        listener = (TourListener) activity;
    }
    @Override
    public void onAttach(@h0 Context context) {
        super.onAttach(context);
        listener = (TourListener) context;
    }

    @i0
    @Override
    public View onCreateView(@h0 LayoutInflater inflater, @i0 ViewGroup container, @i0 Bundle savedInstanceState) {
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
        skipLoginView = (TextView) view.findViewById(R.id.skipLogin);
        // skipLoginView must be found before updateAccountView, which hides it or sets its click
        // listener.
        setupGoogleClient();
        updateAccountView();
        return view;
    }
}
