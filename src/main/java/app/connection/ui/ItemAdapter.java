package app.connection.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.rx.result.ObservableStateProperty;

import com.jakewharton.rxrelay2.PublishRelay;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * A [RecyclerView.Adapter] that makes it easy to:
 *
 *  1. Set initial items.
 *  2. Update items. It will handle calling [RecyclerView.Adapter.notifyDataSetChanged()] for
 *     you.
 *  3. Send events, this allows keeping all your event handling logic in your [ViewModel].
 */

public abstract class ItemAdapter<T, VH extends ItemViewHolder<T>> extends RecyclerView.Adapter<VH> {
    public final PublishRelay<T> itemsRelay;
    public final ObservableStateProperty itemsProperty;

    /**
     * The list starts empty, so getItemCount returns 0 until setItems is called.
     */
    public ItemAdapter() {
        this.itemsRelay = PublishRelay.create();
        Function0<Unit> updater;
        List<T> initialValue = CollectionsKt.emptyList();
        // Every change of the items re-renders the whole list.
        updater = () -> {
            notifyDataSetChanged();
            return Unit.INSTANCE;
        };
        this.itemsProperty = new ObservableStateProperty(initialValue, updater);
    }

    public final void setItems(List<? extends T> items) {
        // properties[0] is the "items" property reference built in the static block; it is passed
        // so the delegate can be keyed to that property.
        this.itemsProperty.setValue(properties[0], items);
    }

    @Override
    public int getItemCount() {
        // The stored value is always a List, the empty list or the one last given to setItems.
        return ((List) this.itemsProperty.getValue(properties[0])).size();
    }

    public static final KProperty[] properties;

    static {
        // Index 0 of properties must stay the items reference, because setItems and getItemCount
        // read it by position.
        MutablePropertyReference1Impl itemsReference = new MutablePropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(ItemAdapter.class), "items", "getItems()Ljava/util/List;");
        Reflection.mutableProperty1(itemsReference);
        properties = new KProperty[] {itemsReference};
    }

}
