package com.dorvetec.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list adapters: holds the shown items in mObjects, and sends a tap on a row to
 * the item click listener, when one is set. Subclasses create and fill the rows.
 *
 * @param <T>  the item type
 * @param <VH> the row holder type
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** The items shown, in order. */
    protected List<T> mObjects = new ArrayList<>();

    private OnItemClickListener<T> onItemClickListener;

    public BaseRecyclerViewAdapter() {
    }

    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(VH holder, int position);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindItemViewHolder(holder, position);
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(view -> {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClicked(adapterPosition, getItem(adapterPosition));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    /** Shows exactly the given items, replacing those shown before. */
    public void addAll(List<T> collection) {
        mObjects.clear();
        mObjects.addAll(collection);
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** A tap on the row at position, showing item. */
    public interface OnItemClickListener<T> {
        void onItemClicked(int position, T item);
    }
}
