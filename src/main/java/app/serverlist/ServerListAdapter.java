/*
 * Binds server items to rows showing a flag, a name, a lock for paid servers and a selected mark.
 * Two observable properties, the selected server id and the premium flag, each call
 * notifyDataSetChanged when set, so changing either rebinds every row. Row taps go to the base
 * adapter's itemsRelay with the tapped item. The flag loader is taken from the app component when
 * the adapter is built.
 */
package app.serverlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.billing2.PaymentType;
import app.billing2.VpnServer;
import app.connection.ui.ClickListener;
import app.connection.ui.ItemAdapter;
import app.connection.ui.ItemViewHolder;
import app.di.ComponentHolder;
import app.di.DaggerAppComponent;
import app.rx.result.ObservableStateProperty;
import app.ui.flags.FlagImageLoader;

import com.calnonia.vpn.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty;

public  final class ServerListAdapter extends ItemAdapter<ServerListItem, ServerListAdapter.ServerViewHolder> {
    /**
     * Keys for the two state properties: index 0 is selectedId and index 1 is isPremium, and every
     * getter and setter must use the matching index.
     */
    public static final KProperty[] propertyDelegates;

    static {
        KProperty[] properties = new KProperty[2];
        PropertyReference1Impl selectedId = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ServerListAdapter.class), "selectedId", "getSelectedId()Ljava/lang/String;");
        Reflection.property1(selectedId);
        properties[0] = selectedId;
        PropertyReference1Impl isPremium = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ServerListAdapter.class), "isPremium", "isPremium()Z");
        Reflection.property1(isPremium);
        properties[1] = isPremium;
        propertyDelegates = properties;
    }


    public final Context context;

    public FlagImageLoader flagImageLoader;

    /**
     * True when the server's id equals the current selected id; with no selection the id is
     * compared against null.
     */
    public final boolean isSelected(VpnServer server) {
        return Intrinsics.areEqual(server.id, (String) selectedIdState.getValue(propertyDelegates[0]));
    }


    /**
     * Starts null; each set goes through NotifyUpdater and rebinds the whole list.
     */
    public final ObservableStateProperty selectedIdState;

    public final String getSelectedId() {
        return (String) selectedIdState.getValue(propertyDelegates[0]);
    }

    public final void setSelectedId(String selectedId) {
        selectedIdState.setValue(propertyDelegates[0], selectedId);
    }

    public final boolean isPremium() {
        return (Boolean) isPremiumState.getValue(propertyDelegates[1]);
    }

    public final void setPremium(boolean isPremium) {
        isPremiumState.setValue(propertyDelegates[1], isPremium);
    }

    @Override
    public ServerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to parent, because the list attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_server, parent, false);
        return new ServerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ServerViewHolder holder, int position) {
        // Items come from the base adapter's items property; position must lie within that list.
        List<ServerListItem> items = (List<ServerListItem>) itemsProperty.getValue(properties[0]);
        holder.bind(items.get(position));
    }


    /**
     * Starts false, so rows show locks on paid servers until the screen reports premium.
     */
    public final ObservableStateProperty isPremiumState;


    public ServerListAdapter(Context context) {
        super();
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        // The updaters are built before the properties that call them, and each takes this adapter
        // as its receiver.
        Function0 updater = new NotifyUpdater(this);
        Intrinsics.checkParameterIsNotNull(updater, "updater");
        this.selectedIdState = new ObservableStateProperty(null, updater);
        Boolean initialPremium = false;
        Function0 premiumUpdater = new PremiumUpdater(this);
        Intrinsics.checkParameterIsNotNull(premiumUpdater, "updater");
        this.isPremiumState = new ObservableStateProperty(initialPremium, premiumUpdater);


    // Requires ComponentHolder to hold a DaggerAppComponent when the adapter is created, otherwise
    // the cast throws.
    flagImageLoader=(((DaggerAppComponent) ComponentHolder.getComponent())).flagImageLoaderProvider.get();

    }

    /**
     * Bound reference to this adapter's notifyDataSetChanged; invoke calls it and returns Unit.
     */
    private static final class NotifyUpdater extends FunctionReference implements Function0 {
        NotifyUpdater(ServerListAdapter adapter) {
            super(0, adapter);
        }

        @Override
        public final String getName() {
            return "notifyDataSetChanged";
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(ServerListAdapter.class);
        }

        @Override
        public final String getSignature() {
            return "notifyDataSetChanged()V";
        }

        @Override
        public Object invoke
        () {
            ((ServerListAdapter) this.receiver).notifyDataSetChanged();
            return Unit.INSTANCE;
        }
    }

    /**
     * Behaves exactly like NotifyUpdater, as a separate instance for the premium property.
     */
    private static final class PremiumUpdater extends FunctionReference implements Function0 {
        PremiumUpdater(ServerListAdapter adapter) {
            super(0, adapter);
        }

        @Override
        public final String getName() {
            return "notifyDataSetChanged";
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(ServerListAdapter.class);
        }

        @Override
        public final String getSignature() {
            return "notifyDataSetChanged()V";
        }

        @Override
        public Object invoke
        () {
            ((ServerListAdapter) this.receiver).notifyDataSetChanged();
            return Unit.INSTANCE;
        }
    }

    /**
     * Inner class: bind reads the adapter's flag loader, premium flag, selection and itemsRelay,
     * so a row reflects the adapter's values at the moment it is bound.
     */
    public final class ServerViewHolder extends ItemViewHolder<ServerListItem> {
        public ServerViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
        }

        public final void bind(ServerListItem item) {
            VpnServer server = item.server;
            // Holders are reused, so every view, including the click listener, is set again on
            // each bind.
            flagImageLoader.loadFlag((ImageView) itemView.findViewById(R.id.ivFlag), server.countryCode);
            ((TextView) itemView.findViewById(R.id.tvName)).setText(server.name);
            // Locked as the main screen's flags are: a paid server for a user without premium.
            ImageView ivLock = itemView.findViewById(R.id.ivLock);
            // Example: a Rewarded server for a user without premium shows the lock with the play
            // icon; with premium, or for a Free server, the lock is gone.
            ivLock.setVisibility(!isPremium() && server.paymentType != PaymentType.Free ? View.VISIBLE : View.GONE);
            ivLock.setImageResource(server.paymentType == PaymentType.Premium ? R.drawable.ic_blocked : R.drawable.ic_play);
            // INVISIBLE rather than GONE keeps the mark's space, so rows do not shift when the
            // selection moves.
            itemView.findViewById(R.id.ivSelected).setVisibility(isSelected(server) ? View.VISIBLE : View.INVISIBLE);
            // A tap sends the row to itemsRelay, which the screen maps to SelectServer.
            itemView.setOnClickListener(new ClickListener(itemsRelay, item));
        }

    }
}
