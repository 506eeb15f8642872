/*
 * Stand-in for the view holder base class of the smart-recycler-adapter library, which no registry here
 * serves: only what this app calls, on AndroidX RecyclerView.
 */
package smartadapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SmartViewHolder<T> extends RecyclerView.ViewHolder {

    public SmartViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T item);

    public abstract void unbind();
}
