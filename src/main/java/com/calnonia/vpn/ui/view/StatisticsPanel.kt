/*
 * Shows download and upload figures over a rounded background that widens and narrows when
 * isVisible changes. Changing statistics only rewrites the two text fields; changing isVisible
 * runs updateAnimated, which plays a width animation on the background and an alpha animation on
 * the content. update sets the resting state with no animation and is run on attach and as the
 * callback of animationListener, which is attached to whichever animator finishes last.
 * updateAnimated waits for a layout pass first, because the target width is read from the measured
 * content.
 */
package com.calnonia.vpn.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.calnonia.vpn.R
import app.vpn.state.ConnectionStatistics
import app.rx.result.AnimatorEndListener
import app.rx.result.ObservableStateProperty
import com.shared.kit.view.core.ext.inflater
import com.shared.kit.view.core.ext.setWidth

class StatisticsPanel @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

	// Контейнер с содержимым
	private val contentLayout = ConstraintLayout(context).apply {
		layoutParams = FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			context.resources.getDimensionPixelSize(R.dimen.statistics_panel_height)
		).apply {
			gravity = Gravity.CENTER
		}
	}

	// Фон (расширяется)
	private val backgroundView = View(context).apply {
		setBackgroundResource(R.drawable.bg_white_rounded_rect)
		layoutParams = FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			context.resources.getDimensionPixelSize(R.dimen.statistics_panel_height)
		).apply { gravity = Gravity.CENTER }
	}

	// Анимации
	private var alphaAnimator: ValueAnimator? = null
	private var widthAnimator: ValueAnimator? = null
	/**
	 * Attached only to the animator that starts later, so update runs after both animations have
	 * ended.
	 */
	val animationListener = AnimatorEndListener(::update)

	var statistics: ConnectionStatistics by ObservableStateProperty(ConnectionStatistics.EMPTY, ::updateText)

	var isVisible: Boolean by ObservableStateProperty(false, ::updateAnimated)

	init {
		addView(backgroundView)
		addView(contentLayout)
		context.inflater().inflate(R.layout.view_statistics_panel, contentLayout, true)
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()

		update()
	}

	private fun update() {
		// Resting state without animation, used on attach and after an animation ends.
		if (isVisible) {
			contentLayout.alpha = 1f
			// MATCH_PARENT makes the resting visible background span the full width
			// rather than a measured pixel value.
			backgroundView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
		} else {
			contentLayout.alpha = 0f
			backgroundView.setWidth(0)
		}
	}

	// Обновление текстовых полей
	private fun updateText() {
		findViewById<TextView>(R.id.tvDownloadSize).text = statistics.downloadSize
		findViewById<TextView>(R.id.tvUploadSize).text = statistics.uploadSize
	}

	private fun updateAnimated() {
		// Before layout, contentLayout.width is 0 and animating to it would do nothing, so the
		// animation waits for the next layout and removes its listener after one run.
		if (!ViewCompat.isLaidOut(this) || isLayoutRequested()) {
			addOnLayoutChangeListener(
				object : OnLayoutChangeListener {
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
						// Cancelling both stops a half-finished show or hide from fighting the new
						// one.
						alphaAnimator?.cancel()
						widthAnimator?.cancel()

						if (isVisible) {
							widthAnimator = widthAnimator(0, getTargetWidth()).apply {
								start()
							}

							alphaAnimator = alphaAnimator(0f, 1f).apply {
								startDelay = 300
								addListener(animationListener)
								start()
							}
						} else {
							alphaAnimator = alphaAnimator(1f, 0f).apply {
								start()
							}

							widthAnimator = widthAnimator(getTargetWidth(), 0).apply {
								startDelay = 200
								addListener(animationListener)
								start()
							}
						}
					}
				})
			return
		}

		alphaAnimator?.cancel()
		widthAnimator?.cancel()

		// Showing: the background widens for 300 ms, and the text fades in only after that 300 ms
		// delay, once the background is full width.
		if (isVisible) {
			widthAnimator = widthAnimator(0, getTargetWidth()).apply {
				start()
			}

			alphaAnimator = alphaAnimator(0f, 1f).apply {
				startDelay = 300
				addListener(animationListener)
				start()
			}
		} else {
			alphaAnimator = alphaAnimator(1f, 0f).apply {
				start()
			}

			widthAnimator = widthAnimator(getTargetWidth(), 0).apply {
				startDelay = 200
				addListener(animationListener)
				start()
			}
		}
	}

	/**
	 * Measured width of the content, which spans the parent, so the background grows to the
	 * panel's full width.
	 */
	private fun getTargetWidth(): Int {
		return contentLayout.width
	}

	private fun alphaAnimator(start: Float, end: Float): ValueAnimator {
		return ValueAnimator.ofFloat(start, end).apply {
			addUpdateListener { contentLayout.alpha = it.animatedValue as Float }
			duration = 200
		}
	}

	private fun widthAnimator(start: Int, end: Int): ValueAnimator {
		return ValueAnimator.ofInt(start, end).apply {
			addUpdateListener {
				backgroundView.setWidth(it.animatedValue as Int)
			}
			duration = 300
		}
	}
}
