package app.ui.settings;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quarerix.docscanner.settings.SubSettingScreen;

import in.insomniactech.proscanner.R;

public class WebHelpFragment extends Fragment implements SubSettingScreen.BackPressHandler {
    private WebView webView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater i, @Nullable ViewGroup c, @Nullable Bundle s) {
        View view = i.inflate(R.layout.web_view_activity, c, false);
        webView = view.findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                getActivity().setTitle(view.getTitle());
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //refuse pages with certificate errors
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        String feedbackUrl = getActivity().getIntent().getStringExtra("feedback_topic");
        int title = getActivity().getIntent().getIntExtra("title", 0);
        if (title != 0) {
            getActivity().setTitle(title);
        }
        String url = feedbackUrl != null ? feedbackUrl : "https://scanner-help.example/";
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        return view;
    }


    @Override
    public void handleBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    public boolean canHandleBack() {
        return webView.canGoBack();
    }
}
