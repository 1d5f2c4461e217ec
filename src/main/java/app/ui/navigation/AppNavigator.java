/*
 * Routes screen changes and outside links for the app's fragments. Each in-app open method picks a
 * generated NavDirections object for its source screen and hands it to the public navigate. That
 * method acts only when the current destination can resolve the action. The private navigate then
 * turns the action into a destination id, merges default and supplied arguments, handles pop-only
 * actions and calls NavController.navigate. openMarketPage and openPrivacyPolicy bypass the graph
 * and start VIEW intents from the fragment's activity, and they do nothing when the fragment has
 * no activity.
 */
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

import androidx.navigation.NavAction;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.NavOptions;
import androidx.navigation.NavDirections;

import kotlin.jvm.internal.Intrinsics;

public final class AppNavigator {

    /**
     * Finds the NavController hosting navFragment and navigates only if the current destination
     * resolves the action id. Otherwise the call is dropped, for example on a repeated tap after
     * the first tap has already left the screen.
     */
    public final void navigate(@NonNull Fragment navFragment, @NonNull NavDirections directions) {
        Intrinsics.checkParameterIsNotNull(navFragment, "$this$findNavController");
        NavController navController = NavHostFragment.findNavController(navFragment);
        Intrinsics.checkExpressionValueIsNotNull(navController, "NavHostFragment.findNavController(this)");
        NavDestination currentDestination = navController.getCurrentDestination();

        // A null destination also counts as unresolved, so the call does nothing.
        if ((currentDestination != null ? currentDestination.getAction(directions.getActionId()) : null) != null) {
            // Passes the action id, not a destination id, and the private overload resolves it a
            // second time.
            navigate(navController, directions.getActionId(), directions.getArguments());
        }
    }

    /**
     * The info screen always opens the premium screen with the flag set to false.
     */
    public final void openPremiumScreen(@NonNull AppInfoFragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        navigate(fragment, AppInfoFragmentDirections.Companion.actionToPremium(false));
    }

    // Resolves the action against the current destination, merges its default arguments and navigates.
    private void navigate(@NonNull NavController navController, @IdRes int resId, @Nullable Bundle args) {
        NavDestination currentNode;
        // When there is no current destination the graph root is used, so actions defined on the
        // graph itself still resolve.
        if (navController.getCurrentDestination() == null) {
            currentNode = navController.getGraph();
        } else {
            currentNode = navController.getCurrentDestination();
        }
        if (currentNode == null) {
            throw new IllegalStateException("no current navigation node");
        }
        // If resId is not an action here, the else branch below treats it directly as a
        // destination id with no options.
        NavAction navAction = currentNode.getAction(resId);
        NavOptions navOptions;
        int destId;
        Bundle combinedArgs;
        if (navAction != null) {
            navOptions = navAction.getNavOptions();
            destId = navAction.getDestinationId();
            Bundle actionArgs = navAction.getDefaultArguments();
            // Default arguments are copied into a fresh Bundle, so merging the caller's arguments
            // never changes the action's own defaults.
            if (actionArgs != null) {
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
        // Caller arguments are added after the defaults, so a shared key takes the caller's value.
        // Example: defaults {a=1} and args {a=2, b=3} give {a=2, b=3}.
        if (args != null) {
            if (combinedArgs == null) {
                combinedArgs = new Bundle();
            }
            combinedArgs.putAll(args);
        }
        // An action whose destination is 0 can only pop the back stack. With popUpTo set, it pops
        // to that id, inclusive or not as the options say, and returns without navigating.
        if (destId == 0 && navOptions != null) {
            int popUpTo = navOptions.getPopUpTo();
            if (popUpTo != -1) {
                navController.popBackStack(popUpTo, navOptions.isPopUpToInclusive());
                return;
            }
        }
        // Reached when the destination is 0 and there is no popUpTo to act on.
        if (destId == 0) {
            throw new IllegalArgumentException("Destination id == 0 can only be used in conjunction with a valid navOptions.popUpTo");
        }
        // The destination is looked up in the enclosing graph, which is the current node itself if
        // it is a graph and otherwise its parent.
        NavGraph graph = currentNode instanceof NavGraph ? (NavGraph) currentNode : currentNode.getParent();
        NavDestination node = graph.findNode(destId);
        if (node == null) {
            // Ids are printed in hex, so 255 shows as 0xff. The message differs between an
            // action's target and a bare destination id.
            String dest = "0x" + Integer.toHexString(destId);
            if (navAction != null) {
                throw new IllegalArgumentException("Navigation destination " + dest + " referenced from action 0x" + Integer.toHexString(resId) + " cannot be found from the current destination " + currentNode);
            } else {
                throw new IllegalArgumentException("Navigation action/destination " + dest + " cannot be found from the current destination " + currentNode);
            }
        }
        // Navigates by destination id with the merged arguments and the action's options, or with
        // null options for a bare id.
        navController.navigate(destId, combinedArgs, navOptions);
    }

    public final void openPremiumScreen(@NonNull RewardFragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        navigate(fragment, RewardActions.Companion.actionToPremium(false));
    }

    public final void openPremiumScreen(@NonNull ServerListFragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        navigate(fragment, ServerListDirections.companion.toPremiumAction(false));
    }

    /**
     * Tries the store app through a market link for this package. If no activity handles that
     * link, it opens the store's web page for the same package instead.
     */
    public final void openMarketPage(@NonNull Fragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        Activity activity = fragment.getActivity();
        if (activity != null) {
            try {
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + activity.getPackageName())));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            }
        }
    }

    public final void openAppInfo(@NonNull ConnectionFragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        navigate(fragment, ConnectionFragmentDirections.companion.actionToAppInfo());
    }

    /**
     * Only the connection screen passes isUpsell through, while the other premium routes fix it to
     * false.
     */
    public final void openPremiumScreen(@NonNull ConnectionFragment fragment, boolean isUpsell) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        navigate(fragment, ConnectionFragmentDirections.companion.actionToPremium(isUpsell));
    }

    /**
     * Opens a fixed policy document in a hosted viewer through a VIEW intent. Unlike
     * openMarketPage, it has no fallback when no activity handles the intent.
     */
    public final void openPrivacyPolicy(@NonNull Fragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://docs.google.com/gview?embedded=true&url=https://app-site.example/static/privacy-policy.pdf")));
        }
    }

    public final void openRateScreen(@NonNull ConnectionFragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        navigate(fragment, ConnectionFragmentDirections.companion.actionToRate());
    }

    public final void openRewardScreen(@NonNull ConnectionFragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        navigate(fragment, ConnectionFragmentDirections.companion.actionToReward());
    }

    /**
     * Like the rate and reward routes, this is ignored if the connection screen is no longer the
     * current destination.
     */
    public final void openServerList(@NonNull ConnectionFragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        navigate(fragment, ConnectionFragmentDirections.companion.actionToServerList());
    }

}
