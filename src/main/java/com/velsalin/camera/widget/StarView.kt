/*
 * Spawns bursts of small images that float upward inside this RelativeLayout along random cubic
 * Bezier paths while fading and scaling. Callers set it up through chained setters, then call
 * startAnimation with a reference width and height. That call launches a coroutine which adds one
 * bubble per step, with a 100 ms pause between steps. Each bubble is an ImageView added to this
 * layout and driven by four animators of equal riseDuration: alpha, scaleX, scaleY and a
 * ValueAnimator whose BesselEvaluator yields translation points. The path animator's end listener
 * removes the ImageView, so finished bubbles do not pile up as children.
 */
package com.velsalin.camera.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.velsalin.camera.baseui.livestream.extension.toDp
import com.velsalin.library.camera.util.extensions.launchMain
import kotlinx.coroutines.delay

class StarView : RelativeLayout {
    /**
     * Must hold at least one drawable before startAnimation, because bubbleAnimation indexes it
     * directly and an empty list throws.
     */
    private var drawableList: List<Drawable> = ArrayList()
    /**
     * Size in pixels of each bubble; the default of 23 dp is converted with the display density.
     */
    private var viewWidth = dp2pix(23)
    private var viewHeight = dp2pix(23)
    private var maxHeartNum = 8
    private var minHeartNum = 2
    /**
     * Milliseconds shared by every animator of one bubble.
     */
    private var riseDuration = 2000
    private var bottomPadding = dp2pix(20)

    /**
     * Chosen once per instance from 0..60 and passed through toDp; bubbleAnimation shifts each
     * start point by this amount.
     */
    private var originsOffset = (0..60).random().toDp()
    private var maxScale = 1.0f
    private var minScale = 1.0f
    private var innerDelay = 100
    /**
     * Set true when a burst starts and false once the last bubble is added, which is before that
     * bubble's animation finishes.
     */
    var isShowing = false

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Setters returning StarView can be chained; setMaxHeartNum and setMinHeartNum return Unit and
     * so end a chain.
     */
    fun setDrawableList(drawableList: List<Drawable>): StarView {
        this.drawableList = drawableList
        return this
    }

    fun setRiseDuration(riseDuration: Int): StarView {
        this.riseDuration = riseDuration
        return this
    }

    fun setBottomPadding(px: Int): StarView {
        this.bottomPadding = px
        return this
    }

    fun setOriginsOffset(px: Int): StarView {
        this.originsOffset = px
        return this
    }

    fun setScaleAnimation(maxScale: Float, minScale: Float): StarView {
        this.maxScale = maxScale
        this.minScale = minScale
        return this
    }

    fun setAnimationDelay(delay: Int): StarView {
        this.innerDelay = delay
        return this
    }

    fun setMaxHeartNum(maxHeartNum: Int) {
        this.maxHeartNum = maxHeartNum
    }

    fun setMinHeartNum(minHeartNum: Int) {
        this.minHeartNum = minHeartNum
    }

    fun setItemViewWH(viewWidth: Int, viewHeight: Int): StarView {
        this.viewHeight = viewHeight
        this.viewWidth = viewWidth
        return this
    }

    /**
     * Adds a static image as a child at absolute x and y; no animation removes it.
     */
    fun setGiftBoxImage(drawable: Drawable?, positionX: Int, positionY: Int): StarView {
        val giftBoxIv = ImageView(context)
        giftBoxIv.setImageDrawable(drawable)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(giftBoxIv, layoutParams)
        giftBoxIv.x = positionX.toFloat()
        giftBoxIv.y = positionY.toFloat()
        return this
    }

    /**
     * rankWidth and rankHeight set the pixel area of the flight paths; the number of bubbles is
     * random.
     */
    fun startAnimation(rankWidth: Int, rankHeight: Int){
        isShowing = true
        launchMain {
            // index is 6..16, and iterating 0..index adds index+1 bubbles, so each call adds 7 to
            // 17.
            val index = (0..10).random() + 6
            if (index < 0) {
                isShowing = false
                return@launchMain
            }
            (0..index).forEach { _ ->
                bubbleAnimation(rankWidth, rankHeight)
                // Spaces bubbles 100 ms apart; bubbleAnimation itself returns right after starting
                // its animators.
                delay(100L)
            }
            isShowing = false
        }
    }

    /**
     * Places the start near (rankWidth, rankHeight - bottomPadding), adds an ImageView with a
     * random drawable and starts its animations.
     */
    private fun bubbleAnimation(rankWidth: Int, rankHeight: Int) {
        var x = rankWidth
        var y = rankHeight- bottomPadding
        // Picks one of three cases: 0 moves the start left by originsOffset, 1 moves it right, 2
        // moves it up.
        val randomNum = (Math.random() * 3).toInt()
        when (randomNum) {
            0 -> x -= originsOffset
            1 -> x += originsOffset
            2 -> y -= originsOffset
        }
        val toFlyView = ImageView(context)
        val layoutParams = ViewGroup.LayoutParams(viewWidth, viewHeight)
        // Uniform pick in 0 until size.
        val drawableIndex = (Math.random() * drawableList.size).toInt()
        toFlyView.setImageDrawable(drawableList[drawableIndex])
        addView(toFlyView, layoutParams)
        /*
         *   属性动画：
         *   1.透明度渐变
         *   2.放大
         *   3.贝塞尔曲线运动轨迹
         */

        // 透明度渐变
        val alpha: Float = java.util.Random().nextFloat() / 2 + 0.5f
        // Alpha runs from 1 to a random value in [0.5, 1) and then to 0, so each bubble dims at
        // its own rate before vanishing.
        val alphaAnimator =
            ObjectAnimator.ofFloat(toFlyView, "alpha", 1f, alpha, 0f)
        alphaAnimator.duration = riseDuration.toLong()
        // 缩放
        val scaleXAnimator =
            ObjectAnimator.ofFloat(toFlyView, "scaleX", minScale, maxScale)
        scaleXAnimator.duration = riseDuration.toLong()
        val scaleYAnimator =
            ObjectAnimator.ofFloat(toFlyView, "scaleY", minScale, maxScale)
        scaleYAnimator.duration = riseDuration.toLong()
        //贝塞尔轨迹
        val valueAnimator: ValueAnimator = getBesselAnimator(toFlyView, x, y)
        // All four animators start together; only the path animator carries the removal listener,
        // so the others end together with it only because they share riseDuration.
        val set = AnimatorSet()
        //同时执行动画
        set.play(valueAnimator).with(alphaAnimator).with(scaleXAnimator)
            .with(scaleYAnimator)
        set.start()
    }

    //贝塞尔曲线运动轨迹
    private fun getBesselAnimator(
        imageView: ImageView,
        rankWidth: Int,
        rankHeight: Int
    ): ValueAnimator {
        //开始点
        val startPoint = floatArrayOf((rankWidth*2/3).toFloat(), rankHeight.toFloat())
        //控制点1
        val controlPoint1 = floatArrayOf(
            (rankWidth * 0.1).toFloat() + (Math.random() * rankWidth * 0.8).toFloat(),
            (rankHeight - (Math.random() * rankHeight * 0.5)).toFloat()
        )
        //控制点2
        val controlPoint2 = floatArrayOf(
            (Math.random() * rankWidth).toFloat(),
            (Math.random() * (startPoint[1] - controlPoint1[1])).toFloat()
        )
        //终点
        val endPoint = floatArrayOf((Math.random() * rankWidth).toFloat(), 0f)
        // The path starts at two thirds of rankWidth on the rankHeight baseline and ends at y 0 at
        // a random x. The first control point has x in [0.1, 0.9) of the width and y in the lower
        // half. The second control point has y between 0 and the start-to-control1 gap. Example:
        // rankWidth 300 gives start x 200.
        val floatEvaluator = BesselEvaluator(controlPoint1, controlPoint2)
        val valueAnimator =
            ValueAnimator.ofObject(floatEvaluator, startPoint, endPoint)
        valueAnimator.duration = riseDuration.toLong()
        // Values are applied as translation, which offsets the child from where the layout placed
        // it.
        valueAnimator.addUpdateListener { animation ->
            val floatArray = animation.animatedValue as FloatArray
            imageView.translationX = floatArray[0]
            imageView.translationY = floatArray[1]
        }
        //对该view在它的父容器移除
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            // Removing the view and clearing its drawable detaches each finished bubble; cancel
            // does nothing, so a cancelled bubble stays attached.
            override fun onAnimationEnd(animation: Animator) {
                removeView(imageView)
                imageView.setImageDrawable(null)
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        return valueAnimator
    }


    /**
     * Evaluates a cubic Bezier curve: point0 is the start, point3 the end, and point1 and point2
     * are the controls fixed at construction. At fraction 0.5 each coordinate is 0.125*start +
     * 0.375*control1 + 0.375*control2 + 0.125*end.
     */
    inner class BesselEvaluator constructor(
        private var point1: FloatArray,
        private var point2: FloatArray
    )
        : TypeEvaluator<FloatArray> {
        override fun evaluate(
            fraction: Float,
            point0: FloatArray,
            point3: FloatArray
        ): FloatArray =
            floatArrayOf(
                (point0[0] * (1 - fraction) * (1 - fraction) * (1 - fraction)
                        + 3 * point1[0] * fraction * (1 - fraction) * (1 - fraction)
                        + 3 * point2[0] * (1 - fraction) * fraction * fraction
                        + point3[0] * fraction * fraction * fraction),
                (point0[1] * (1 - fraction) * (1 - fraction) * (1 - fraction)
                        + 3 * point1[1] * fraction * (1 - fraction) * (1 - fraction)
                        + 3 * point2[1] * (1 - fraction) * fraction * fraction
                        + point3[1] * fraction * fraction * fraction)
            )
    }

    /**
     * dp 转换成 px
     */
    private fun dp2pix(dp: Int): Int {
        // Adds 0.5 before truncating, which rounds; with density 2.75, 23 dp gives 63.75, so 63
        // px.
        val scale = resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * px 转换成 dp
     */
    private fun pix2dp(pix: Int): Int {
        // Rounds the inverse the same way; 63 px at density 2.75 gives 22.9, plus 0.5, so 23 dp.
        val scale = resources.displayMetrics.density
        return (pix / scale + 0.5f).toInt()
    }
}
