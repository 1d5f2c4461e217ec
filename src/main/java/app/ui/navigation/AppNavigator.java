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

import f.q.d;
import f.q.n_2;
import f.q.o_2;
import f.q.u;

import l.p.c.h_2;

public final class AppNavigator {

    /**
     * Navigates only if the graph knows the action id. An action that cannot be resolved is
     * dropped without an error instead of throwing.
     */
    public final void navigate(@NonNull Fragment navFragment, @NonNull o_2 directions) {
        h_2.d(navFragment, "$this$findNavController");
        NavController nhf = NavHostFragment.a(navFragment);
        h_2.a(nhf, "NavHostFragment.findNavController(this)");
        n_2 navGraph = nhf.b();

        // A null graph also counts as unresolved, so the call does nothing.
        if ((navGraph != null ? navGraph.c(directions.b()) : null) != null) {
            navigate(nhf, directions.b(), directions.a());
        }
    }

    public final void openAppInfo(@NonNull AppInfoFragment fragment) {
        h_2.d(fragment, "fragment");
        navigate(fragment, AppInfoFragmentDirections.Companion.openAppInfo(false));
    }

    // Resolves the action against the current destination, merges its default arguments and navigates.
    private void navigate(@NonNull NavController nc, @IdRes int resId, @Nullable Bundle args) {
        n_2 currentNode;
        // With an empty back stack the graph itself is the current node; otherwise the top entry's
        // destination is used.
        if (nc.h.isEmpty()) {
            currentNode = nc.d;
        } else {
            currentNode = nc.h.getLast().a;
        }
        if (currentNode == null) {
            throw new IllegalStateException("no current navigation node");
        }
        d navAction = currentNode.c(resId);
        u navOptions;
        int destId;
        Bundle combinedArgs;
        // If the action resolves, its destination, options and default arguments apply. Otherwise
        // resId is treated as a destination id with no options.
        if (navAction != null) {
            navOptions = navAction.b;
            destId = navAction.a;
            Bundle actionArgs = navAction.c;
            if (actionArgs != null) {
                // The action defaults are copied into a new Bundle so the merge never changes the
                // action's own bundle.
                combinedArgs = new Bundle();
                combinedArgs.putAll(actionArgs);
            } else {
                combinedArgs = null;
            }
        } else {
            destId = resId;
            navOptions = null;
            combinedArgs = null;
        }
        if (args != null) {
            if (combinedArgs == null) {
                combinedArgs = new Bundle();
            }
            // Caller arguments go in after the defaults, so a key present in both takes the
            // caller's value.
            combinedArgs.putAll(args);
        }
        // Destination 0 with a popUpTo of something other than -1 means pop only, navigating to
        // nothing.
        if (destId == 0 && navOptions != null) {
            int popUpTo = navOptions.b;
            if (popUpTo != -1) {
                nc.a(popUpTo, navOptions.e());
                return;
            }
        }
        if (destId == 0) {
            throw new IllegalArgumentException("Destination id == 0 can only be used in conjunction with a valid navOptions.popUpTo");
        }
        // The destination has to be found from the current node; each of the two messages below
        // names the id that failed.
        n_2 node = nc.a(destId);
        if (node == null) {
            String dest = n_2.a(nc.a, destId);
            if (navAction != null) {
                throw new IllegalArgumentException("Navigation destination " + dest + " referenced from action " + n_2.a(nc.a, resId) + " cannot be found from the current destination " + currentNode);
            } else {
                throw new IllegalArgumentException("Navigation action/destination " + dest + " cannot be found from the current destination " + currentNode);
            }
        }
        nc.a(node, combinedArgs, navOptions, null);
    }

    public final void openReward(@NonNull RewardFragment fragment) {
        h_2.d(fragment, "fragment");
        navigate(fragment, RewardActions.Companion.openReward(false));
    }

    public final void openServerList(@NonNull ServerListFragment fragment) {
        h_2.d(fragment, "fragment");
        navigate(fragment, ServerListDirections.companion.openServerList(false));
    }

    public final void openMarketPage(@NonNull Fragment fragment) {
        h_2.d(fragment, "fragment");
        Activity activity = fragment.e();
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
        h_2.d(fragment, "fragment");
        navigate(fragment, ConnectionFragmentDirections.companion.openConnection());
    }

    public final void openConnection(@NonNull ConnectionFragment fragment, boolean isVpnTurnedOff) {
        h_2.d(fragment, "fragment");
        navigate(fragment, ConnectionFragmentDirections.companion.openConnection(isVpnTurnedOff));
    }

    public final void openPrivacyPolicy(@NonNull Fragment fragment) {
        h_2.d(fragment, "fragment");
        Activity activity = fragment.e();
        if (activity != null) {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://docs.google.com/gview?embedded=true&url=https://app-site.example/static/privacy-policy.pdf")));
        }
    }

    public final void openConnectionB(@NonNull ConnectionFragment fragment) {
        h_2.d(fragment, "fragment");
        navigate(fragment, ConnectionFragmentDirections.companion.openConnectionB());
    }

    public final void openConnectionC(@NonNull ConnectionFragment fragment) {
        h_2.d(fragment, "fragment");
        navigate(fragment, ConnectionFragmentDirections.companion.openConnectionC());
    }

    public final void openConnectionD(@NonNull ConnectionFragment fragment) {
        h_2.d(fragment, "fragment");
        navigate(fragment, ConnectionFragmentDirections.companion.openConnectionD());
    }

}
