package app.ui.navigation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.connection.presenter.ConnectionFragmentDirections;
import app.info.AppInfoFragmentDirections;
import app.reward.RewardActions;
import app.serverlist.ServerListDirections;

import com.calnonia.vpn.ui.connection.ConnectionFragment;
import com.calnonia.vpn.ui.info.AppInfoFragment;
import com.calnonia.vpn.ui.reward.RewardFragment;
import com.calnonia.vpn.ui.servers.ServerListFragment;

import androidx.navigation.NavDestination;
import androidx.navigation.NavDirections;

import kotlin.jvm.internal.Intrinsics;

public final class AppNavigator {

    /**
     * Navigates only if the graph knows the action id. An action that cannot be resolved is
     * dropped without an error instead of throwing.
     */
    public final void navigate(@NonNull Fragment navFragment, @NonNull NavDirections directions) {
        Intrinsics.checkParameterIsNotNull(navFragment, "$this$findNavController");
        NavController nhf = NavHostFragment.findNavController(navFragment);
        Intrinsics.checkExpressionValueIsNotNull(nhf, "NavHostFragment.findNavController(this)");
        NavDestination navGraph = nhf.getCurrentDestination();

        // A null graph also counts as unresolved, so the call does nothing.
        if ((navGraph != null ? navGraph.getAction(directions.getActionId()) : null) != null) {
            navigate(nhf, directions.getActionId(), directions.getArguments());
        }
    }

    public final void openPremiumScreen(@NonNull AppInfoFragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        navigate(fragment, AppInfoFragmentDirections.Companion.actionToPremium(false));
    }

    // Resolves the action against the current destination, merges its default arguments and navigates.
    private void navigate(@NonNull NavController nc, @IdRes int resId, @Nullable Bundle args) {
        nc.navigate(resId, args);
    }

    public final void openPremiumScreen(@NonNull RewardFragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        navigate(fragment, RewardActions.Companion.actionToPremium(false));
    }

    public final void openPremiumScreen(@NonNull ServerListFragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        navigate(fragment, ServerListDirections.companion.toPremiumAction(false));
    }

    public final void openMarketPage(@NonNull Fragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        Activity activity = fragment.getActivity();
        // With no attached activity the call does nothing.
        if (activity != null) {
            try {
                // Tries the market scheme first. If no activity handles it, the web store page is
                // opened instead.
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + activity.getPackageName())));
            } catch (ActivityNotFoundException e2) {
                // This second start is not caught; it can still throw if nothing handles the https
                // link.
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            }
        }
    }

    public final void openConnection(@NonNull ConnectionFragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        navigate(fragment, ConnectionFragmentDirections.companion.actionToAppInfo());
    }

    public final void openConnection(@NonNull ConnectionFragment fragment, boolean isVpnTurnedOff) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        navigate(fragment, ConnectionFragmentDirections.companion.actionToPremium(isVpnTurnedOff));
    }

    public final void openPrivacyPolicy(@NonNull Fragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://docs.google.com/gview?embedded=true&url=https://app-site.example/static/privacy-policy.pdf")));
        }
    }

    public final void openConnectionB(@NonNull ConnectionFragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        navigate(fragment, ConnectionFragmentDirections.companion.actionToRate());
    }

    public final void openConnectionC(@NonNull ConnectionFragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        navigate(fragment, ConnectionFragmentDirections.companion.actionToReward());
    }

    public final void openConnectionD(@NonNull ConnectionFragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        navigate(fragment, ConnectionFragmentDirections.companion.actionToServerList());
    }

}
