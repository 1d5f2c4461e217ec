/*
 * Shows a horizontal strip of country flags, one per server, with a menu button in the last slot
 * and the selected server's flag drawn larger with a border. Setting servers, isPremium or
 * selectedConfigId rebuilds the strip through update, which reads the parent's laid-out width (or
 * waits for the next layout) and turns it into a slot count for populateServers. Flag views are
 * kept in flagViews by server id, so a selection change between two visible flags can be animated
 * instead of rebuilt. Flag clicks are pushed into selectionRelay, and menu clicks are exposed as
 * an Observable.
 */
package com.calnonia.vpn.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.setPadding
import com.jakewharton.rxrelay2.PublishRelay
import com.calnonia.vpn.R
import app.di.ComponentHolder
import app.di.DaggerAppComponent
import app.ui.flags.FlagImageLoader
import app.billing2.PaymentType
import app.billing2.VpnServer
import app.rx.result.AnimatorEndListener
import app.rx.result.ObservableStateProperty
import com.shared.kit.view.core.ext.clicks
import com.shared.kit.view.core.ext.layoutInflater
import com.shared.kit.view.core.ext.setMargins
import com.shared.kit.view.core.ext.setSize
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.Observable
import kotlin.math.min

class ServersPanel @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
	private val normalFlagSize =
		context.resources.getDimensionPixelSize(R.dimen.country_flag_normal_size)
	private val selectedFlagSize =
		context.resources.getDimensionPixelSize(R.dimen.country_flag_selected_size)
	/**
	 * The border dimension is doubled here, and selectedItemSize doubles it again, so a selected
	 * flag is selectedFlagSize plus four border dimensions wide.
	 */
	@JvmField val flagBorderSize =
		context.resources.getDimensionPixelSize(R.dimen.country_flag_borders_size) * 2
	private val flagPadding = context.resources.getDimensionPixelSize(R.dimen.d0_5)
	private val flagMargin = context.resources.getDimensionPixelSize(R.dimen.d0_5)
	private val flagSpacing = flagPadding + flagMargin
	@JvmField val normalItemSize = normalFlagSize
	@JvmField val selectedItemSize = flagBorderSize * 2 + selectedFlagSize
	/**
	 * Width each extra slot takes; the first slot is sized as a selected item so the count still
	 * fits when the selected flag is first.
	 */
	private val itemStep = normalItemSize + flagPadding * 2
	private val firstItemOffset = selectedItemSize + flagPadding * 2
	private val panelHeight = selectedItemSize + flagMargin * 2
	private val selectedBackground = ContextCompat.getDrawable(context, R.drawable.bg_country_selected)

	/**
	 * A single instance is reused across rebuilds; removeAllViews in populateServers detaches it
	 * before it is added again.
	 */
	private val menuButton = ImageView(context).apply {
		layoutParams = LinearLayout.LayoutParams(normalItemSize, normalItemSize)
		setMargins(flagSpacing)
		background = ContextCompat.getDrawable(context, R.drawable.bg_country_menu)
		setImageResource(R.drawable.ic_menu)
		scaleType = ImageView.ScaleType.CENTER_INSIDE
	}

	@JvmField val selectionRelay = PublishRelay.create<VpnServer>()
	lateinit var imageLoader: FlagImageLoader

	private val flagViews = mutableMapOf<String, View>()
	private var sizeAnimator: ValueAnimator? = null

	private val selectionListener = AnimatorEndListener(::update)

	/**
	 * Switching between two flags that are both on screen animates their sizes; any other change
	 * (to or from null, or to an id not shown) rebuilds the strip.
	 */
	var selectedConfigId: String? = null
		set(value) {
			if (field != value) {
				val old = field
				field = value

				if (old == null || value == null) {
					this.update()
					return
				}

				val oldView = flagViews[old]
				val newView = flagViews[value]

				if (oldView == null || newView == null) {
					this.update()
					return
				}

				// Only the old border is cleared here; the new flag gets its border when update
				// rebuilds the strip, through selectionListener attached to the animator.
				oldView.setBackground(null)
				animateSelectionSwitch(oldView, newView)
			}
		}

	var servers: List<VpnServer> by ObservableStateProperty(emptyList<VpnServer>(), ::update)
	var isPremium: Boolean by ObservableStateProperty(false, ::update)

	init {
		imageLoader = (ComponentHolder.getComponent() as DaggerAppComponent).flagImageLoaderProvider.get()
		setOrientation(HORIZONTAL)
		setGravity(Gravity.CENTER)
	}

	/**
	 * Forces the panel height to fit a selected flag plus its margins, whatever height the layout
	 * XML gave.
	 */
	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		val params = layoutParams
		params.height = panelHeight
		layoutParams = params
	}

	fun observeMenuClicks(): Observable<Unit> {
		return menuButton.clicks()
	}

	fun observeSelections(): Observable<VpnServer> {
		return selectionRelay.hide()
	}

	private fun update() {
		// Slot count comes from the parent's width, not this view's, because this view's width
		// depends on the children it is about to add.
		val parent = this.parent as View
		val columnCount = if (ViewCompat.isLaidOut(parent) && !parent.isLayoutRequested()) {
			columnCountFor(parent.getWidth())
		} else {
			// The parent has no valid width yet, so the rebuild is deferred to its next layout
			// pass; the listener removes itself so it runs once.
			parent.addOnLayoutChangeListener(object : OnLayoutChangeListener {
				override fun onLayoutChange(
					view: View,
					left: Int,
					top: Int,
					right: Int,
					bottom: Int,
					oldLeft: Int,
					oldTop: Int,
					oldRight: Int,
					oldBottom: Int,
				) {
					view.removeOnLayoutChangeListener(this)
					val childNumber = columnCountFor(view.getWidth())
					populateServers(childNumber)
				}
			})
			return
		}
		populateServers(columnCount)
	}

	/**
	 * Example: with firstItemOffset 60 and itemStep 40, a width of 200 gives (200 - 60) / 40 + 1 =
	 * 4 slots; the result is capped at 5 and is 0 when even one selected slot cannot fit.
	 */
	private fun columnCountFor(availableWidth: Int): Int {
		if (availableWidth < firstItemOffset) return 0
		val columns = (availableWidth - firstItemOffset) / itemStep + 1
		return min(columns, 5)
	}

	private fun populateServers(columnCount: Int) {
		removeAllViews()
		flagViews.clear()

		for ((index, server) in servers.withIndex()) {
			// The last slot goes to the menu button, so with 4 slots at most 3 flags appear; with
			// 0 or 1 slots only the menu is shown, and an empty server list adds nothing, not even
			// the menu.
			if (index >= columnCount - 1) {
				addView(menuButton)
				break
			}

			val isLocked = !isPremium && server.paymentType != PaymentType.Free
			val view = layoutInflater().inflate(R.layout.view_server_flag, this, false).apply {
				setMargins(flagPadding)

				findViewById<CircleImageView>(R.id.ivFlag).setOnClickListener {
					selectionRelay.accept(server)
				}
			}

			val flagView = view.findViewById<CircleImageView>(R.id.ivFlag).apply {
				// Zero size is a placeholder; setSize below gives the real selected or normal
				// size.
				layoutParams = FrameLayout.LayoutParams(0, 0).apply {
					setMargins(flagMargin, flagMargin, flagMargin, flagMargin)
				}
			}

			if (server.id == selectedConfigId) {
				flagView.setPadding(flagBorderSize)
				flagView.setBackground(selectedBackground)
				flagView.setSize(selectedItemSize)
			} else {
				flagView.setPadding(0)
				flagView.setBackground(null)
				flagView.setSize(normalItemSize)
			}

			imageLoader.loadFlag(view.findViewById<CircleImageView>(R.id.ivFlag), server.countryCode)

			view.findViewById<ImageView>(R.id.ivLock).apply {
				if (isLocked) setVisibility(View.VISIBLE) else setVisibility(View.GONE)

				// Free servers get resource 0, which clears the icon; the lock view is hidden for
				// them anyway.
				setImageResource(
					when (server.paymentType) {
						PaymentType.Free -> 0
						PaymentType.Premium -> R.drawable.ic_blocked
						PaymentType.Rewarded -> R.drawable.ic_play
					}
				)
			}

			// The inner flag image is stored, not the inflated container, because that image is
			// what animateSelectionSwitch resizes.
			flagViews[server.id] = view.findViewById<CircleImageView>(R.id.ivFlag)

			addView(view)
		}
	}

	private fun animateSelectionSwitch(last: View, new: View) {
		val differenceInSize = selectedItemSize - normalItemSize

		// Cancelling first stops an earlier switch from resizing views while the new one runs.
		sizeAnimator?.cancel()
		sizeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
			// Shrinks the previously selected flag while the new one grows
			addUpdateListener {
				// Example: if the size difference is 20 px, at animatedValue 0.5 the shift is 10,
				// so both flags are 10 px from their start sizes.
				val shift = (differenceInSize * (it.animatedValue as Float)).toInt()
				last.setSize(selectedItemSize - shift)
				new.setSize(normalItemSize + shift)
			}
			addListener(selectionListener)
			setDuration(100)
			start()
		}
	}
}
