/*
 * Shows the stored notifications as a vertical list of cards. Each card has a title, a message, a
 * date, a round image, a tinted background and an optional horizontal pager of images and YouTube
 * videos with dot indicators. onCreate loads the rows from DatabaseHelper into the shared
 * notifications list and then marks them read, so the cards show the read state from before that
 * call. While the screen is resumed, a broadcast receiver reloads the rows and puts any unseen
 * ones at the top. NotificationAdapter builds a SnapAdapter for each card's content, and tapping
 * an image opens its caption as a URI through ACTION_VIEW.
 */
package com.quarerix.docscanner.activitys;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.quarerix.docscanner.views.CircleImageView;
import com.quarerix.docscanner.views.ImageScroller;

import app.data.DatabaseHelper;
import app.data.model2.NotificationTable;
import app.pdf.info.ContentItem;
import app.pdf.info.ImageContent;
import app.pdf.info.PdfInfo;
import app.pdf.info.VideoContent;
import app.util.TitledActivity;

import in.insomniactech.proscanner.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class NotificationActivity extends TitledActivity {

    private static final String apiKeyPart = "YOUR_YOUTUBE_API_KEY_PART";

    private RecyclerView recyclerView;

    /**
     * Backing list for NotificationAdapter, which reads its size and rows straight from it. The
     * receiver inserts new rows at index 0.
     */
    private ArrayList<NotificationTable> notifications;

    private RelativeLayout emptyView;

    private DatabaseHelper dataManager;

    private LayoutInflater inflater;

    public BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Loads every stored row again; the loop below trims it down to the rows not yet in
            // the shown list.
            ArrayList<NotificationTable> nTables = getDataManager(NotificationActivity.this).getNotifications();

            // Rows already shown are dropped by row id, because the shown copies keep the read
            // state from before markNotificationsRead. Whatever remains is new. With 5 stored and
            // 3 shown, 2 remain and are put at the top. With nothing shown, every stored row is added.
            for (NotificationTable shown : getNotifications(NotificationActivity.this)) {
                // Counts down so that removing index k does not shift rows that are still to be
                // checked.
                for (int k = nTables.size() - 1; k >= 0; k--) {
                    if (nTables.get(k).getRowId() == shown.getRowId()) {
                        nTables.remove(k);
                    }
                }
            }
            if (nTables.size() > 0) {
                // we have something new...

                getNotifications(NotificationActivity.this).addAll(0, nTables);
                // The rows are added to the list before the adapter is told, because getItemCount
                // and binding read that same list. Scrolling to position 0 keeps the new cards in
                // view.
                getRecyclerView(NotificationActivity.this).scrollToPosition(0);
                getRecyclerView(NotificationActivity.this).getAdapter().notifyItemRangeInserted(0, nTables.size());
            }
        }
    };

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The tag is the ImageContent that SnapAdapter stores on the image container when
            // binding, so this listener only works on views tagged that way.
            ImageContent imageContent = (ImageContent) view.getTag();

            // The caption, not the image path, is what gets opened as a link.
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(imageContent.getCaption()));
            // If no app handles the URI, the tap is ignored.
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                // no app can open this caption
            }
        }
    };

    /**
     * Set once the receiver is registered in onResume, so onPause only unregisters a receiver that
     * was registered.
     */
    private boolean receiverRegistered = false;

    private void refreshData() {
        // Marks the stored notifications read in the database. It runs after the list was loaded
        // in onCreate, so the loaded copies keep their earlier read state.
        getDataManager(this).markNotificationsRead();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notification_layout);

        // Must be set before the getDataManager call below, which only returns this field.
        dataManager = DatabaseHelper.getInstance(this);
        notifications = getDataManager(this).getNotifications();
        inflater = getLayoutInflater();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setTitle(getString(R.string.notifications));

        emptyView = (RelativeLayout) findViewById(R.id.emptyShow);
        recyclerView  = (RecyclerView)  findViewById(R.id.folderRecycler);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);

        NotificationAdapter notificationAdapter = new NotificationAdapter();
        recyclerView.setAdapter(notificationAdapter);


        // The empty view is set here from the initial load; rows the receiver inserts later do not
        // change it.
        if (notifications.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);
        }

        refreshData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (receiverRegistered) {
            unregisterReceiver(notificationReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only broadcasts with this exact action reach the receiver, and only between onResume and
        // onPause.
        IntentFilter intentFilter = new IntentFilter("in.insomniactech.paperscanner.NOTIFICATION_RECIVED");
        registerReceiver(notificationReceiver, intentFilter);
        receiverRegistered = true;
    }


    public class NotificationViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout dotContainer;

        public CardView cardView;

        public TextView messageView, dateView, titleView;

        public LinearLayout sliderLayout;

        public ImageScroller imageRecycler;

        public CircleImageView clientImage;


        public NotificationViewHolder(View v) {
            super(v);

            dotContainer = (LinearLayout) v.findViewById(R.id.dotContainer);

            cardView = (CardView) v.findViewById(R.id.cardView);

            messageView  = (TextView) v.findViewById(R.id.message);
            dateView = (TextView) v.findViewById(R.id.date);

            titleView = (TextView) v.findViewById(R.id.title);

            sliderLayout = (LinearLayout)v.findViewById(R.id.slider);

            imageRecycler = (ImageScroller) v.findViewById(R.id.imageRecycler);
            clientImage = (CircleImageView) v.findViewById(R.id.client);
        }

    }

    public class NotificationAdapter extends RecyclerView.Adapter<NotificationViewHolder>{

        /**
         * One formatter per adapter, used during binding on the main thread. It prints the row's
         * created value as day, short month name and four-digit year.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");

        @Override
        public void onBindViewHolder(@NonNull  NotificationViewHolder viewHolder, int i) {

            // Any exception while binding, such as an author value Color.parseColor cannot read,
            // goes to the catch. The catch hides the pager and dots, and any texts set before the
            // failure stay as they were.
            try {
                NotificationTable notification = getNotifications(NotificationActivity.this).get(i);


                PdfInfo pdfDetails = notification.getTarget();

                // The title comes from getOwnerPassword, the message from getProducer, the round
                // image from getCreator and the card colour from getAuthor, all read from the
                // notification's target.
                viewHolder.titleView.setText(pdfDetails.getOwnerPassword());
                viewHolder.messageView.setText(pdfDetails.getProducer());
                viewHolder.dateView.setText(dateFormat.format(notification.getCreated()));

                Glide.with(viewHolder.clientImage).load(pdfDetails.getCreator())
                        .into(viewHolder.clientImage);

                // parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException for anything else.
                viewHolder.cardView.setCardBackgroundColor(Color.parseColor(pdfDetails.getAuthor()));

                if (pdfDetails.getContents().size() > 0) {
                    viewHolder.imageRecycler.setVisibility(View.VISIBLE);
                    viewHolder.imageRecycler.setHasFixedSize(true);
                    viewHolder.imageRecycler.setLayoutManager(new LinearLayoutManager(NotificationActivity.this,
                            RecyclerView.HORIZONTAL, false));

                    // A new SnapAdapter is made on every bind, so a recycled holder never keeps
                    // the previous card's content.
                    SnapAdapter snapAdapter = new SnapAdapter(pdfDetails.getContents(), i);
                    viewHolder.imageRecycler.setAdapter(snapAdapter);
                    // Old dots are cleared first because the holder may be recycled from a card
                    // with a different count. For example, 3 content items give 3 dots, with the
                    // first drawn as selected.
                    viewHolder.dotContainer.removeAllViews();
                    viewHolder.dotContainer.setVisibility(View.VISIBLE);
                    for(int k=0;k<pdfDetails.getContents().size();k++) {

                        View view = new View(NotificationActivity.this);
                        // Each dot is 10 by 10 pixels with 5 px side margins, so 3 dots take 3 ×
                        // 20 = 60 px across.
                        LinearLayout.LayoutParams linerLayoutParam = new LinearLayout.LayoutParams(10, 10);
                        linerLayoutParam.setMargins(5,0, 5 ,0);
                        view.setLayoutParams(linerLayoutParam);
                        view.setPadding(5,5,5,5);
                        if (k == 0) {
                            view.setBackgroundResource(R.drawable.snap_selected);
                        }else {
                            view.setBackgroundResource(R.drawable.snap_not_selected);
                        }

                        viewHolder.dotContainer.addView(view);
                    }

                    // Clearing the fling listener is needed because
                    // PagerSnapHelper.attachToRecyclerView throws IllegalStateException when the
                    // recycled RecyclerView already has a helper from an earlier bind.
                    viewHolder.imageRecycler.setOnFlingListener(null);
                    PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
                    pagerSnapHelper.attachToRecyclerView(viewHolder.imageRecycler);
                    viewHolder.imageRecycler.setPagerSnapHelper(pagerSnapHelper);
                    viewHolder.imageRecycler.setDostHolder(viewHolder.dotContainer);

                }else {
                    // With no content, the pager and dots are hidden and the fling listener is
                    // cleared, the same as in the failure path below.
                    viewHolder.imageRecycler.setVisibility(View.GONE);
                    viewHolder.imageRecycler.setOnFlingListener(null);
                    viewHolder.dotContainer.removeAllViews();
                    viewHolder.dotContainer.setVisibility(View.GONE);
                }

            }catch (Exception e) {
                viewHolder.imageRecycler.setVisibility(View.GONE);
                viewHolder.imageRecycler.setOnFlingListener(null);
                viewHolder.dotContainer.removeAllViews();
                viewHolder.dotContainer.setVisibility(View.GONE);
            }
        }

        @NonNull
        @Override
        public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            return new NotificationViewHolder(getInflater(NotificationActivity.this).inflate(R.layout.notification_view_holder,parent,false));
        }

        @Override
        public int getItemCount() {
            // The count comes from the shared list, so it includes rows the receiver has added.
            return getNotifications(NotificationActivity.this).size();
        }
    }


    public class SnapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The two view type numbers only need to differ from each other; getItemViewType returns
         * them and onCreateViewHolder tells them apart.
         */
        private static final int IMAGE_VIEW_TYPE = 1211;

        private static final int YOUTUBE_VIEW_TYPE = 1221;

        public ArrayList<ContentItem> items;

        public int position;

        public SnapAdapter(ArrayList<ContentItem> items, int position) {
            this.items = items;
            this.position = position;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

            // Binding chooses the holder by instanceof, while getItemViewType chooses the layout
            // by getType. An item of type IMAGE must therefore be an ImageContent and any other
            // item a VideoContent, or a cast here throws.
            if (items.get(i) instanceof ImageContent) {

                ImageViewHolder ivh = (ImageViewHolder) viewHolder;

                Glide.with(ivh.image).load(((ImageContent) items.get(i)).getPath()).into(ivh.image);
                ivh.container .setTag(items.get(i));
                // The shared itemClickListener reads the tag set just above to find the caption to
                // open.
                ivh.container .setOnClickListener(getItemClickListener(NotificationActivity.this));
            }else {

                final VideoContent videoContent = (VideoContent) items.get(i);

                YouTubeViewHolder yvh = (YouTubeViewHolder) viewHolder;

                // The player is initialized again on every bind; once that succeeds, the video is
                // cued rather than started.
                yvh.youtubePlayer.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean b) {
                        // the video id follows the '=' of the url when there is one
                        String[] parts = videoContent.getUrl().split("=");

                        // "watch?v=ID" gives "ID", and a url with no '=' is used whole. "v=ID&t=5"
                        // gives "ID", because text from the first '&' is dropped.
                        player.cueVideo((parts.length > 1 ? parts[1] : parts[0]).split("&")[0]);
                    }

                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {

                    }
                });

            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

            // Any view type other than IMAGE_VIEW_TYPE gets the YouTube layout.
            if (i == IMAGE_VIEW_TYPE) {
                return new ImageViewHolder(getInflater(NotificationActivity.this).inflate(R.layout.photo_view_holder,viewGroup,false));
            }else {
                return new YouTubeViewHolder(getInflater(NotificationActivity.this).inflate(R.layout.youtube_view_holder,viewGroup,false));
            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {

            if (items.get(position).getType() == ContentItem.Type.IMAGE) {
                return IMAGE_VIEW_TYPE;
            }else {
                return YOUTUBE_VIEW_TYPE;
            }
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public LinearLayout container ;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.imageView);
            container = (LinearLayout) itemView.findViewById(R.id.parent);
        }
    }

    public class YouTubeViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container ;

        public YouTubePlayerView youtubePlayer;

        public YouTubeViewHolder(@NonNull View itemView) {
            super(itemView);

            youtubePlayer = (YouTubePlayerView) itemView.findViewById(R.id.youtubeView);
            container = (LinearLayout) itemView.findViewById(R.id.parent);
        }
    }

    /**
     * These static accessors let the inner classes and listeners read the activity's fields
     * through NotificationActivity.this.
     */
    public static RecyclerView getRecyclerView(NotificationActivity notificationActivity) {
        return notificationActivity.recyclerView;
    }

    public static ArrayList<NotificationTable> getNotifications(NotificationActivity notificationActivity) {
        return notificationActivity.notifications;
    }

    public static DatabaseHelper getDataManager(NotificationActivity notificationActivity) {
        return notificationActivity.dataManager;
    }

    public static LayoutInflater getInflater(NotificationActivity notificationActivity) {
        return notificationActivity.inflater;
    }

    public static View.OnClickListener getItemClickListener(NotificationActivity notificationActivity) {
        return notificationActivity.itemClickListener;
    }
}
