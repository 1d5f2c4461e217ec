/*
 * Base view holder for ItemAdapter, typed by the item it shows.
 */
package app.connection.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemViewHolder<T> extends RecyclerView.ViewHolder {
    public ItemViewHolder(View view) {
        super(view);
    }
}
