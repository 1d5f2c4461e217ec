/*
 * Drives a dialog that offers premium subscription plans: it turns taps, picker selections and the
 * back key into presenter events, and it redraws the screen from each view state the presenter
 * emits. uiEvents merges the clicks of the close, retry, purchase and description views with
 * picker selections and with a relay that the dialog's key listener feeds. render switches the
 * screen between loading, error and plan content, and shows the trial perk when the selected plan
 * has a trial. handleMessage carries out one-shot effects: dismissing, toasts, opening the store's
 * subscriptions page and starting the timer. Views are looked up through findCachedView, whose map
 * is emptied in onDestroyView. Several sizes, strings and button states are computed lazily on
 * first use, so they need an attached context and, for the title width, a created view.
 */
package com.calnonia.vpn.ui.premium;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavArgsLazy;

import app.res.ids.ViewIds;
import app.billing2.PremiumSubscription;
import app.connection.ui.BaseDialogFragment;
import app.premium.FunctionWrapper;
import app.premium.PremiumFragmentArgs;
import app.premium.PremiumPresenter;

import com.calnonia.vpn.R;
import com.calnonia.vpn.ui.view.ConnectionButton;
import com.calnonia.vpn.ui.view.SubscriptionPicker;
import com.calnonia.vpn.ui.view.TimerView;
import com.jakewharton.rxbinding3.view.RxView;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * The type arguments tie the fragment to the presenter's view state, event, effect and presenter
 * types. The base class gets the presenter class, its factory and the layout through the
 * overridden getters below.
 */
public final class PremiumFragment extends BaseDialogFragment<PremiumPresenter.ViewState, PremiumPresenter.PremiumEvent,
        PremiumPresenter.Effect, PremiumPresenter> {

    /**
     * Maps a view id to the view found for it in the current hierarchy. The map is created on the
     * first lookup and emptied when the view is destroyed. An id that is not found is stored as
     * null and searched again on the next call.
     */
    public HashMap<Integer, View> viewCache;

    @Override
    public Class<PremiumPresenter> getViewModelClass() {
        return viewModelClass;
    }

    public final Class<PremiumPresenter> viewModelClass = PremiumPresenter.class;

    /**
     * Builds the presenter from the navigation arguments and passes on their isUpsell flag.
     * Reading argsLazy here throws IllegalStateException if the fragment was created without an
     * arguments bundle.
     */
    public final Function0<PremiumPresenter> viewModelFactory = new Function0<PremiumPresenter>() {
        @Override
        public PremiumPresenter invoke() {
            return new PremiumPresenter(((PremiumFragmentArgs) PremiumFragment.this.argsLazy.getValue()).isUpsell);
        }
    };

    @Override
    public Function0<PremiumPresenter> getViewModelFactory() {
        return viewModelFactory;
    }

    public final int layoutId = R.layout.fragment_premium;

    @Override
    public int getLayoutRes() {
        return layoutId;
    }

    /**
     * Parses the fragment's arguments into PremiumFragmentArgs on first access. The bundle
     * supplier throws instead of returning null, so a missing bundle shows up at once and not as a
     * later null dereference.
     */
    public final NavArgsLazy<PremiumFragmentArgs> argsLazy = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(PremiumFragmentArgs.class),
            new Function0<Bundle>() {
        @Override
        public Bundle invoke() {
            Bundle bundle = PremiumFragment.this.getArguments();
            if (bundle == null) {
                throw new IllegalStateException("Fragment " + PremiumFragment.this + " has null arguments");
            }
            return bundle;
        }
    });

    /**
     * This label is used only to measure the title width. It is loaded on first use, so the
     * fragment must be attached by then.
     */
    public final Lazy purchaseButtonText$delegate = LazyKt.lazy(new Function0<String>() {
        @Override
        public final String invoke() {
            return PremiumFragment.this.getString(R.string.purchase);
        }
    });

    /**
     * Pixel sizes read from dimension resources on first access. requireContext throws if the
     * fragment is not attached at that moment, so these values must not be read before attachment.
     */
    public final Lazy sideInset$delegate = LazyKt.lazy(new Function0<Integer>() {
        @Override
        public final Integer invoke() {
            Context context = PremiumFragment.this.requireContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
            return context.getResources().getDimensionPixelSize(R.dimen.d3);
        }
    });

    public final Lazy innerInset$delegate = LazyKt.lazy(new Function0<Integer>() {
        @Override
        public final Integer invoke() {
            Context context = PremiumFragment.this.requireContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
            return context.getResources().getDimensionPixelSize(R.dimen.d2);
        }
    });

    public final Lazy strokeWidth$delegate = LazyKt.lazy(new Function0<Integer>() {
        @Override
        public final Integer invoke() {
            Context context = PremiumFragment.this.requireContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
            return context.getResources().getDimensionPixelSize(R.dimen.border_width_thin);
        }
    });

    /**
     * Fixed horizontal room added to the purchase button: twice the side inset, twice the inner
     * inset and one stroke width. With, say, 24, 16 and 2 px, this is 48 + 32 + 2 = 82 px.
     */
    public final Lazy buttonWidthPadding$delegate = LazyKt.lazy(new Function0<Integer>() {
        @Override
        public final Integer invoke() {
            return ((Number) sideInset$delegate.getValue()).intValue() * 2
                    + ((Number) innerInset$delegate.getValue()).intValue() * 2
                    + ((Number) strokeWidth$delegate.getValue()).intValue();
        }
    });

    /**
     * Width in pixels of the purchase label, drawn with the title view's paint. The view must
     * exist first; before that, findCachedView returns null and the not-null check throws. The
     * value is computed once, so a later change to the title's text size is not reflected.
     */
    public final Lazy titleTextWidth$delegate = LazyKt.lazy(new Function0<Integer>() {
        @Override
        public final Integer invoke() {
            TextView textView = (TextView) PremiumFragment.this.findCachedView(ViewIds.tvPurchaseTitle);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tvPurchaseTitle");
            return (int) textView.getPaint().measureText((String) purchaseButtonText$delegate.getValue());
        }
    });

    public final Lazy retryButtonText$delegate = LazyKt.lazy(new Function0<String>() {
        @Override
        public final String invoke() {
            return PremiumFragment.this.getString(R.string.retry_button_title);
        }
    });

    /**
     * The colour is resolved once and shared by both button states.
     */
    public final Lazy accentColor$delegate = LazyKt.lazy(new Function0<Integer>() {
        @Override
        public final Integer invoke() {
            Context context = PremiumFragment.this.requireContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
            return ContextCompat.getColor(context, R.color.purpleish_blue);
        }
    });

    /**
     * Drawable ids shared by the retry and default button states.
     */
    public final int reloadIconRes = R.drawable.ic_reload;
    public final int purpleButtonRes = R.drawable.bg_button_purple;
    /**
     * Carries events that do not come from a view click; the dialog's key listener pushes
     * BackClicked into it. uiEvents merges it with the other sources, and as a relay it never ends
     * with an error.
     */
    public final PublishRelay<PremiumPresenter.PremiumEvent> uiEvents = PublishRelay.create();

    /**
     * Button state used once a load has ended, whether plans arrived or loading failed. It carries
     * the retry label and false as its last flag.
     */
    public final Lazy retryButtonState$delegate = LazyKt.lazy(new Function0<ConnectionButton.State>() {
        @Override
        public final ConnectionButton.State invoke() {
            String retryButtonText = (String) retryButtonText$delegate.getValue();
            Intrinsics.checkExpressionValueIsNotNull(retryButtonText, "retryButtonText");
            return new ConnectionButton.State(retryButtonText, getPurpleButtonRes(PremiumFragment.this),
                    getAccentColor(PremiumFragment.this), getReloadIconRes(PremiumFragment.this), false);
        }
    });

    /**
     * These static accessors let the nested callbacks in render and the lazy initialisers reach
     * the delegated values.
     */
    public static final ConnectionButton.State getRetryButtonState(PremiumFragment fragment) {
        return (ConnectionButton.State) fragment.retryButtonState$delegate.getValue();
    }

    /**
     * Button state used while plans are loading. It matches the retry state except for an empty
     * label and true as its last flag.
     */
    public final Lazy defaultButtonState$delegate = LazyKt.lazy(new Function0<ConnectionButton.State>() {
        @Override
        public final ConnectionButton.State invoke() {
        return new ConnectionButton.State("", getPurpleButtonRes(PremiumFragment.this), getAccentColor(PremiumFragment.this),
                getReloadIconRes(PremiumFragment.this), true);
        }
    });

    public static final int getAccentColor(PremiumFragment fragment) {
        return ((Number) fragment.accentColor$delegate.getValue()).intValue();
    }

    public static final int getPurpleButtonRes(PremiumFragment fragment) {
        return fragment.purpleButtonRes;
    }

    public static final int getReloadIconRes(PremiumFragment fragment) {
        return fragment.reloadIconRes;
    }

    /**
     * Builds the single event stream for the presenter from six sources. Each call subscribes new
     * click streams to the views found at that moment, so it must run after the view is created; a
     * missing view makes a not-null check throw.
     */
    @Override
    public Observable<PremiumPresenter.PremiumEvent> uiEvents() {
        ObservableSource[] sources = new ObservableSource[6];
        sources[0] = uiEvents;
        // Each picker position becomes a SelectIndex event carrying the same index.
        Observable<Integer> selectionChanges = ((SubscriptionPicker) findCachedView(ViewIds.subscriptionPicker)).selectionChanges();
        sources[1] = selectionChanges.map(new FunctionWrapper(new Function1() {
            @Override
            public Object invoke(Object o) {
                return new PremiumPresenter.PremiumEvent.SelectIndex(((Number) o).intValue());
            }
        }));
        ImageView btnClose = (ImageView) findCachedView(ViewIds.btnClose);
        Intrinsics.checkExpressionValueIsNotNull(btnClose, "btnClose");
        Observable<Unit> closeClicks = RxView.clicks(btnClose);
        ImageView btnErrorClose = (ImageView) findCachedView(ViewIds.btnErrorClose);
        Intrinsics.checkExpressionValueIsNotNull(btnErrorClose, "btnErrorClose");
        // The header close button and the close button on the error screen both send the same
        // CloseClicked event.
        sources[2] = Observable.merge(closeClicks, RxView.clicks(btnErrorClose)).map(new Function<Unit, PremiumPresenter.PremiumEvent>() {
            @Override
            public PremiumPresenter.PremiumEvent apply(Unit o) {
                Intrinsics.checkParameterIsNotNull(o, "it");
                return PremiumPresenter.PremiumEvent.CloseClicked.INSTANCE;
            }
        });
        ConnectionButton btnRetry = (ConnectionButton) findCachedView(ViewIds.btnRetry);
        Intrinsics.checkExpressionValueIsNotNull(btnRetry, "btnRetry");
        sources[3] = RxView.clicks(btnRetry).map(new Function<Unit, PremiumPresenter.PremiumEvent>() {
            @Override
            public PremiumPresenter.PremiumEvent apply(Unit o) {
                Intrinsics.checkParameterIsNotNull(o, "it");
                return PremiumPresenter.PremiumEvent.RetryClicked.INSTANCE;
            }
        });
        ConstraintLayout btnPurchase = (ConstraintLayout) findCachedView(ViewIds.btnPurchase);
        Intrinsics.checkExpressionValueIsNotNull(btnPurchase, "btnPurchase");
        // The current activity is captured at tap time and passed with Subscribe.
        sources[4] = RxView.clicks(btnPurchase).map(new Function<Unit, PremiumPresenter.PremiumEvent>() {
            @Override
            public PremiumPresenter.PremiumEvent apply(Unit o) {
                Intrinsics.checkParameterIsNotNull(o, "it");
                // requireActivity throws if the fragment is no longer attached when the click
                // arrives.
                FragmentActivity activity = PremiumFragment.this.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                return new PremiumPresenter.PremiumEvent.Subscribe(activity);
            }
        });
        TextView tvTrialDescription = (TextView) findCachedView(ViewIds.tvTrialDescription);
        Intrinsics.checkExpressionValueIsNotNull(tvTrialDescription, "tvTrialDescription");
        Observable<Unit> trialDescriptionClicks = RxView.clicks(tvTrialDescription);
        TextView tvCancelDescription = (TextView) findCachedView(ViewIds.tvCancelDescription);
        Intrinsics.checkExpressionValueIsNotNull(tvCancelDescription, "tvCancelDescription");
        // A tap on either the trial description or the cancellation description sends
        // PlayStoreOpened.
        sources[5] = Observable.merge(trialDescriptionClicks, RxView.clicks(tvCancelDescription)).map(new Function<Unit, PremiumPresenter.PremiumEvent>() {
            @Override
            public PremiumPresenter.PremiumEvent apply(Unit o) {
                Intrinsics.checkParameterIsNotNull(o, "it");
                return PremiumPresenter.PremiumEvent.PlayStoreOpened.INSTANCE;
            }
        });
        // Events from all six sources are passed on in the order they arrive.
        Observable merged = Observable.mergeArray(sources);
        Intrinsics.checkExpressionValueIsNotNull(merged, "Observable.mergeArray(\n \u2026toreSubscriptions }\n    )");
        return merged;
    }

    // Sizes the purchase button to fit the widest price or the title, whichever is wider
    public final void adjustPurchaseWidth(List<PremiumSubscription> list) {

        // maxWidth stays 0 for an empty list, so then the title width alone decides the size.
        int maxWidth = 0;
        Iterator<PremiumSubscription> iterator = list.iterator();

        while (iterator.hasNext()) {
            PremiumSubscription subscription = iterator.next();
            // Every price is measured with the price view's paint, and render later writes the
            // selected price into that same view.
            TextView priceView = (TextView) findCachedView(ViewIds.tvPurchasePrice);
            Intrinsics.checkExpressionValueIsNotNull(priceView, "tvPurchasePrice");
            int width = (int) priceView.getPaint().measureText(subscription.totalPrice);
            if (width > maxWidth) {
                maxWidth = width;
            }
        }
        View purchaseButton = (ConstraintLayout) findCachedView(ViewIds.btnPurchase);
        Intrinsics.checkExpressionValueIsNotNull(purchaseButton, "btnPurchase");
        int padding = ((Number) buttonWidthPadding$delegate.getValue()).intValue();
        // The wider of the two text widths is doubled and the fixed padding is added. For example,
        // prices of 120 and 150 px and a title of 140 px give 150, so the width is 150 * 2 + 82 =
        // 382 px with the padding above.
        int width = Math.max(maxWidth, ((Number) titleTextWidth$delegate.getValue()).intValue()) * 2 + padding;
        // The width is written into the existing layout params, which are then set back so the
        // parent lays the button out again.
        ViewGroup.LayoutParams layoutParams = purchaseButton.getLayoutParams();
        layoutParams.width = width;
        purchaseButton.setLayoutParams(layoutParams);
    }

    @Override
    public void render(final PremiumPresenter.ViewState viewState) {
        Intrinsics.checkParameterIsNotNull(viewState, "state");
        TextView purchasePrice = (TextView) findCachedView(ViewIds.tvPurchasePrice);
        Intrinsics.checkExpressionValueIsNotNull(purchasePrice, "tvPurchasePrice");
        PremiumSubscription selectedSubscription = viewState.selectedSubscription;
        // With no selected plan, the price text is cleared.
        purchasePrice.setText(selectedSubscription != null ? selectedSubscription.totalPrice : null);
        ViewGroup purchaseButton = (ConstraintLayout) findCachedView(ViewIds.btnPurchase);
        Intrinsics.checkExpressionValueIsNotNull(purchaseButton, "btnPurchase");
        // Purchasing is possible only when plans have loaded, one of them is selected and no
        // purchase is running.
        purchaseButton.setEnabled(viewState.subscriptions.isContent() && viewState.selectedSubscription != null
                && !viewState.isPurchasingSubscription);
        // An upsell that may not be closed yet shows the timer. It hides the close button with
        // INVISIBLE, which keeps its space in the layout; otherwise the timer is removed with
        // GONE.
        if (viewState.isUpsell && !viewState.canClose) {
            View timerView = (TimerView) findCachedView(ViewIds.timerView);
            Intrinsics.checkExpressionValueIsNotNull(timerView, "timerView");
            timerView.setVisibility(View.VISIBLE);
            ImageView closeButton = (ImageView) findCachedView(ViewIds.btnClose);
            Intrinsics.checkExpressionValueIsNotNull(closeButton, "btnClose");
            closeButton.setVisibility(View.INVISIBLE);
        } else {
            View timerView = (TimerView) findCachedView(ViewIds.timerView);
            Intrinsics.checkExpressionValueIsNotNull(timerView, "timerView");
            timerView.setVisibility(View.GONE);
            ImageView closeButton = (ImageView) findCachedView(ViewIds.btnClose);
            Intrinsics.checkExpressionValueIsNotNull(closeButton, "btnClose");
            closeButton.setVisibility(View.VISIBLE);
        }
        // Runs when the plans have loaded. It fills the picker, sizes the purchase button,
        // replaces the progress and error views with the content, and puts the retry button into
        // its retry state.
        final class OnSubscriptionsLoaded extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                List<PremiumSubscription> subscriptions = (List<PremiumSubscription>) o;
                Intrinsics.checkParameterIsNotNull(subscriptions, "subscriptions");
                ((SubscriptionPicker) PremiumFragment.this.findCachedView(ViewIds.subscriptionPicker)).setSubscriptions(subscriptions);
                PremiumFragment.this.adjustPurchaseWidth(subscriptions);
                View containerError = (ConstraintLayout) PremiumFragment.this.findCachedView(ViewIds.containerError);
                Intrinsics.checkExpressionValueIsNotNull(containerError, "containerError");
                containerError.setVisibility(View.GONE);
                View containerContent = (ConstraintLayout) PremiumFragment.this.findCachedView(ViewIds.containerContent);
                Intrinsics.checkExpressionValueIsNotNull(containerContent, "containerContent");
                containerContent.setVisibility(View.VISIBLE);
                View progressBar = (ProgressBar) PremiumFragment.this.findCachedView(ViewIds.pbLoading);
                Intrinsics.checkExpressionValueIsNotNull(progressBar, "pbLoading");
                progressBar.setVisibility(View.GONE);
                View containerPerks = (LinearLayout) PremiumFragment.this.findCachedView(ViewIds.containerPerks);
                Intrinsics.checkExpressionValueIsNotNull(containerPerks, "containerPerks");
                containerPerks.setVisibility(View.VISIBLE);
                View subscriptionPicker = (SubscriptionPicker) PremiumFragment.this.findCachedView(ViewIds.subscriptionPicker);
                Intrinsics.checkExpressionValueIsNotNull(subscriptionPicker, "subscriptionPicker");
                subscriptionPicker.setVisibility(View.VISIBLE);
                View purchaseButton = (ConstraintLayout) PremiumFragment.this.findCachedView(ViewIds.btnPurchase);
                Intrinsics.checkExpressionValueIsNotNull(purchaseButton, "btnPurchase");
                purchaseButton.setVisibility(View.VISIBLE);
                ((ConnectionButton) PremiumFragment.this.findCachedView(ViewIds.btnRetry))
                        .transitionTo(getRetryButtonState(PremiumFragment.this));
                // The trial perk follows the selected plan: shown when that plan offers a trial
                subscriptions = CollectionsKt.listOfNotNull(viewState.selectedSubscription);
                // listOfNotNull leaves either nothing or only the selected plan. So the check
                // passes only when a plan is selected and its trial is longer than zero days.
                boolean allHaveTrial = true;
                for (PremiumSubscription subscription : subscriptions) {
                    if (subscription.trialDurationDays <= 0) {
                        allHaveTrial = false;
                        break;
                    }
                }
                // An empty list means no plan is selected; that case goes to the else branch,
                // which hides both trial texts.
                if (allHaveTrial && !subscriptions.isEmpty()) {
                    // Advertise the shortest trial on offer
                    PremiumSubscription shortestTrial = null;
                    // With at most one element, the loop keeps the selected plan itself, so that
                    // plan's trial length is the one shown.
                    Iterator<PremiumSubscription> iterator = subscriptions.iterator();
                    if (iterator.hasNext()) {
                        shortestTrial = iterator.next();
                        int minDuration = shortestTrial.trialDurationDays;
                        while (iterator.hasNext()) {
                            PremiumSubscription candidate = iterator.next();
                            int candidateDuration = candidate.trialDurationDays;
                            if (minDuration > candidateDuration) {
                                shortestTrial = candidate;
                                minDuration = candidateDuration;
                            }
                        }
                    }
                    int trialDuration = shortestTrial != null ? shortestTrial.trialDurationDays : 0;
                    TextView perkTrial = (TextView) PremiumFragment.this.findCachedView(ViewIds.tvPerkTrial);
                    Intrinsics.checkExpressionValueIsNotNull(perkTrial, "tvPerkTrial");
                    PremiumFragment fragment = PremiumFragment.this;
                    Context context = fragment.requireContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
                    // The plural form is chosen from trialDuration, and the same number is
                    // formatted into it; for example, 7 picks the form used for 7 days.
                    String daysPlural = context.getResources()
                            .getQuantityString(R.plurals.days_count, trialDuration, Integer.valueOf(trialDuration));
                    Intrinsics.checkExpressionValueIsNotNull(daysPlural, "requireContext()\n       \u2026lDuration, trialDuration)");
                    String trialP1 = fragment.getString(R.string.premium_perk_trial_p1, new Object[]{daysPlural});
                    Intrinsics.checkExpressionValueIsNotNull(trialP1, "getString(R.string.premi\u2026erk_trial_p1, daysPlural)");
                    String trialP2 = fragment.getString(R.string.premium_perk_trial_p2);
                    Intrinsics.checkExpressionValueIsNotNull(trialP2, "getString(R.string.premium_perk_trial_p2)");
                    // Only the first part, which carries the day count, is bold; the space between
                    // the parts lies outside the span.
                    perkTrial.setText(fragment.createBoldText(trialP1 + " " + trialP2, 0, trialP1.length()));
                    View perkTrialView = (TextView) PremiumFragment.this.findCachedView(ViewIds.tvPerkTrial);
                    Intrinsics.checkExpressionValueIsNotNull(perkTrialView, "tvPerkTrial");
                    perkTrialView.setVisibility(View.VISIBLE);
                    View trialDescription = (TextView) PremiumFragment.this.findCachedView(ViewIds.tvTrialDescription);
                    Intrinsics.checkExpressionValueIsNotNull(trialDescription, "tvTrialDescription");
                    trialDescription.setVisibility(View.VISIBLE);
                } else {
                    View perkTrialView = (TextView) PremiumFragment.this.findCachedView(ViewIds.tvPerkTrial);
                    Intrinsics.checkExpressionValueIsNotNull(perkTrialView, "tvPerkTrial");
                    perkTrialView.setVisibility(View.GONE);
                    View trialDescription = (TextView) PremiumFragment.this.findCachedView(ViewIds.tvTrialDescription);
                    Intrinsics.checkExpressionValueIsNotNull(trialDescription, "tvTrialDescription");
                    trialDescription.setVisibility(View.GONE);
                }
                return Unit.INSTANCE;
            }

            OnSubscriptionsLoaded() {
                super(1);
            }
        }
        // Runs while plans are loading. On the first load, the content area stays visible with the
        // progress bar, and the picker, perks and purchase button are made INVISIBLE so the layout
        // keeps their size. On a later load, such as after a retry, the error screen stays in
        // place of the content. In both cases the retry button moves to its default state.
        final class OnSubscriptionsLoading extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                if (viewState.isInitialLoading) {
                    View containerContent = (ConstraintLayout) PremiumFragment.this.findCachedView(ViewIds.containerContent);
                    Intrinsics.checkExpressionValueIsNotNull(containerContent, "containerContent");
                    containerContent.setVisibility(View.VISIBLE);
                    View containerError = (ConstraintLayout) PremiumFragment.this.findCachedView(ViewIds.containerError);
                    Intrinsics.checkExpressionValueIsNotNull(containerError, "containerError");
                    containerError.setVisibility(View.GONE);
                    View progressBar = (ProgressBar) PremiumFragment.this.findCachedView(ViewIds.pbLoading);
                    Intrinsics.checkExpressionValueIsNotNull(progressBar, "pbLoading");
                    progressBar.setVisibility(View.VISIBLE);
                    View subscriptionPicker = (SubscriptionPicker) PremiumFragment.this.findCachedView(ViewIds.subscriptionPicker);
                    Intrinsics.checkExpressionValueIsNotNull(subscriptionPicker, "subscriptionPicker");
                    subscriptionPicker.setVisibility(View.INVISIBLE);
                    View containerPerks = (LinearLayout) PremiumFragment.this.findCachedView(ViewIds.containerPerks);
                    Intrinsics.checkExpressionValueIsNotNull(containerPerks, "containerPerks");
                    containerPerks.setVisibility(View.INVISIBLE);
                    View purchaseButton = (ConstraintLayout) PremiumFragment.this.findCachedView(ViewIds.btnPurchase);
                    Intrinsics.checkExpressionValueIsNotNull(purchaseButton, "btnPurchase");
                    purchaseButton.setVisibility(View.INVISIBLE);
                } else {
                    View containerContent = (ConstraintLayout) PremiumFragment.this.findCachedView(ViewIds.containerContent);
                    Intrinsics.checkExpressionValueIsNotNull(containerContent, "containerContent");
                    containerContent.setVisibility(View.GONE);
                    View containerError = (ConstraintLayout) PremiumFragment.this.findCachedView(ViewIds.containerError);
                    Intrinsics.checkExpressionValueIsNotNull(containerError, "containerError");
                    containerError.setVisibility(View.VISIBLE);
                }
                ((ConnectionButton) PremiumFragment.this.findCachedView(ViewIds.btnRetry))
                        .transitionTo((ConnectionButton.State) PremiumFragment.this.defaultButtonState$delegate.getValue());
                return Unit.INSTANCE;
            }

            OnSubscriptionsLoading() {
                super(0);
            }
        }
        // Runs when loading has failed: the error screen replaces the content and the retry button
        // returns to its retry state. The Throwable is only checked for null.
        final class OnSubscriptionsFailed extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                Intrinsics.checkParameterIsNotNull((Throwable) o, "it");
                View containerContent = (ConstraintLayout) PremiumFragment.this.findCachedView(ViewIds.containerContent);
                Intrinsics.checkExpressionValueIsNotNull(containerContent, "containerContent");
                containerContent.setVisibility(View.GONE);
                View containerError = (ConstraintLayout) PremiumFragment.this.findCachedView(ViewIds.containerError);
                Intrinsics.checkExpressionValueIsNotNull(containerError, "containerError");
                containerError.setVisibility(View.VISIBLE);
                ((ConnectionButton) PremiumFragment.this.findCachedView(ViewIds.btnRetry))
                        .transitionTo(getRetryButtonState(PremiumFragment.this));
                return Unit.INSTANCE;
            }

            OnSubscriptionsFailed() {
                super(1);
            }
        }
        // fold takes one callback for each load state: one for the list of plans, one for loading,
        // and one for the failure's Throwable. The selected index is set after fold, so on a
        // loaded state it is applied once the picker already holds the new list.
        viewState.subscriptions.fold(new OnSubscriptionsLoaded(), new OnSubscriptionsLoading(), new OnSubscriptionsFailed());
        ((SubscriptionPicker) findCachedView(ViewIds.subscriptionPicker)).setSelectedIndex(viewState.selectedIndex);
        }

    /**
     * Carries out one-shot effects. The four singleton effects are matched by equality and
     * StartTimer by its type; any other effect is ignored.
     */
    @Override
    public void handleMessage(PremiumPresenter.Effect effect) {
        Intrinsics.checkParameterIsNotNull(effect, "message");
        if (Intrinsics.areEqual(effect, PremiumPresenter.Effect.CloseScreen.INSTANCE)) {
            dismiss();
        } else if (Intrinsics.areEqual(effect, PremiumPresenter.Effect.ShowError.INSTANCE)) {
            // getContext is null when the fragment is detached, and then the toast is skipped.
            Context context = getContext();
            if (context != null) {
                Toast.makeText(context, R.string.generic_error, Toast.LENGTH_LONG).show();
            }
        } else if (Intrinsics.areEqual(effect, PremiumPresenter.Effect.ShowSubscriptions.INSTANCE)) {
            // This effect shows the purchase success message as a long toast.
            Context context = getContext();
            if (context != null) {
                Toast.makeText(context, R.string.subscription_purchase_success, Toast.LENGTH_LONG).show();
            }
        } else if (Intrinsics.areEqual(effect, PremiumPresenter.Effect.OpenPlayStore.INSTANCE)) {

            // A VIEW intent for the store's subscriptions page; any app that can handle the link
            // may open it.
            Intent launchIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/account/subscriptions"));

            try {
                // startActivity throws ActivityNotFoundException when nothing can handle the
                // intent, and the catch keeps that from ending the screen.
                startActivity(launchIntent);
            } catch (ActivityNotFoundException e) {
                // No app can open the link; nothing to do
            }

        } else if (effect instanceof PremiumPresenter.Effect.StartTimer) {
            // findCachedView returns null once the view is gone, so the timer starts only while
            // the view exists. It is given the effect's duration in milliseconds.
            TimerView timerView = (TimerView) findCachedView(ViewIds.timerView);
            if (timerView != null) {
                timerView.start(((PremiumPresenter.Effect.StartTimer) effect)
                        .durationMs);
            }
        }
    }

    /**
     * Empties the lookup map but keeps it, so findCachedView fills it again from the next view
     * hierarchy.
     */
    @Override
    public void clearViewCache() {
        HashMap<Integer, View> cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Applies bold to characters start up to end, with end excluded. The span is
     * SPAN_INCLUSIVE_EXCLUSIVE, so text inserted at start would also be bold.
     * For example, createBoldText("Fast servers", 0, 4) bolds only "Fast".
     */
    public final CharSequence createBoldText(String text, int start, int end) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        String firstP1 = getString(R.string.premium_perk_first_p1);
        Intrinsics.checkExpressionValueIsNotNull(firstP1, "getString(R.string.premium_perk_first_p1)");
        String firstP2 = getString(R.string.premium_perk_first_p2);
        Intrinsics.checkExpressionValueIsNotNull(firstP2, "getString(R.string.premium_perk_first_p2)");
        String first = firstP1 + " " + firstP2;
        TextView firstView = (TextView) findCachedView(ViewIds.tvPerkFirst);
        Intrinsics.checkExpressionValueIsNotNull(firstView, "tvPerkFirst");
        CharSequence firstText = createBoldText(first, 0, firstP1.length());
        firstView.setText(firstText);
        String second = getString(R.string.premium_perk_second);
        Intrinsics.checkExpressionValueIsNotNull(second, "getString(R.string.premium_perk_second)");
        TextView secondView = (TextView) findCachedView(ViewIds.tvPerkSecond);
        Intrinsics.checkExpressionValueIsNotNull(secondView, "tvPerkSecond");
        // The second perk is bold over its whole length.
        CharSequence secondText = createBoldText(second, 0, second.length());
        secondView.setText(secondText);
        String thirdP1 = getString(R.string.premium_perk_third_p1);
        Intrinsics.checkExpressionValueIsNotNull(thirdP1, "getString(R.string.premium_perk_third_p1)");
        String thirdP2 = getString(R.string.premium_perk_third_p2);
        Intrinsics.checkExpressionValueIsNotNull(thirdP2, "getString(R.string.premium_perk_third_p2)");
        String thirdP3 = getString(R.string.premium_perk_third_p3);
        Intrinsics.checkExpressionValueIsNotNull(thirdP3, "getString(R.string.premium_perk_third_p3)");
        // The bold span skips the first part and its space. With a first part of 4 characters and
        // a middle part of 6, bold runs from 5 to 11 and ends before the second space.
        String third = thirdP1 + " " + thirdP2 + " " + thirdP3;
        TextView thirdView = (TextView) findCachedView(ViewIds.tvPerkThird);
        Intrinsics.checkExpressionValueIsNotNull(thirdView, "tvPerkThird");
        // Only the middle part of the third perk is bold
        CharSequence thirdText = createBoldText(third, thirdP1.length() + 1, thirdP1.length() + 1 + thirdP2.length());
        thirdView.setText(thirdText);
        String trialP1 = getString(R.string.premium_perk_trial_p1);
        Intrinsics.checkExpressionValueIsNotNull(trialP1, "getString(R.string.premium_perk_trial_p1)");
        String trialP2 = getString(R.string.premium_perk_trial_p2);
        Intrinsics.checkExpressionValueIsNotNull(trialP2, "getString(R.string.premium_perk_trial_p2)");
        String trial = trialP1 + " " + trialP2;
        TextView trialView = (TextView) findCachedView(ViewIds.tvPerkTrial);
        Intrinsics.checkExpressionValueIsNotNull(trialView, "tvPerkTrial");
        CharSequence trialText = createBoldText(trial, 0, trialP1.length());
        trialView.setText(trialText);
    }

    /**
     * Returns the view with the given id from the current view and remembers it, so later calls
     * skip the tree search. It returns null, without caching, when there is no view yet or no view
     * any more.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Clearing the map after the base class has torn down the view stops findCachedView from
     * returning views of the destroyed hierarchy once the view is created again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        // setCancelable(false) is called before the key listener is installed.
        setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // The back key is routed to the presenter instead of closing the dialog; other keys
                // go on to the dialog's views.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                // The event reaches the presenter through the relay merged in uiEvents. Returning
                // true consumes the key, so the dialog's default back handling does not run.
                PremiumFragment.this.uiEvents.accept(PremiumPresenter.PremiumEvent.BackClicked.INSTANCE);
                return true;
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(dialog, "super.onCreateDialog(sav\u2026e\n            }\n        }");
        return dialog;
    }
}
