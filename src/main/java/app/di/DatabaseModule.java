package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.room.Room;

import com.calnonia.vpn.local.db.VpnDatabase;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import app.data.migration.ServerPaymentTypeMigration;
import app.data.migration.SubscriptionTrialMigration;

public final class DatabaseModule {

    public final VpnDatabase provideVpnDatabase(Context context) {
        // Both migrations are registered. Left at the builder's defaults: automatic journal mode,
        // and one IO executor for both query and transaction work.
        return Room.databaseBuilder(context, VpnDatabase.class, "vpn-database")
                .addMigrations(SubscriptionTrialMigration.INSTANCE, ServerPaymentTypeMigration.INSTANCE)
                .build();
    }

    public final SharedPreferences providePreferences(Context context) {
        // The file name is the package name plus "_preferences", opened private to the app.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public final RxSharedPreferences provideRxPreferences(SharedPreferences prefs) {
        return RxSharedPreferences.create(prefs);
    }

}
