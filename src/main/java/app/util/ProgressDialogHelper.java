/*
 * Builds a progress dialog around one inflated layout that holds a message, a spinner and a
 * container. The setters change those views directly and return this for chaining, while
 * cancelability is stored and applied only when showing. Each show builds a new AppCompat dialog
 * from the same builder and view. showDark and showLight preset the colors, set the message and
 * show.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.insomniactech.proscanner.R;

import androidx.appcompat.app.AlertDialog;

public class ProgressDialogHelper {
    private TextView messageView;
    private View view;
    private ProgressBar loader;
    private LinearLayout container;
    private Dialog dialog;
    private AlertDialog.Builder dialogBuilder;
    /**
     * Defaults to false, so the dialog cannot be dismissed by back or an outside touch unless set
     * first.
     */
    private boolean cancelable;

    public ProgressDialogHelper(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.progress_bar, null);
        initViews();
    }

    private void initViews() {
        messageView = (TextView) view.findViewById(R.id.msg);
        loader = (ProgressBar) view.findViewById(R.id.loader);
        container = (LinearLayout) view.findViewById(R.id.ll);
        // Created once and reused by every show call.
        dialogBuilder = new AlertDialog.Builder(view.getContext(), R.style.Theme_AppCompat_Dialog);

    }

    public void showDark(String msg) {
        setBackgroundColor(view.getResources().getColor(R.color.black));
        setSpinnerColor(view.getResources().getColor(R.color.white));
        setMessageColor(view.getResources().getColor(R.color.white));
        setMessage(msg);
        show();
    }

    /**
     * Only valid after show has run, since dialog is assigned there.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Reports false before the first show, when no dialog exists yet.
     */
    public boolean isShowing() {
        if (dialog != null)
            return dialog.isShowing();
        return false;
    }

    public void showLight(String msg) {
        setBackgroundColor(view.getResources().getColor(R.color.white));
        setSpinnerColor(view.getResources().getColor(R.color.black));
        setMessageColor(view.getResources().getColor(R.color.black));
        setMessage(msg);
        show();
    }

    public ProgressDialogHelper setBackgroundColor(int color) {
        container.setBackgroundColor(color);
        return this;
    }

    public ProgressDialogHelper setBackground(Drawable drawable) {
        // Adds 30 px padding on each side, which setBackgroundColor does not do.
        container.setBackgroundDrawable(drawable);
        container.setPadding(30, 30, 30, 30);
        return this;
    }

    public ProgressDialogHelper setCancelable(boolean e) {
        cancelable = e;
        return this;
    }


    public ProgressDialogHelper setMessage(String msg) {
        messageView.setText(msg);
        return this;
    }

    public ProgressDialogHelper setMessageColor(int color) {
        messageView.setTextColor(color);
        return this;
    }

    public ProgressDialogHelper setSpinnerColor(int color) {
        // Tints the indeterminate spinner with the single given color in every state.
        loader.setIndeterminateTintList(ColorStateList.valueOf(color));
        return this;
    }

    public void show() {
        // A view can have only one parent, so the view is detached from an earlier dialog before
        // being set on the new one.
        if (view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);
        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(cancelable);
        dialog = dialogBuilder.create();
        // A default ColorDrawable is transparent, so only the container's own background shows
        // around the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.show();
    }

}
