/*
 * Caches the views of one scan list row. The constructor looks each view up by id once, so binding
 * code can use the public fields without calling findViewById again. Any id that is missing from
 * the inflated layout leaves its field null.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.insomniactech.proscanner.R;

public class ScanItemViewHolder  extends RecyclerView.ViewHolder
{
    public TextView nameView;
    public ImageView imageView;
    public ViewGroup touchList, parentView;

    public ScanItemViewHolder(View itemView)
    {
        super(itemView);
        touchList = itemView.findViewById(R.id.touchList);
        nameView = itemView.findViewById(R.id.name);
        imageView = itemView.findViewById(R.id.image);
        parentView = itemView.findViewById(R.id.parent);
    }
}
