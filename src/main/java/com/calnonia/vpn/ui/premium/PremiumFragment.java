package com.calnonia.vpn.ui.premium;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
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

import j.a.k_2;
import j.a.n_2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import l.l_2;
import l.p.b.a;
import l.p.c.h_2;
import l.p.c.i_2;
import l.p.c.q;

public final class PremiumFragment extends BaseDialogFragment<PremiumPresenter.ViewState, PremiumPresenter.PremiumEvent,
        PremiumPresenter.Effect, PremiumPresenter> {

    public HashMap<Integer, View> viewCache;

    @Override
    public Class<PremiumPresenter> getViewModelClass() {
        return viewModelClass;
    }

    public final Class<PremiumPresenter> viewModelClass = PremiumPresenter.class;

    public final a<PremiumPresenter> viewModelFactory = new a<PremiumPresenter>() {
        @Override
        public PremiumPresenter a() {
            // The presenter is built with the isUpsell flag taken from the fragment arguments.
            return new PremiumPresenter(((PremiumFragmentArgs) PremiumFragment.this.argsLazy.getValue()).isUpsell);
        }
    };

    @Override
    public a<PremiumPresenter> getViewModelFactory() {
        return viewModelFactory;
    }

    public final int layoutId = R.layout.fragment_premium;

    @Override
    public int getLayoutRes() {
        return layoutId;
    }

    public final f.q.f_2<PremiumFragmentArgs> argsLazy = new f.q.f_2<>(q.a(PremiumFragmentArgs.class),
            new a<Bundle>() {
        @Override
        public Bundle a() {
            // Missing arguments are treated as a programming error and fail fast instead of
            // creating a presenter without isUpsell.
            Bundle bundle = PremiumFragment.this.n();
            if (bundle == null) {
                throw new IllegalStateException("Fragment " + PremiumFragment.this + " has null arguments");
            }
            return bundle;
        }
    });

    public final l.d purchaseButtonText$delegate = g.d.a.b.c.q.a.a(new a<String>() {
        @Override
        public final String a() {
            return PremiumFragment.this.getString(R.string.purchase);
        }
    });

    public final l.d sideInset$delegate = g.d.a.b.c.q.a.a(new a<Integer>() {
        @Override
        public final Integer a() {
            Context requireContext = PremiumFragment.this.requireContext();
            h_2.a(requireContext, "requireContext()");
            return requireContext.getResources().getDimensionPixelSize(R.dimen.d3);
        }
    });

    public final l.d innerInset$delegate = g.d.a.b.c.q.a.a(new a<Integer>() {
        @Override
        public final Integer a() {
            Context requireContext = PremiumFragment.this.requireContext();
            h_2.a(requireContext, "requireContext()");
            return requireContext.getResources().getDimensionPixelSize(R.dimen.d2);
        }
    });

    public final l.d strokeWidth$delegate = g.d.a.b.c.q.a.a(new a<Integer>() {
        @Override
        public final Integer a() {
            Context requireContext = PremiumFragment.this.requireContext();
            h_2.a(requireContext, "requireContext()");
            return requireContext.getResources().getDimensionPixelSize(R.dimen.border_width_thin);
        }
    });

    public final l.d buttonWidthPadding$delegate = g.d.a.b.c.q.a.a(new a<Integer>() {
        @Override
        public final Integer a() {
            // Two side insets, two inner insets and one stroke width. This is computed once and
            // reused for every later adjustPurchaseWidth call.
            return ((Number) sideInset$delegate.getValue()).intValue() * 2
                    + ((Number) innerInset$delegate.getValue()).intValue() * 2
                    + ((Number) strokeWidth$delegate.getValue()).intValue();
        }
    });

    /**
     * Measured once with the paint of tvPurchaseTitle, so the view must already exist the first
     * time this is read. Later changes to the text size are not picked up.
     */
    public final l.d titleTextWidth$delegate = g.d.a.b.c.q.a.a(new a<Integer>() {
        @Override
        public final Integer a() {
            TextView textView = (TextView) PremiumFragment.this.findCachedView(ViewIds.tvPurchaseTitle);
            h_2.a(textView, "tvPurchaseTitle");
            return (int) textView.getPaint().measureText((String) purchaseButtonText$delegate.getValue());
        }
    });

    public final l.d retryButtonText$delegate = g.d.a.b.c.q.a.a(new a<String>() {
        @Override
        public final String a() {
            return PremiumFragment.this.getString(R.string.retry_button_title);
        }
    });

    public final l.d accentColor$delegate = g.d.a.b.c.q.a.a(new a<Integer>() {
        @Override
        public final Integer a() {
            Context requireContext = PremiumFragment.this.requireContext();
            h_2.a(requireContext, "requireContext()");
            return f.h.e.a.a(requireContext, R.color.purpleish_blue);
        }
    });

    public final int reloadIconRes = R.drawable.ic_reload;
    public final int purpleButtonRes = R.drawable.bg_button_purple;
    public final g.f.b.c<PremiumPresenter.PremiumEvent> uiEvents = new g.f.b.c<>();

    public final l.d retryButtonState$delegate = g.d.a.b.c.q.a.a(new a<ConnectionButton.State>() {
        @Override
        public final ConnectionButton.State a() {
            String str = (String) retryButtonText$delegate.getValue();
            h_2.a(str, "retryButtonText");
            return new ConnectionButton.State(str, getPurpleButtonRes(PremiumFragment.this),
                    getAccentColor(PremiumFragment.this), getReloadIconRes(PremiumFragment.this), false);
        }
    });

    public static final ConnectionButton.State getRetryButtonState(PremiumFragment fragment) {
        return (ConnectionButton.State) fragment.retryButtonState$delegate.getValue();
    }

    public final l.d defaultButtonState$delegate = g.d.a.b.c.q.a.a(new a<ConnectionButton.State>() {
        @Override
        public final ConnectionButton.State a() {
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

    @Override
    public k_2<PremiumPresenter.PremiumEvent> uiEvents() {
        n_2[] sources = new n_2[6];
        sources[0] = uiEvents;
        k_2<Integer> selectionChanges = ((SubscriptionPicker) findCachedView(ViewIds.subscriptionPicker)).selectionChanges();
        sources[1] = selectionChanges.b(new FunctionWrapper(new l.p.b.l_2() {
            @Override
            public Object a(Object o) {
                return new PremiumPresenter.PremiumEvent.SelectIndex(((Number) o).intValue());
            }
        }));
        ImageView btnClose = (ImageView) findCachedView(ViewIds.btnClose);
        h_2.a(btnClose, "btnClose");
        g.f.a.a.a closeClicks = new g.f.a.a.a(btnClose);
        ImageView btnErrorClose = (ImageView) findCachedView(ViewIds.btnErrorClose);
        h_2.a(btnErrorClose, "btnErrorClose");
        // Both close buttons produce the same CloseClicked event.
        sources[2] = k_2.a(closeClicks, new g.f.a.a.a(btnErrorClose)).b(new j.a.z.f_2() {
            @Override
            public Object a(Object o) {
                h_2.d((l_2) o, "it");
                return PremiumPresenter.PremiumEvent.CloseClicked.INSTANCE;
            }
        });
        ConnectionButton btnRetry = (ConnectionButton) findCachedView(ViewIds.btnRetry);
        h_2.a(btnRetry, "btnRetry");
        sources[3] = new g.f.a.a.a(btnRetry).b(new j.a.z.f_2() {
            @Override
            public Object a(Object o) {
                h_2.d((l_2) o, "it");
                return PremiumPresenter.PremiumEvent.RetryClicked.INSTANCE;
            }
        });
        ConstraintLayout btnPurchase = (ConstraintLayout) findCachedView(ViewIds.btnPurchase);
        h_2.a(btnPurchase, "btnPurchase");
        // The current activity is captured at tap time and passed with SubscribeClicked.
        sources[4] = new g.f.a.a.a(btnPurchase).b(new j.a.z.f_2() {
            @Override
            public Object a(Object o) {
                h_2.d((l_2) o, "it");
                f.l.d.d activity = PremiumFragment.this.requireActivity();
                h_2.a(activity, "requireActivity()");
                return new PremiumPresenter.PremiumEvent.SubscribeClicked(activity);
            }
        });
        TextView tvTrialDescription = (TextView) findCachedView(ViewIds.tvTrialDescription);
        h_2.a(tvTrialDescription, "tvTrialDescription");
        g.f.a.a.a trialDescriptionClicks = new g.f.a.a.a(tvTrialDescription);
        TextView tvCancelDescription = (TextView) findCachedView(ViewIds.tvCancelDescription);
        h_2.a(tvCancelDescription, "tvCancelDescription");
        // Tapping either description text asks the presenter to open the store.
        sources[5] = k_2.a(trialDescriptionClicks, new g.f.a.a.a(tvCancelDescription)).b(new j.a.z.f_2() {
            @Override
            public Object a(Object o) {
                h_2.d((l_2) o, "it");
                return PremiumPresenter.PremiumEvent.PlayStoreOpened.INSTANCE;
            }
        });
        // All six sources are merged with a concurrency equal to their count, so every source is
        // subscribed at once.
        k_2 merged = k_2.a(sources).a(j.a.a0.b.a.a_4, sources.length);
        h_2.a(merged, "Observable.mergeArray(\n \u2026toreSubscriptions }\n    )");
        return merged;
    }

    // Sizes the purchase button to fit the widest price or the title, whichever is wider
    public final void adjustPurchaseWidth(List<PremiumSubscription> list) {

        int maxWidth = 0;
        Iterator<PremiumSubscription> iterator = list.iterator();

        while (iterator.hasNext()) {
            PremiumSubscription subscription = iterator.next();
            // One price view's paint measures every price, so all prices are compared at the same
            // text size.
            TextView textView = (TextView) findCachedView(ViewIds.tvPurchasePrice);
            h_2.a(textView, "tvPurchasePrice");
            int width = (int) textView.getPaint().measureText(subscription.totalPrice);
            if (width > maxWidth) {
                maxWidth = width;
            }
        }
        View purchaseButton = (ConstraintLayout) findCachedView(ViewIds.btnPurchase);
        h_2.a(purchaseButton, "btnPurchase");
        int padding = ((Number) buttonWidthPadding$delegate.getValue()).intValue();
        // The widest text is doubled, then the fixed insets are added once. For example, with
        // sideInset 16, innerInset 8 and strokeWidth 1, padding is 49, so a widest text of 100 px
        // gives a width of 249 px. With an empty list, the title width alone decides.
        int width = Math.max(maxWidth, ((Number) titleTextWidth$delegate.getValue()).intValue()) * 2 + padding;
        ViewGroup.LayoutParams layoutParams = purchaseButton.getLayoutParams();
        layoutParams.width = width;
        purchaseButton.setLayoutParams(layoutParams);
    }

    @Override
    public void render(final PremiumPresenter.ViewState viewState) {
        h_2.d(viewState, "state");
        TextView purchasePrice = (TextView) findCachedView(ViewIds.tvPurchasePrice);
        h_2.a(purchasePrice, "tvPurchasePrice");
        PremiumSubscription selectedSubscription = viewState.selectedSubscription;
        purchasePrice.setText(selectedSubscription != null ? selectedSubscription.totalPrice : null);
        ViewGroup purchaseButton = (ConstraintLayout) findCachedView(ViewIds.btnPurchase);
        h_2.a(purchaseButton, "btnPurchase");
        // Purchase is possible only once subscriptions have loaded, one of them is selected, and
        // no purchase is already running.
        purchaseButton.setEnabled(viewState.subscriptions.isSuccess() && viewState.selectedSubscription != null
                && !viewState.isPurchasingSubscription);
        // A non-closable upsell shows the timer. The close button is made INVISIBLE rather than
        // GONE so the layout keeps its space.
        if (viewState.isUpsell && !viewState.canClose) {
            View timerView = (TimerView) findCachedView(ViewIds.timerView);
            h_2.a(timerView, "timerView");
            timerView.setVisibility(View.VISIBLE);
            ImageView closeButton = (ImageView) findCachedView(ViewIds.btnClose);
            h_2.a(closeButton, "btnClose");
            closeButton.setVisibility(View.INVISIBLE);
        } else {
            View timerView = (TimerView) findCachedView(ViewIds.timerView);
            h_2.a(timerView, "timerView");
            timerView.setVisibility(View.GONE);
            ImageView closeButton = (ImageView) findCachedView(ViewIds.btnClose);
            h_2.a(closeButton, "btnClose");
            closeButton.setVisibility(View.VISIBLE);
        }
        final class OnSubscriptionsLoaded extends i_2 implements l.p.b.l_2 {
            @Override
            public Object a(Object o) {
                List<PremiumSubscription> subscriptions = (List<PremiumSubscription>) o;
                h_2.d(subscriptions, "subscriptions");
                ((SubscriptionPicker) PremiumFragment.this.findCachedView(ViewIds.subscriptionPicker)).setSubscriptions(subscriptions);
                PremiumFragment.this.adjustPurchaseWidth(subscriptions);
                View containerError = (ConstraintLayout) PremiumFragment.this.findCachedView(ViewIds.containerError);
                h_2.a(containerError, "containerError");
                containerError.setVisibility(View.GONE);
                View containerContent = (ConstraintLayout) PremiumFragment.this.findCachedView(ViewIds.containerContent);
                h_2.a(containerContent, "containerContent");
                containerContent.setVisibility(View.VISIBLE);
                View progressBar = (ProgressBar) PremiumFragment.this.findCachedView(ViewIds.pbLoading);
                h_2.a(progressBar, "pbLoading");
                progressBar.setVisibility(View.GONE);
                View containerPerks = (LinearLayout) PremiumFragment.this.findCachedView(ViewIds.containerPerks);
                h_2.a(containerPerks, "containerPerks");
                containerPerks.setVisibility(View.VISIBLE);
                View subscriptionPicker = (SubscriptionPicker) PremiumFragment.this.findCachedView(ViewIds.subscriptionPicker);
                h_2.a(subscriptionPicker, "subscriptionPicker");
                subscriptionPicker.setVisibility(View.VISIBLE);
                View purchaseButton = (ConstraintLayout) PremiumFragment.this.findCachedView(ViewIds.btnPurchase);
                h_2.a(purchaseButton, "btnPurchase");
                purchaseButton.setVisibility(View.VISIBLE);
                ((ConnectionButton) PremiumFragment.this.findCachedView(ViewIds.btnRetry))
                        .transitionTo(getRetryButtonState(PremiumFragment.this));
                // The trial perk is shown only when every subscription offers a trial
                boolean allHaveTrial = true;
                for (PremiumSubscription subscription : subscriptions) {
                    if (subscription.trialDuration <= 0) {
                        allHaveTrial = false;
                        break;
                    }
                }
                // allHaveTrial stays true for an empty list, so the emptiness check keeps the
                // trial perk hidden when there are no subscriptions.
                if (allHaveTrial && !subscriptions.isEmpty()) {
                    // Advertise the shortest trial on offer
                    PremiumSubscription shortestTrial = null;
                    Iterator<PremiumSubscription> iterator = subscriptions.iterator();
                    if (iterator.hasNext()) {
                        shortestTrial = iterator.next();
                        int minDuration = shortestTrial.trialDuration;
                        while (iterator.hasNext()) {
                            PremiumSubscription candidate = iterator.next();
                            int candidateDuration = candidate.trialDuration;
                            if (minDuration > candidateDuration) {
                                shortestTrial = candidate;
                                minDuration = candidateDuration;
                            }
                        }
                    }
                    // shortestTrial is non-null here because the list is non-empty. The fallback
                    // of 0 only guards the type.
                    int trialDuration = shortestTrial != null ? shortestTrial.trialDuration : 0;
                    TextView perkTrial = (TextView) PremiumFragment.this.findCachedView(ViewIds.tvPerkTrial);
                    h_2.a(perkTrial, "tvPerkTrial");
                    PremiumFragment fragment = PremiumFragment.this;
                    Context requireContext = fragment.requireContext();
                    h_2.a(requireContext, "requireContext()");
                    // The plural form is picked from trialDuration, and the same number fills the
                    // placeholder.
                    String daysPlural = requireContext.getResources()
                            .getQuantityString(R.plurals.days_count, trialDuration, Integer.valueOf(trialDuration));
                    h_2.a(daysPlural, "requireContext()\n       \u2026lDuration, trialDuration)");
                    String trialP1 = fragment.getString(R.string.premium_perk_trial_p1, new Object[]{daysPlural});
                    h_2.a(trialP1, "getString(R.string.premi\u2026erk_trial_p1, daysPlural)");
                    String trialP2 = fragment.getString(R.string.premium_perk_trial_p2);
                    h_2.a(trialP2, "getString(R.string.premium_perk_trial_p2)");
                    // Only the day-count sentence in trialP1 is bold. The space and trialP2 that
                    // follow stay regular.
                    perkTrial.setText(fragment.createBoldText(trialP1 + " " + trialP2, 0, trialP1.length()));
                    View perkTrialView = (TextView) PremiumFragment.this.findCachedView(ViewIds.tvPerkTrial);
                    h_2.a(perkTrialView, "tvPerkTrial");
                    perkTrialView.setVisibility(View.VISIBLE);
                    View trialDescription = (TextView) PremiumFragment.this.findCachedView(ViewIds.tvTrialDescription);
                    h_2.a(trialDescription, "tvTrialDescription");
                    trialDescription.setVisibility(View.VISIBLE);
                } else {
                    View perkTrialView = (TextView) PremiumFragment.this.findCachedView(ViewIds.tvPerkTrial);
                    h_2.a(perkTrialView, "tvPerkTrial");
                    perkTrialView.setVisibility(View.GONE);
                    View trialDescription = (TextView) PremiumFragment.this.findCachedView(ViewIds.tvTrialDescription);
                    h_2.a(trialDescription, "tvTrialDescription");
                    trialDescription.setVisibility(View.GONE);
                }
                return l_2.a;
            }

            OnSubscriptionsLoaded() {
                super(1);
            }
        }
        final class OnSubscriptionsLoading extends i_2 implements a {
            @Override
            public Object a() {
                // On the first load the content area stays visible with a spinner, and its parts
                // become INVISIBLE to keep their size. On a later reload the error container stays
                // in view, while the retry button shows the default state without text.
                if (viewState.isFirstLoad()) {
                    View containerContent = (ConstraintLayout) PremiumFragment.this.findCachedView(ViewIds.containerContent);
                    h_2.a(containerContent, "containerContent");
                    containerContent.setVisibility(View.VISIBLE);
                    View containerError = (ConstraintLayout) PremiumFragment.this.findCachedView(ViewIds.containerError);
                    h_2.a(containerError, "containerError");
                    containerError.setVisibility(View.GONE);
                    View progressBar = (ProgressBar) PremiumFragment.this.findCachedView(ViewIds.pbLoading);
                    h_2.a(progressBar, "pbLoading");
                    progressBar.setVisibility(View.VISIBLE);
                    View subscriptionPicker = (SubscriptionPicker) PremiumFragment.this.findCachedView(ViewIds.subscriptionPicker);
                    h_2.a(subscriptionPicker, "subscriptionPicker");
                    subscriptionPicker.setVisibility(View.INVISIBLE);
                    View containerPerks = (LinearLayout) PremiumFragment.this.findCachedView(ViewIds.containerPerks);
                    h_2.a(containerPerks, "containerPerks");
                    containerPerks.setVisibility(View.INVISIBLE);
                    View purchaseButton = (ConstraintLayout) PremiumFragment.this.findCachedView(ViewIds.btnPurchase);
                    h_2.a(purchaseButton, "btnPurchase");
                    purchaseButton.setVisibility(View.INVISIBLE);
                } else {
                    View containerContent = (ConstraintLayout) PremiumFragment.this.findCachedView(ViewIds.containerContent);
                    h_2.a(containerContent, "containerContent");
                    containerContent.setVisibility(View.GONE);
                    View containerError = (ConstraintLayout) PremiumFragment.this.findCachedView(ViewIds.containerError);
                    h_2.a(containerError, "containerError");
                    containerError.setVisibility(View.VISIBLE);
                }
                ((ConnectionButton) PremiumFragment.this.findCachedView(ViewIds.btnRetry))
                        .transitionTo((ConnectionButton.State) PremiumFragment.this.defaultButtonState$delegate.getValue());
                return l_2.a;
            }

            OnSubscriptionsLoading() {
                super(0);
            }
        }
        final class OnSubscriptionsFailed extends i_2 implements l.p.b.l_2 {
            @Override
            public Object a(Object o) {
                h_2.d((Throwable) o, "it");
                View containerContent = (ConstraintLayout) PremiumFragment.this.findCachedView(ViewIds.containerContent);
                h_2.a(containerContent, "containerContent");
                containerContent.setVisibility(View.GONE);
                View containerError = (ConstraintLayout) PremiumFragment.this.findCachedView(ViewIds.containerError);
                h_2.a(containerError, "containerError");
                containerError.setVisibility(View.VISIBLE);
                ((ConnectionButton) PremiumFragment.this.findCachedView(ViewIds.btnRetry))
                        .transitionTo(getRetryButtonState(PremiumFragment.this));
                return l_2.a;
            }

            OnSubscriptionsFailed() {
                super(1);
            }
        }
        // fold calls exactly one of the three handlers, matching the success, loading or failure
        // state of subscriptions.
        viewState.subscriptions.fold(new OnSubscriptionsLoaded(), new OnSubscriptionsLoading(), new OnSubscriptionsFailed());
        ((SubscriptionPicker) findCachedView(ViewIds.subscriptionPicker)).setSelectedIndex(viewState.selectedIndex);
        }

    @Override
    public void showMessage(PremiumPresenter.Effect effect) {
        h_2.d(effect, "message");
        if (h_2.a(effect, PremiumPresenter.Effect.CloseScreen.INSTANCE)) {
            I0();
        } else if (h_2.a(effect, PremiumPresenter.Effect.ShowError.INSTANCE)) {
            // The toast is skipped when the fragment is not attached to a context.
            Context context = p();
            if (context != null) {
                Toast.makeText(context, R.string.generic_error, Toast.LENGTH_LONG).show();
            }
        } else if (h_2.a(effect, PremiumPresenter.Effect.ShowSubscriptions.INSTANCE)) {
            Context context = p();
            if (context != null) {
                Toast.makeText(context, R.string.subscription_purchase_success, Toast.LENGTH_LONG).show();
            }
        } else if (h_2.a(effect, PremiumPresenter.Effect.OpenPlayStore.INSTANCE)) {

            // This opens the store's subscription management page through an ACTION_VIEW link.
            Intent launchIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/account/subscriptions"));

            try {
                startActivity(launchIntent);
            } catch (ActivityNotFoundException e1) {
                // No app can open the link; nothing to do
            }

        } else if (effect instanceof PremiumPresenter.Effect.StartTimer) {
            TimerView timerView = (TimerView) findCachedView(ViewIds.timerView);
            // The timer is started only while the view exists. Without a root view the effect is
            // dropped.
            if (timerView != null) {
                timerView.start(((PremiumPresenter.Effect.StartTimer) effect)
                        .durationMs);
            }
        }
    }

    @Override
    public void clearViewCache() {
        HashMap<Integer, View> hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Applies bold (StyleSpan 1 is Typeface.BOLD) to characters start up to end, with end
     * excluded. Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE, so text inserted at start would also be bold.
     * For example, createBoldText("Fast servers", 0, 4) bolds only "Fast".
     */
    public final CharSequence createBoldText(String str, int start, int end) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new StyleSpan(1), start, end, 17);
        return spannableString;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        h_2.d(view, "view");
        String firstP1 = getString(R.string.premium_perk_first_p1);
        h_2.a(firstP1, "getString(R.string.premium_perk_first_p1)");
        String firstP2 = getString(R.string.premium_perk_first_p2);
        h_2.a(firstP2, "getString(R.string.premium_perk_first_p2)");
        String str = firstP1 + " " + firstP2;
        TextView textView = (TextView) findCachedView(ViewIds.tvPerkFirst);
        h_2.a(textView, "tvPerkFirst");
        CharSequence firstText = createBoldText(str, 0, firstP1.length());
        textView.setText(firstText);
        String second = getString(R.string.premium_perk_second);
        h_2.a(second, "getString(R.string.premium_perk_second)");
        TextView textView2 = (TextView) findCachedView(ViewIds.tvPerkSecond);
        h_2.a(textView2, "tvPerkSecond");
        CharSequence secondText = createBoldText(second, 0, second.length());
        textView2.setText(secondText);
        String thirdP1 = getString(R.string.premium_perk_third_p1);
        h_2.a(thirdP1, "getString(R.string.premium_perk_third_p1)");
        String thirdP2 = getString(R.string.premium_perk_third_p2);
        h_2.a(thirdP2, "getString(R.string.premium_perk_third_p2)");
        String thirdP3 = getString(R.string.premium_perk_third_p3);
        h_2.a(thirdP3, "getString(R.string.premium_perk_third_p3)");
        String str2 = thirdP1 + " " + thirdP2 + " " + thirdP3;
        TextView textView3 = (TextView) findCachedView(ViewIds.tvPerkThird);
        h_2.a(textView3, "tvPerkThird");
        // Only the middle part of the third perk is bold
        CharSequence thirdText = createBoldText(str2, thirdP1.length() + 1, thirdP1.length() + 1 + thirdP2.length());
        textView3.setText(thirdText);
        String trialP1 = getString(R.string.premium_perk_trial_p1);
        h_2.a(trialP1, "getString(R.string.premium_perk_trial_p1)");
        String trialP2 = getString(R.string.premium_perk_trial_p2);
        h_2.a(trialP2, "getString(R.string.premium_perk_trial_p2)");
        String str3 = trialP1 + " " + trialP2;
        TextView textView4 = (TextView) findCachedView(ViewIds.tvPerkTrial);
        h_2.a(textView4, "tvPerkTrial");
        // This sets the trial text before the day count is known. render later replaces it once
        // subscriptions load.
        CharSequence trialText = createBoldText(str3, 0, trialP1.length());
        textView4.setText(trialText);
    }

    /**
     * Views are looked up once per id and kept in viewCache. This returns null while the fragment
     * has no root view. A lookup that finds nothing stores null, so that id is searched again on
     * the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view == null) {
            View root = K();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * The cache is emptied after the superclass call so views from a destroyed hierarchy are not
     * handed out later.
     */
    @Override
    public void f0() {
        super.f0();
        clearViewCache();
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        // e(false) is called before the key listener is installed.
        e(false);
        onCreateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // The back key is routed to the presenter instead of closing the dialog
                if (keyCode != 4) {
                    return true;
                }
                // BackClicked is pushed into uiEvents, the first merged source, so the presenter
                // decides whether the screen closes.
                PremiumFragment.this.uiEvents.b(PremiumPresenter.PremiumEvent.BackClicked.INSTANCE);
                return true;
            }
        });
        h_2.a(onCreateDialog, "super.onCreateDialog(sav\u2026e\n            }\n        }");
        return onCreateDialog;
    }
}
