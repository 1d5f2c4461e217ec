/*
 * Shows subscription plans as equal-width items inside a rounded container, with a row of tag
 * labels above them and a highlight made of a white fill behind the items and a bordered outline
 * in front of them. Setting the subscriptions list goes through an ObservableStateProperty built
 * with a callback that clears and rebuilds the items and tags, resets the selection to -1 and
 * sizes the highlight from the first item's width, either at once or after the next layout.
 * setSelectedIndex moves the highlight by its start margin to index * itemWidth, sliding over 300
 * ms when both the old and new index are valid, and the animator's end listener snaps it to the
 * exact slot through updateSelection. selectionChanges exposes the relay only as an Observable.
 */
package com.calnonia.vpn.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import app.res.ids.ViewIds;
import app.billing2.PremiumSubscription;
import app.rx.result.AnimatorEndListener;
import app.rx.result.ObservableStateProperty;
import app.ui.anim.PickerAnimationListener;
import app.ui.anim.SubscriptionClickListener;
import app.ui.anim.SubscriptionLayoutListener;

import com.jakewharton.rxrelay2.PublishRelay;
import com.calnonia.vpn.R;
import com.shared.kit.view.core.ext.ViewExtensionsKt;

import io.reactivex.Observable;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty;

public final class SubscriptionPicker extends FrameLayout {

    /**
     * Holds the subscriptions list under the KProperty in properties[0], with SubscriptionsUpdater
     * as its callback.
     */
    public final ObservableStateProperty subscriptionsDelegate;
    public final AnimatorEndListener selectionListener;
    /**
     * A single Drawable instance that is set on every tagged label.
     */
    public final Drawable tagBackground;
    /**
     * Pushes the container down, leaving room for the tags row, which is drawn over the top of the
     * frame.
     */
    public final int topMargin;
    public final int tagHeight;
    public final int tagTextColor;
    public final float tagTextSize;
    public final int tagHorizontalPadding;

    public final FrameLayout container;
    public final LinearLayout itemsRow;
    public final LinearLayout fillLayout;
    public final View highlightFill;
    public final LinearLayout borderLayout;
    public final View highlightBorder;
    public final LinearLayout tagsRow;

    public final PublishRelay<Integer> selectionRelay;

    public ValueAnimator selectionAnimator;
    /**
     * Width in pixels of one item; 0 means not yet measured, and while it is 0 the highlight is
     * not moved.
     */
    public int itemWidth;
    /**
     * -1 means no selection; the highlight is only placed for indices of 0 or more.
     */
    public int selectedIndex;

    public final void setSelectedIndex(final int value) {
        int from = this.selectedIndex;
        if (from != value) {
            this.selectedIndex = value;
            // Cancelling the old animator stops it moving the highlight after any change, so two
            // animators never fight over the position and a cleared selection stays put.
            if (this.selectionAnimator != null) {
                this.selectionAnimator.cancel();
            }
            // Example: moving from index 0 to 2 with itemWidth 200 animates the margin from 0 to
            // 400. The slide starts at the old index's slot even if an earlier slide was cut off
            // partway.
            if (from >= 0 && value >= 0 && this.itemWidth > 0) {
                final int fromPos = from * itemWidth;
                final int toPos = value * itemWidth;

                ValueAnimator indicatorAnimator = ValueAnimator
                        .ofInt(fromPos, toPos);

                indicatorAnimator.addUpdateListener(new PickerAnimationListener(this));
                indicatorAnimator.addListener(this.selectionListener);
                indicatorAnimator.setDuration(300L);
                indicatorAnimator.start();
                selectionAnimator = indicatorAnimator;
            } else if (selectedIndex >= 0 && itemWidth > 0) {
                int toPos = selectedIndex * itemWidth;
                ViewExtensionsKt.setMarginStart(this.highlightFill, toPos);
                ViewExtensionsKt.setMarginStart(this.highlightBorder, toPos);
            }
        }
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    public final List<PremiumSubscription> getSubscriptions() {
        // properties[0] is the property reference built in the static block; the delegate uses it
        // as the key for this value.
        return (List) this.subscriptionsDelegate.getValue(SubscriptionPicker.properties[0]);
    }

    public final void setSubscriptions(List<PremiumSubscription> value) {
        // Storing a new list through the delegate leads to the rebuild in SubscriptionsUpdater.
        this.subscriptionsDelegate.setValue(SubscriptionPicker.properties[0], value);
    }

    public final Observable<Integer> selectionChanges() {
        // hide() returns an Observable that cannot be cast back to the relay, so callers can
        // listen but not push values.
        return this.selectionRelay.hide();
    }

    /**
     * Places the highlight with no animation; index 1 with itemWidth 300 sets a start margin of
     * 300 on both the fill and the border.
     */
    public final void updateIndicator() {
        if (this.selectedIndex >= 0 && this.itemWidth > 0) {
            int toPos = this.selectedIndex * this.itemWidth;
            ViewExtensionsKt.setMarginStart(this.highlightFill, toPos);
            ViewExtensionsKt.setMarginStart(this.highlightBorder, toPos);
        }
    }

    public SubscriptionPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ViewGroup.LayoutParams params;
        this.topMargin = context.getResources().getDimensionPixelSize(R.dimen.d1_5);
        this.tagHeight = context.getResources().getDimensionPixelSize(R.dimen.subscription_tag_height);
        this.tagBackground = ContextCompat.getDrawable(context, R.drawable.bg_subscription_tag);
        this.tagTextColor = ContextCompat.getColor(context, R.color.white);
        this.tagTextSize = context.getResources().getDimension(R.dimen.text_size_small);
        this.tagHorizontalPadding = context.getResources().getDimensionPixelSize(R.dimen.d1);
        FrameLayout containerLayout = new FrameLayout(context);
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerLayout.setLayoutParams(params);
        containerLayout.setBackgroundResource(R.drawable.bg_purpleish_blue_super_light_rounded_rect);
        // The container's params are FrameLayout.LayoutParams, a MarginLayoutParams subclass, so
        // the cast below succeeds and the top margin is applied.
        int margin = this.topMargin;
        ViewGroup.LayoutParams currentParams = containerLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)(currentParams instanceof ViewGroup.MarginLayoutParams ? currentParams : null);
        if (marginParams != null) {
            marginParams.topMargin = margin;
            containerLayout.setLayoutParams(marginParams);
        }

        this.container = containerLayout;
        LinearLayout itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemsLayout.setLayoutParams(params);
        this.itemsRow = itemsLayout;
        View fillView = new View(context);
        fillView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        // Both highlight views start at 0 x 0 and are only sized once the item width is known.
        params = new LinearLayout.LayoutParams(0, 0);
        fillView.setLayoutParams(params);
        this.highlightFill = fillView;
        LinearLayout fillContainer = new LinearLayout(context);
        fillContainer.setOrientation(LinearLayout.HORIZONTAL);
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fillContainer.setLayoutParams(params);
        fillContainer.addView(this.highlightFill);
        this.fillLayout = fillContainer;
        View borderView = new View(context);
        // Transparent inside with a coloured stroke, so the border outlines the selected item
        // without covering it.
        GradientDrawable borderDrawable = new GradientDrawable();
        borderDrawable.setColor(Color.TRANSPARENT);
        Context viewContext = this.getContext();
        int borderWidth = viewContext.getResources().getDimensionPixelSize(R.dimen.border_width_normal);
        viewContext = this.getContext();
        borderDrawable.setStroke(borderWidth, ContextCompat.getColor(viewContext, R.color.purpleish_blue));
        borderView.setBackground(borderDrawable);
        params = new LinearLayout.LayoutParams(0, 0);
        borderView.setLayoutParams(params);
        this.highlightBorder = borderView;
        LinearLayout borderContainer = new LinearLayout(context);
        borderContainer.setOrientation(LinearLayout.HORIZONTAL);
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        borderContainer.setLayoutParams(params);
        borderContainer.addView(this.highlightBorder);
        this.borderLayout = borderContainer;
        LinearLayout tagsLayout = new LinearLayout(context);
        tagsLayout.setOrientation(LinearLayout.HORIZONTAL);
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagsLayout.setLayoutParams(params);
        this.tagsRow = tagsLayout;
        this.selectionRelay = PublishRelay.create();
        // Wraps updateSelection as a Kotlin function for AnimatorEndListener, so when a slide ends
        // the highlight snaps to the exact slot of the current index; the metadata methods only
        // serve reflection.
        final class SelectionUpdater extends FunctionReference implements Function0 {
            SelectionUpdater(SubscriptionPicker picker) {
                super(0, picker);
            }

            @Override
            public Unit invoke() {
                SubscriptionPicker.updateSelection((SubscriptionPicker) receiver);
                return Unit.INSTANCE;
            }

            @Override
            public final String getName() {
                return "updateSelection";
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(SubscriptionPicker.class);
            }

            @Override
            public final String getSignature() {
                return "updateSelection()V";
            }
        }
        this.selectionListener = new AnimatorEndListener(new SelectionUpdater(this));
        EmptyList initialSubscriptions = EmptyList.INSTANCE;
        final class SubscriptionsUpdater extends FunctionReference implements Function0 {
            SubscriptionsUpdater(SubscriptionPicker picker) {
                super(0, picker);
            }

            /**
             * itemWidth is cleared first so no highlight placement uses the old width before the
             * new items are measured; setSelectedIndex(-1) then cancels any running slide.
             */
            @Override
            public Unit invoke() {
                SubscriptionPicker picker = (SubscriptionPicker) receiver;
                picker.itemWidth = 0;
                picker.setSelectedIndex(-1);
                picker.tagsRow.removeAllViews();
                picker.itemsRow.removeAllViews();
                // Re-adds the layers in drawing order: fill under the items, border over them.
                picker.container.removeAllViews();
                picker.container.addView(picker.fillLayout);
                picker.container.addView(picker.itemsRow);
                picker.container.addView(picker.borderLayout);
                Iterator<PremiumSubscription> iterator = picker.getSubscriptions().iterator();
                int index = 0;

                while(iterator.hasNext()) {
                    Object item = iterator.next();
                    int nextIndex = index + 1;
                    Drawable tagDrawable = null;
                    PremiumSubscription subscription = (PremiumSubscription)item;
                    LinearLayout items = picker.itemsRow;
                    Context pickerContext = picker.getContext();
                    // Inflated against the picker for its layout params but not attached; it is
                    // added to itemsRow below.
                    View itemView = ViewExtensionsKt.inflater(pickerContext)
                            .inflate(R.layout.view_subscription_item, picker, false);
                    TextView monthsView = (TextView) itemView.findViewById(ViewIds.tvMonthsCount);
                    Context itemContext = itemView.getContext();
                    // The months count picks the plural form and also fills the number into the
                    // string.
                    monthsView.setText(itemContext.getResources()
                            .getQuantityString(R.plurals.months_count, subscription.getDurationMonths(), Integer.valueOf(subscription.getDurationMonths())));
                    TextView priceView = (TextView) itemView.findViewById(ViewIds.tvPrice);
                    priceView.setText(subscription.pricePerMonth);
                    // Zero width with weight 1 gives each item an equal share of the row.
                    LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    itemParams.weight = 1.0F;
                    itemView.setLayoutParams(itemParams);
                    // The click listener receives the item's position in the list.
                    itemView.setOnClickListener(new SubscriptionClickListener(picker, subscription, index));
                    items.addView(itemView);
                    LinearLayout tags = picker.tagsRow;
                    PremiumSubscription.SubscriptionTag tag = subscription.tag;
                    // Tag slots use the same weight as the items, so each label stays centred
                    // above its own item.
                    FrameLayout tagContainer = new FrameLayout(picker.getContext());
                    LinearLayout.LayoutParams tagContainerParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tagContainerParams.weight = 1.0F;
                    tagContainer.setLayoutParams(tagContainerParams);
                    TextView tagView = new TextView(picker.getContext());
                    FrameLayout.LayoutParams tagParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, picker.tagHeight);
                    tagParams.gravity = Gravity.CENTER;
                    tagView.setLayoutParams(tagParams);
                    tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, picker.tagTextSize);
                    tagView.setTypeface(tagView.getTypeface(), Typeface.BOLD);
                    tagView.setTextColor(picker.tagTextColor);
                    tagView.setMaxLines(1);
                    // Untagged items get no background and an empty label, but their slot is still
                    // added so later tags stay aligned.
                    if (tag != null) {
                        tagDrawable = picker.tagBackground;
                    }
                    tagView.setBackground(tagDrawable);
                    tagView.setGravity(Gravity.CENTER);
                    String label;
                    if (tag != null) {
                        // Only Popular has a label; any other tag value keeps the background with
                        // empty text.
                        switch (tag) {
                            case Popular:
                                label = picker.getContext().getString(R.string.tag_popular);
                                break;
                            default:
                                label = "";
                                break;
                        }
                    } else {
                        label = "";
                    }
                    tagView.setText(label);
                    int padding = picker.tagHorizontalPadding;
                    tagView.setPadding(padding, 0, padding, 0);
                    tagContainer.addView(tagView);
                    tags.addView(tagContainer);
                    index = nextIndex;
                }

                // Size the highlight now if laid out, otherwise after the next layout pass
                if (ViewCompat.isLaidOut(picker) && !picker.isLayoutRequested()) {
                    // The first item's width stands for all of them because they share the row
                    // equally; with no items it is 0 and the highlight stays unplaced.
                    SubscriptionPicker.setItemWidth(picker, SubscriptionPicker.firstItemWidth(picker));
                    ViewExtensionsKt.setWidth(picker.highlightFill, picker.itemWidth);
                    ViewExtensionsKt.setHeight(picker.highlightFill, picker.itemsRow.getHeight());
                    ViewExtensionsKt.setWidth(picker.highlightBorder, picker.itemWidth);
                    ViewExtensionsKt.setHeight(picker.highlightBorder, picker.itemsRow.getHeight());
                    picker.updateIndicator();
                } else {
                    picker.addOnLayoutChangeListener(new SubscriptionLayoutListener(picker));
                }

                return Unit.INSTANCE;
            }

            /**
             * getName, getOwner and getSignature only supply reflection metadata for the function
             * reference.
             */
            @Override
            public final String getName() {
                return "update";
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(SubscriptionPicker.class);
            }

            @Override
            public final String getSignature() {
                return "update()V";
            }
        }
        SubscriptionsUpdater updater = new SubscriptionsUpdater(this);
        // Starts with an empty list; selectedIndex is set to -1 right after.
        this.subscriptionsDelegate = new ObservableStateProperty<>(initialSubscriptions, updater);
        this.selectedIndex = -1;
        // The tags row is added after the container, so it draws on top of it.
        this.addView(this.container);
        this.addView(this.tagsRow);
    }

    /**
     * Default-argument constructor: bit 2 drops attrs to null and bit 4 drops defStyleAttr to 0.
     */
    public SubscriptionPicker(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public SubscriptionPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public SubscriptionPicker(Context context) {
        this(context, null, 0, 6, null);
    }

    public static final KProperty[] properties;

    /**
     * Returns 0 when the row has no children, which keeps the highlight unplaced.
     */
    public static final int firstItemWidth(SubscriptionPicker picker) {
        View firstItem = picker.itemsRow.getChildAt(0);
        return firstItem != null ? firstItem.getWidth() : 0;
    }

    public static final void setItemWidth(SubscriptionPicker picker, int width) {
        picker.itemWidth = width;
    }

    /**
     * Same placement as updateIndicator, as a static call for the animator's end listener.
     */
    public static final void updateSelection(SubscriptionPicker picker) {
        if(picker.selectedIndex >= 0 && picker.itemWidth > 0) {
            int toPos = picker.selectedIndex * picker.itemWidth;
            ViewExtensionsKt.setMarginStart(picker.highlightFill, toPos);
            ViewExtensionsKt.setMarginStart(picker.highlightBorder, toPos);
        }
    }

    static {
        // Describes the subscriptions property through getSubscriptions so the delegate has the
        // KProperty it needs.
        MutablePropertyReference1Impl subscriptionsProperty = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(SubscriptionPicker.class), "subscriptions", "getSubscriptions()Ljava/util/List;");
        Reflection.mutableProperty1(subscriptionsProperty);
        properties = new KProperty[]{subscriptionsProperty};
    }
}
