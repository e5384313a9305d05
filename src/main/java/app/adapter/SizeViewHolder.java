/*
 * Holds one row of a size choice list: the touch area, the size label and a radio button. The
 * constructor finds each one by id and exposes it as a public field for binding code.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.insomniactech.proscanner.R;

public class SizeViewHolder extends RecyclerView.ViewHolder
{
   public ViewGroup touchList;
   public TextView sizeView;
   public RadioButton radioButton;
   public SizeViewHolder(View itemView)
   {
       super(itemView);
      touchList = itemView.findViewById(R.id.touchList);
      sizeView = itemView.findViewById(R.id.sizeTxt);
      radioButton = itemView.findViewById(R.id.radio);
   }
}
