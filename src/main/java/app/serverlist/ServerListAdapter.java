package app.serverlist;

import android.content.Context;
import android.view.View;

import app.billing2.VpnServer;
import app.connection.ui.ItemAdapter;
import app.connection.ui.ItemViewHolder;
import app.di.ComponentHolder;
import app.di.DaggerAppComponent;
import app.rx.result.ObservableStateProperty;
import app.ui.flags.FlagImageLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty;

/**
 * Server list adapter holding the selected id and premium flag; changing either redraws every row.
 */
public  final class ServerListAdapter extends ItemAdapter<ServerListItem, ServerListAdapter.ServerViewHolder> {
    /**
     * Property references for the two observable states; index 0 is selectedId and index 1 is
     * isPremium.
     */
    public static final KProperty[] propertyDelegates;

    static {
        KProperty[] properties = new KProperty[2];
        PropertyReference1Impl selectedId = new PropertyReference1Impl(Reflection.a(ServerListAdapter.class), "selectedId", "getSelectedId()Ljava/lang/String;");
        Reflection.a.a(selectedId);
        properties[0] = selectedId;
        PropertyReference1Impl isPremium = new PropertyReference1Impl(Reflection.a(ServerListAdapter.class), "isPremium", "isPremium()Z");
        Reflection.a.a(isPremium);
        properties[1] = isPremium;
        propertyDelegates = properties;
    }


    public final Context context;

    public FlagImageLoader settings;

    public final boolean isSelected(VpnServer server) {
        // A row is selected when its server id equals the stored id; with no id stored, no row is
        // selected.
        return Intrinsics.a((Object) server.id, (Object) (String) selectedIdState.getValue(propertyDelegates[0]));
    }


    public final ObservableStateProperty selectedIdState;


    public final ObservableStateProperty isPremiumState;


    public ServerListAdapter(Context context) {
        super();
        Intrinsics.d(context, "context");
        this.context = context;
        Function0 updater = new NotifyUpdater(this);
        Intrinsics.d(updater, "updater");
        // Starts with no selected id; each change calls notifyDataSetChanged.
        this.selectedIdState = new ObservableStateProperty(null, updater);
        Boolean bool = false;
        Function0 updater2 = new PremiumUpdater(this);
        Intrinsics.d(updater2, "updater");
        // Starts as not premium; each change also redraws the whole list.
        this.isPremiumState = new ObservableStateProperty(bool, updater2);


    settings=(((DaggerAppComponent) ComponentHolder.getComponent())).flagImageLoaderProvider.get();

    }

    /**
     * Bound reference to this adapter's notifyDataSetChanged, run when the selected id changes.
     */
    private static final class NotifyUpdater extends FunctionReference implements Function0 {
        NotifyUpdater(ServerListAdapter adapter) {
            super(0, adapter);
        }

        @Override
        public final String e() {
            return "notifyDataSetChanged";
        }

        @Override
        public final KDeclarationContainer f() {
            return Reflection.a(ServerListAdapter.class);
        }

        @Override
        public final String g() {
            return "notifyDataSetChanged()V";
        }

        @Override
        public Object a
        () {
            ((ServerListAdapter) this.b).notifyDataSetChanged();
            return Unit.a;
        }
    }

    /**
     * Same full redraw as NotifyUpdater, run when the premium flag changes.
     */
    private static final class PremiumUpdater extends FunctionReference implements Function0 {
        PremiumUpdater(ServerListAdapter adapter) {
            super(0, adapter);
        }

        @Override
        public final String e() {
            return "notifyDataSetChanged";
        }

        @Override
        public final KDeclarationContainer f() {
            return Reflection.a(ServerListAdapter.class);
        }

        @Override
        public final String g() {
            return "notifyDataSetChanged()V";
        }

        @Override
        public Object a
        () {
            ((ServerListAdapter) this.b).notifyDataSetChanged();
            return Unit.a;
        }
    }

    public final class ServerViewHolder extends ItemViewHolder<ServerListItem> {
        public ServerViewHolder(View view) {
            super(view);
            Intrinsics.d(view, "view");
        }

    }
}
