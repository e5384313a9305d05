/*
 * Shows a transparent, untitled share dialog with one button per share channel plus a close
 * button, all handled by onClick. Each channel builds a send or view intent carrying the
 * share_text string formatted with a package id. Each click that returns normally ends by
 * dismissing the dialog. One of two promotional images is picked at random each time the view is
 * created.
 */
package app.scanner.fragments;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quarerix.docscanner.views.SquareRelativeLayout;

import app.util.AppUtils;

import in.insomniactech.proscanner.R;

import java.util.Objects;
import java.util.Random;

public class ShareDialog extends DialogFragment implements View.OnClickListener {

    public SquareRelativeLayout emailButton;
    public SquareRelativeLayout smsButton;
    public SquareRelativeLayout facebookButton;
    public SquareRelativeLayout twitterButton;
    public SquareRelativeLayout whatsappButton;
    public SquareRelativeLayout messengerButton;
    public SquareRelativeLayout copyLinkButton;
    public SquareRelativeLayout moreAppButton;
    public ImageView closeButton;

    public ShareDialog() {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The background is fully transparent, so only the layout's own background shows. Failures,
        // such as a missing view, are ignored.
        try {
            ((View)this.getView().getParent()).setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
        }

    }

    public void onClick(View v) {
        // R.id.close and any unknown id go to the default branch, which does nothing except reach
        // dismiss() below.
        switch(v.getId()) {
            case R.id.close:
            default:
                break;
            case R.id.copylink:
                // Copies the formatted share text to the clipboard as plain text and confirms with
                // a short toast.
                ClipboardManager clipboard = (ClipboardManager)this.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Share able link", String.format(this.getString(R.string.share_text), "in.insomniactech.proscanner"));
                clipboard.setPrimaryClip(clip);
                Toast.makeText(this.getActivity(), R.string.linked_copied, Toast.LENGTH_SHORT).show();
                break;
            case R.id.email:
                AppUtils.sendEmail(getActivity(), getString(R.string.download_paperscanner_free), String.format(getString(R.string.share_text), "in.insomniactech.proscanner"), null);
                break;
            case R.id.facebook:
                // Targets one fixed app component directly. If starting it throws for any reason,
                // a browser opens the store page for this app's own package instead.
                try {
                    Intent share_fb = new Intent();
                    share_fb.setClassName("com.facebook.katana", "com.facebook.katana.activity.composer.ImplicitShareIntentHandler");
                    share_fb.setAction(android.content.Intent.ACTION_SEND);
                    share_fb.setType("text/plain");
                    // This branch, its store fallback and the SMS branch format the text with
                    // getPackageName(), while the other branches use a fixed package string, so
                    // the two differ if the app is built under another id.
                    share_fb.putExtra(android.content.Intent.EXTRA_TEXT, String.format(getString(R.string.share_text), getActivity().getPackageName()));
                    this.startActivity(share_fb);
                } catch (Exception exception) {
                    String url = "https://play.google.com/store/apps/details?id=" + this.getActivity().getPackageName();
                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    this.startActivity(launchBrowser);
                }
                break;
            case R.id.messanger:
                // A plain-text send limited to one package; when no activity can handle it, a long
                // toast asks the user to install that app.
                Intent share_fb = new Intent();
                share_fb.setAction(android.content.Intent.ACTION_SEND);
                share_fb.putExtra(android.content.Intent.EXTRA_TEXT, String.format(getString(R.string.share_text), "in.insomniactech.proscanner"));
                share_fb.setType("text/plain");
                share_fb.setPackage("com.facebook.orca");
                try {
                    this.startActivity(share_fb);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(), R.string.please_install_facebook_messenger, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.moreapp:
                // No package is set, so any app that accepts text/plain sends can handle this
                // intent.
                Intent moreapp = new Intent();
                moreapp.setAction(android.content.Intent.ACTION_SEND);
                moreapp.putExtra(android.content.Intent.EXTRA_TEXT, String.format(getString(R.string.share_text), "in.insomniactech.proscanner"));
                moreapp.setType("text/plain");
                this.startActivity(moreapp);
                break;
            case R.id.sms:
                // SENDTO with an empty smsto: address opens a messaging app with the body filled
                // in from the sms_body extra. setData clears the type set just before it, so only
                // the smsto: data decides which app handles the intent.
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                smsIntent.setType("vnd.android-dir/mms-sms");
                smsIntent.setData(Uri.parse("smsto:"));
                smsIntent.putExtra("sms_body", String.format(getString(R.string.share_text), getActivity().getPackageName()));
                try {
                    this.startActivity(smsIntent);
                } catch (ActivityNotFoundException ex) {
                    // No messaging app is installed, so the dialog just closes.
                }
                break;
            case R.id.twitter:
                // Opens a tweet-compose web URL with the share text as its text parameter.
                String texts = String.format(getString(R.string.share_text), "in.insomniactech.proscanner");
                String url = "http://www.twitter.com/intent/tweet?text=" + texts;
                Intent intentBrowser = new Intent(Intent.ACTION_VIEW);
                intentBrowser.setData(Uri.parse(url));
                this.startActivity(intentBrowser);
                break;
            case R.id.whatsapp:
                // Sends the text to one package only; if that package is missing, the store page
                // for it opens instead.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.whatsapp");
                sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, String.format(getString(R.string.share_text), "in.insomniactech.proscanner"));
                try {
                    // requireNonNull makes a detached fragment fail with a NullPointerException
                    // before startActivity is called.
                    Objects.requireNonNull(this.getActivity()).startActivity(sendIntent);
                } catch (ActivityNotFoundException ex) {
                    Intent launchBrowser2 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.whatsapp"));
                    this.startActivity(launchBrowser2);
                }
        }
        this.dismiss();
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.share_fragment, container, false);
        ((ImageView) v.findViewById(R.id.image)).setImageResource(new Random().nextInt() % 2 == 0 ? R.drawable.recommend_boy_girl : R.drawable.recommend);
        this.emailButton = (SquareRelativeLayout)v.findViewById(R.id.email);
        this.smsButton = (SquareRelativeLayout)v.findViewById(R.id.sms);
        this.facebookButton = (SquareRelativeLayout)v.findViewById(R.id.facebook);
        this.twitterButton = (SquareRelativeLayout)v.findViewById(R.id.twitter);
        this.whatsappButton = (SquareRelativeLayout)v.findViewById(R.id.whatsapp);
        this.messengerButton = (SquareRelativeLayout)v.findViewById(R.id.messanger);
        this.copyLinkButton = (SquareRelativeLayout)v.findViewById(R.id.copylink);
        this.moreAppButton = (SquareRelativeLayout)v.findViewById(R.id.moreapp);
        this.closeButton = (ImageView)v.findViewById(R.id.close);
        // All nine views send their clicks to onClick, which tells them apart by view id.
        this.closeButton.setOnClickListener(this);
        this.emailButton.setOnClickListener(this);
        this.smsButton.setOnClickListener(this);
        this.facebookButton.setOnClickListener(this);
        this.twitterButton.setOnClickListener(this);
        this.whatsappButton.setOnClickListener(this);
        this.messengerButton.setOnClickListener(this);
        this.copyLinkButton.setOnClickListener(this);
        this.moreAppButton.setOnClickListener(this);
        // Feature id 1 is Window.FEATURE_NO_TITLE, which removes the dialog's title area.
        this.getDialog().requestWindowFeature(1);
        this.setCancelable(true);

        try {
            // Clears the window's default dialog background, together with the parent-view change
            // in onActivityCreated; an exception here, such as from a null dialog, is ignored.
            this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
        }
        return v;
    }
}
