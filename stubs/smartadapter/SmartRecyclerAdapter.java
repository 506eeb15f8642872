/*
 * Stand-in for the adapter of the smart-recycler-adapter library, which no registry here serves: only
 * what this app calls. It shows a list of items in a RecyclerView, each through the view holder mapped
 * to its class; the holder is built by its public constructor taking a View, given the parent.
 */
package smartadapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import smartadapter.viewholder.SmartViewHolder;

public class SmartRecyclerAdapter extends RecyclerView.Adapter<SmartViewHolder> {
    private final List<?> items;
    private final List<Class<?>> itemClasses = new ArrayList<>();
    private final List<Class<? extends SmartViewHolder>> holderClasses = new ArrayList<>();

    private SmartRecyclerAdapter(List<?> items) {
        this.items = items;
    }

    public static SmartRecyclerAdapter items(List<?> items) {
        return new SmartRecyclerAdapter(items);
    }

    public SmartRecyclerAdapter map(Class<?> itemClass, Class<? extends SmartViewHolder> holderClass) {
        itemClasses.add(itemClass);
        holderClasses.add(holderClass);
        return this;
    }

    public SmartRecyclerAdapter into(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
        return this;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        for (int i = 0; i < itemClasses.size(); i++) {
            if (itemClasses.get(i).isInstance(item)) return i;
        }
        throw new IllegalStateException("No view holder mapped for " + item.getClass());
    }

    @NonNull
    @Override
    public SmartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try {
            return holderClasses.get(viewType).getConstructor(android.view.View.class).newInstance(parent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull SmartViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public void onViewRecycled(@NonNull SmartViewHolder holder) {
        holder.unbind();
    }
}
