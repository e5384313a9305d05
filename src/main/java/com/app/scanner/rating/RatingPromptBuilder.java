/*
 * The builder's setters only store values; show() reads two shared preferences, counts the launch,
 * and only past the threshold inflates the prompt and applies the stored resources. The Rate and
 * Later handlers write the same preferences that show() reads, which is how the prompt ends for
 * good or starts counting again. with() must be called before show(), since every step uses its
 * context or activity.
 */
package com.app.scanner.rating;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.util.AppUtils;

import in.insomniactech.proscanner.R;

/**
 * The "rate the app" prompt: each show() counts one launch, and once the count reaches the minimum
 * the prompt appears. "Rate" opens the store page and ends the prompts; "Later" starts the count
 * again.
 */
public class RatingPromptBuilder {
    /**
     * Shows counted since the last reset; show() raises it and Later sets it back to 0.
     */
    static final String LAUNCH_COUNT = "rating_launches";
    /**
     * Once true, show() returns at once and counts nothing more.
     */
    static final String DONE = "rating_done";

    /**
     * Left at 0 the first show() already reaches it, because the count is raised before the check.
     */
    private int minLaunchCount;
    private int iconColor;
    private int icon;
    private int titleColor;
    private int buttonColor;
    private int buttonTextColor;
    private String message;
    private Context context;
    private Activity activity;

    public static RatingPromptBuilder builder() {
        return new RatingPromptBuilder();
    }

    public RatingPromptBuilder setMinLaunchCount(int minLaunchCount) {
        this.minLaunchCount = minLaunchCount;
        return this;
    }

    public RatingPromptBuilder setIconColor(int iconColor) {
        this.iconColor = iconColor;
        return this;
    }

    public RatingPromptBuilder setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public RatingPromptBuilder setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public RatingPromptBuilder setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
        return this;
    }

    public RatingPromptBuilder setButtonTextColor(int buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
        return this;
    }

    public RatingPromptBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * The context the prompt is shown in and the activity that opens the store page.
     */
    public RatingPromptBuilder with(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        return this;
    }

    public void show() {
        // Checked before counting, so after Rate the launch count is never touched again.
        if (AppUtils.getPrefBoolean(context, DONE, false)) {
            return;
        }
        // Written before the threshold test: with a minimum of 3 the first two calls only store 1
        // and 2, the third shows the prompt, and every later call shows it too until a button is
        // pressed.
        int launches = AppUtils.getPrefInt(context, LAUNCH_COUNT, 0) + 1;
        AppUtils.commitIntPref(context, LAUNCH_COUNT, launches);
        if (launches < minLaunchCount) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.rating_prompt, null, false);
        ImageView iconView = view.findViewById(R.id.icon);
        iconView.setImageResource(icon);
        // The colour fields hold colour resource ids, resolved here through
        // ContextCompat.getColor; buttonColor doubles as the icon's background and the Later text
        // colour.
        iconView.setBackgroundColor(ContextCompat.getColor(context, buttonColor));
        iconView.setColorFilter(ContextCompat.getColor(context, iconColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        TextView messageView = view.findViewById(R.id.message);
        messageView.setText(message);
        messageView.setTextColor(ContextCompat.getColor(context, titleColor));
        TextView rate = view.findViewById(R.id.rate);
        rate.setBackgroundColor(ContextCompat.getColor(context, buttonColor));
        rate.setTextColor(ContextCompat.getColor(context, buttonTextColor));
        TextView later = view.findViewById(R.id.later);
        later.setTextColor(ContextCompat.getColor(context, buttonColor));
        // Not cancellable, so back or an outside touch cannot close it; only Rate or Later does.
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).setCancelable(false).create();
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the store page opens, so the prompt ends even if the user never
                // rates.
                AppUtils.commitBooleanPref(context, DONE, true);
                dialog.dismiss();
                String packageName = activity.getPackageName();
                try {
                    // The market scheme opens a store app; when no activity handles it, the same
                    // page is opened as a web link.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting to 0 means the prompt comes back only after another minLaunchCount
                // shows.
                AppUtils.commitIntPref(context, LAUNCH_COUNT, 0);
                dialog.dismiss();
            }
        });
        dialog.show();
        // The transparent window background leaves only the inflated layout visible around the
        // dialog.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
