/*
 * Builds the message view in code. A full-screen frame with a translucent black background takes
 * all touches and centers a white vertical card. The card holds the title, the message, an
 * optional five-star rating bar and one button per button spec. A button's click is reported to
 * InAppController first. Its actions then run in list order through one ActionManager shared by
 * every button of this view, each receiving the root view.
 */
package inapp2;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.moengage.inapp.internal.InAppController;
import com.moengage.widgets.MoERatingBar;

import sdk.messaging.inapp.internal.model.CampaignPayload;
import sdk.messaging.inapp.model.actions.Action;

/**
 * The in-app message view: a white card over a dimmed screen with the title, the message, the rating
 * widget (view id: widget id + 30000, as ActionManager finds it) and one button per action list.
 */
public final class ViewCampaignDisplay extends CampaignDisplay {

    public ViewCampaignDisplay(Activity activity, CampaignPayload campaignPayload, ViewCreationMeta viewCreationMeta) {
        super(activity, campaignPayload, viewCreationMeta);
    }

    @Override
    public View createView() {
        Activity activity = getActivity();
        CampaignPayload payload = getCampaignPayload();
        FrameLayout root = new FrameLayout(activity);
        // ARGB value: alpha 0x99 (153 of 255, about 60 percent) over black.
        root.setBackgroundColor(0x99000000);
        // Clickable, so taps on the dimmed area are handled by this frame instead of reaching the
        // views below it.
        root.setClickable(true);
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        // Converts 16 dp to pixels; for example, a density of 2.0 gives 32 px.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        card.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(activity);
        title.setText(payload.title);
        title.setTextColor(Color.BLACK);
        title.setTextSize(20);
        card.addView(title);
        TextView message = new TextView(activity);
        message.setText(payload.message);
        message.setTextColor(Color.DKGRAY);
        card.addView(message);
        // A widget id of -1 means the payload has no rating widget.
        if (payload.ratingWidgetId != -1) {
            MoERatingBar rating = new MoERatingBar(activity);
            // Example: rating widget id 5 gets view id 30005.
            rating.setId(payload.ratingWidgetId + 30000);
            rating.setNumStars(5);
            card.addView(rating, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ActionManager actionManager = new ActionManager();
        for (CampaignPayload.Button spec : payload.buttons) {
            Button button = new Button(activity);
            button.setText(spec.text);
            button.setOnClickListener(v -> {
                // Reported before the actions run, so an action that throws does not stop the
                // click from being recorded.
                InAppController.getInstance().onClicked(activity.getApplicationContext(), payload);
                for (Action action : spec.actions) actionManager.onActionPerformed(activity, root, action, payload);
            });
            card.addView(button);
        }
        // Full width and content height, centered in the frame.
        root.addView(card, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }
}
