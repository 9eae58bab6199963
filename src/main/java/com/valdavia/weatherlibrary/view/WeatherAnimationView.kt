/*
 * Builds a layered, animated weather backdrop inside a frame layout and runs its animations.
 * setWeatherTypeCode is the entry point: it drops the previous animators and children, paints a
 * top-to-bottom gradient on a caller-supplied view from the type code and night flag, then calls
 * setupWeatherViews to add whichever layers the type calls for, in drawing order: a static image,
 * a horizontally scrolling bitmap, a front image that pulses in width and alpha, and a Lottie
 * animation. Animators are only created there; startWeatherAnimation attaches their listeners and
 * starts them, and does so only on API 24 and above. The mIsPause flag, set by pause and cleared
 * by resume or cancel, is also read by the update and end listeners. The end listeners chain the
 * front-image animators through mHandler, and loopCount caps that chain.
 */
package com.valdavia.weatherlibrary.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.lantatix.fineadscreensdk.R
import com.lantatix.util.LogUtil

/**
 * Relies on weatherUtil from the superclass for dp conversion, display width and RTL state; every
 * use is forced with !!, so it must be set before setWeatherTypeCode runs.
 */
class WeatherAnimationView : WeatherCommonFrameLayout {

    /**
     * Drives the scroll image's matrix; null when the type has no scrolling bitmap, so the ?.
     * calls on it then do nothing.
     */
    private var mBackgroundAnimator: ValueAnimator? = null
    /**
     * Front-image animators; both stay null except for daytime types 1, 2 and 19, and the alpha
     * one also stays null below API 24.
     */
    private var mAlphaAnimator: ValueAnimator? = null
    private var mWidthAnimator: ValueAnimator? = null
    private var mLottieAnimationView: LottieAnimationView? = null
    private var mScrollImageView: ImageView? = null
    private var mFrontImageView: ImageView? = null
    private var mWeatherType = 0
    private var mIsNight = false
    /**
     * Bottom gradient colour, also painted flat on bgView; 0 until the first setWeatherTypeCode
     * call.
     */
    private var mEndColor = 0
    /**
     * True while paused; the update listeners re-pause from inside a frame and the end listeners
     * stop queueing restarts while it is set.
     */
    private var mIsPause = false
    /**
     * Measured in setupWeatherViews; the width animator's range and its end-listener comparisons
     * are both derived from it.
     */
    private var mDisplayWidth = 0
    /**
     * Background animator repeats 20 times, so it makes 21 passes; Lottie gets 40 repeats;
     * front-image chaining stops once loopCount exceeds 20.
     */
    private val mRepeatCnt = 20
    /**
     * Incremented only by the alpha end listener; the width end listener only reads it.
     */
    private var loopCount = 0
    /**
     * Delayed start and reverse calls for the front animators are posted here;
     * cancelWeatherAnimation clears its queue.
     */
    private val mHandler = Handler()
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    /**
     * Each addView draws above the ones before it, so the block order sets the stacking: static
     * image, scrolling bitmap, front image, Lottie. Each block has its own try, and
     * OutOfMemoryError is caught too, so a failed decode only leaves that layer out.
     */
    private fun setupWeatherViews() {
        var backgroundImageHeight = 0
        var backgroundImage:Int
        // 정지 배경 이미지
        if (mWeatherType == 4
                || mWeatherType == 3
                || mWeatherType == 8
                || mWeatherType == 9
                || mWeatherType == 10
                || mWeatherType == 17
                || mWeatherType == 22
                || mWeatherType == 12
                || mWeatherType == 13
                || mWeatherType == 14
                || mWeatherType == 15
        ) {
            // The second block's branch for these same types assigns no height, so the scrolling
            // bitmap also reuses this 223 dp value.
            backgroundImageHeight = weatherUtil!!.convertDpToPx(context, 223f)
            backgroundImage = R.drawable.weatherlib_weather_bg_04_stop
            try {
                val stopImageView = ImageView(context)

                val stopParam = LayoutParams(
                        LayoutParams.MATCH_PARENT, backgroundImageHeight)
                stopImageView.layoutParams = stopParam

                stopImageView.scaleType = ImageView.ScaleType.FIT_XY
                stopImageView.setImageDrawable(ContextCompat.getDrawable(context, backgroundImage))

                // Types 9, 14, 17 and 22 keep full opacity at night; only the listed subset is
                // dimmed to 0.4.
                if (mIsNight && (mWeatherType == 4 || mWeatherType == 3 || mWeatherType == 8 || mWeatherType == 10 || mWeatherType == 12 || mWeatherType == 13 || mWeatherType == 15)) stopImageView.alpha = 0.4f

                // Below API 29 the view is drawn with a software layer rather than a hardware one.
                if (Build.VERSION.SDK_INT < 29) {
                    stopImageView.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null)
                }

                addView(stopImageView)
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            } catch (e: OutOfMemoryError) {
                LogUtil.printStackTrace(e)
            }
        }
        try {
            var backgroundBitmap:Bitmap? = null
            // 전체 배경이미지1(구름, 산, 별 등)
            if (mWeatherType == 2 || mWeatherType == 11) {
                backgroundImageHeight = weatherUtil!!.convertDpToPx(context, 223f)
                backgroundImage = R.drawable.weatherlib_weather_bg_02
                backgroundBitmap = BitmapFactory.decodeResource(resources, backgroundImage)
            } else if (mWeatherType == 4 || mWeatherType == 3
                    || mWeatherType == 8 || mWeatherType == 9 || mWeatherType == 10
                    || mWeatherType == 17 || mWeatherType == 22 || mWeatherType == 12
                    || mWeatherType == 13 || mWeatherType == 14 || mWeatherType == 15) {
                // Types 3, 17 and 22 share bg_03; the rest of this group use bg_04.
                if (mWeatherType == 3 || mWeatherType == 17 || mWeatherType == 22) {
                    backgroundImage = R.drawable.weatherlib_weather_bg_03
                } else {
                    backgroundImage = R.drawable.weatherlib_weather_bg_04
                }
                backgroundBitmap = BitmapFactory.decodeResource(resources, backgroundImage)
            } else if (mWeatherType == 18) {
                // Type 18 uses a taller 412.5 dp band, converted with the float variant and
                // truncated to whole pixels.
                backgroundImageHeight = weatherUtil!!.convertDpToPxF(context, 412.5f).toInt()
                backgroundImage = R.drawable.weatherlib_weather_bg_18
                backgroundBitmap = BitmapFactory.decodeResource(resources, backgroundImage)
            }
            // Types with no bitmap here, such as 1 or 5, skip the scroll layer, so
            // mBackgroundAnimator and mScrollImageView stay null.
            if(backgroundBitmap != null && backgroundImageHeight > 0) {
                // The drawable paints the bitmap twice side by side, so a shift of up to one
                // bitmap width never shows an empty gap.
                val drawable = ScrollingBitmapDrawable(backgroundBitmap, resources)

                mScrollImageView = ImageView(context)
                val scrollParam = LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        backgroundImageHeight
                )
                mScrollImageView!!.layoutParams = scrollParam
                mScrollImageView!!.setImageDrawable(drawable)
                // MATRIX scale type lets the background update listener set both the offset and
                // the scale through imageMatrix.
                mScrollImageView!!.scaleType = ImageView.ScaleType.MATRIX

                if (mIsNight) {
                    if (mWeatherType == 18) {
                        mScrollImageView!!.alpha = 0.5f
                    } else {
                        mScrollImageView!!.alpha = 0.3f
                    }
                }
                if (Build.VERSION.SDK_INT < 29) {
                    mScrollImageView!!.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null)
                }

                addView(mScrollImageView)

                // The animated value is never read; the update listener uses animatedFraction,
                // which runs from 0 to 1 on each pass.
                mBackgroundAnimator = ValueAnimator.ofFloat(0f)
                mBackgroundAnimator!!.interpolator = LinearInterpolator()
                // With 20 repeats there are 21 passes in all; at 35000 ms each that is 735 seconds
                // of scrolling before it stops.
                mBackgroundAnimator!!.repeatCount = mRepeatCnt
                mBackgroundAnimator!!.repeatMode = ValueAnimator.RESTART
                if (mWeatherType == 3 || mWeatherType == 17 || mWeatherType == 22) {
                    mBackgroundAnimator!!.duration = 27000
                } else if (mWeatherType == 18){
                    mBackgroundAnimator!!.duration = 13000
                } else {
                    mBackgroundAnimator!!.duration = 35000
                }
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        } catch (e: OutOfMemoryError) {
            LogUtil.printStackTrace(e)
        }
        // 전면 이미지 (구름)
        if (!mIsNight && (mWeatherType == 1 || mWeatherType == 2 || mWeatherType == 19)) {
            try {
                mDisplayWidth = weatherUtil!!.getDisplayWidth(context, false)
                // Square side is 85% of the display width, for example 1080 px gives 918 px.
                val widthHeight = (mDisplayWidth * 0.85).toInt()
                mFrontImageView = ImageView(context)
                mFrontImageView!!.scaleType = ImageView.ScaleType.FIT_START
                val param = LayoutParams(widthHeight, widthHeight)
                mFrontImageView!!.layoutParams = param
                mFrontImageView!!.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.weatherlib_weather_bg_01))
                // Mirrored on the Y axis in RTL layouts so the image faces the other side.
                if (weatherUtil!!.isRtl) {
                    mFrontImageView!!.rotationY = 180f
                }
                if (Build.VERSION.SDK_INT < 29) {
                    mFrontImageView!!.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null)
                }

                addView(mFrontImageView)

                // Alpha starts at 0.2 to match the first value, 20, of the animator, which
                // updateFrontAlpha divides by 100.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mFrontImageView!!.alpha = 0.2f

                    //NOTE alpha
                    mAlphaAnimator = ValueAnimator.ofInt(20, 100)
                    mAlphaAnimator!!.duration = 2000
                }

                //NOTE width
                mWidthAnimator = ValueAnimator.ofInt((mDisplayWidth * 0.82f).toInt(), (mDisplayWidth * 0.85f).toInt())
                mWidthAnimator!!.duration = 2000
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            } catch (e: OutOfMemoryError) {
                LogUtil.printStackTrace(e)
            }
        }

        // 전면 로티 애니메이션 (별, 비, 진눈깨비, 눈, 소나기)
        try {
            // Types 1 and 16 get the star animation only at night; in daytime mLottieAnimationView
            // stays null for them.
            if (mWeatherType == 1 || mWeatherType == 16) {
                if (mIsNight) {
                    mLottieAnimationView = LottieAnimationView(context)
                    mLottieAnimationView!!.setAnimation(R.raw.weatherlib_bg16_star)
                }
            } else if (mWeatherType == 5 || mWeatherType == 8 || mWeatherType == 13) {

                mLottieAnimationView = LottieAnimationView(context)
                if(mIsNight) {
                    mLottieAnimationView!!.setAnimation(R.raw.weatherlib_bg05_rain_night)
                } else {
                    mLottieAnimationView!!.setAnimation(R.raw.weatherlib_bg05_rain)
                }
                // Below API 24 startWeatherAnimation does nothing, so for base type 5 the view
                // sits on this fixed frame.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && mWeatherType == 5) {
                    mLottieAnimationView!!.setFrame(1)
                }
            } else if (mWeatherType == 7 || mWeatherType == 10 || mWeatherType == 15) {
                mLottieAnimationView = LottieAnimationView(context)
                if(mIsNight) {
                    mLottieAnimationView!!.setAnimation(R.raw.weatherlib_bg7_sleet_night)
                } else {
                    mLottieAnimationView!!.setAnimation(R.raw.weatherlib_bg7_sleet)
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && mWeatherType == 7) {
                    mLottieAnimationView!!.setFrame(1)
                }

            } else if (mWeatherType == 6 || mWeatherType == 9 || mWeatherType == 14) {
                mLottieAnimationView = LottieAnimationView(context)
                if(mIsNight) {
                    mLottieAnimationView!!.setAnimation(R.raw.weatherlib_bg06_snow_night)
                } else {
                    mLottieAnimationView!!.setAnimation(R.raw.weatherlib_bg06_snow)
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && mWeatherType == 6) {
                    mLottieAnimationView!!.setFrame(1)
                }

            } else if (mWeatherType == 17 || mWeatherType == 22) {
                mLottieAnimationView = LottieAnimationView(context)
                mLottieAnimationView!!.setAnimation(R.raw.weatherlib_bg17_shower)
            }
            // Height is the display width scaled to 16:9 with integer division, for example 1080 /
            // 9 * 16 = 1920 px; the Lottie plays 41 times in all.
            mLottieAnimationView?.let { lottie ->
                val scrollParam = LayoutParams(
                        LayoutParams.MATCH_PARENT, weatherUtil!!.getDisplayWidth(context, false) / 9 * 16
                )
                lottie.layoutParams = scrollParam
                lottie.repeatCount = mRepeatCnt * 2
                lottie.repeatMode = ValueAnimator.RESTART
                addView(lottie)
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        } catch (e: OutOfMemoryError) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * Runs before every start and resume, so update listeners are cleared first to keep them from
     * stacking. End listeners are added only while an animator has none, because only
     * cancelWeatherAnimation and removeWeatherAnimation remove them.
     */
    private fun attachAnimatorListeners() {
        //NOTE 1. background Animation
        mBackgroundAnimator?.removeAllUpdateListeners()
        mBackgroundAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            //NOTE 재사용할수있도록 맴버변수로 둠
            private val matrix = Matrix()
            override fun onAnimationUpdate(animation: ValueAnimator) {
                matrix.reset()
                // Translation is applied before scaling, so it is scaled too: with an intrinsic
                // width of 1000, a fraction of 0.5 and a scale of 2, the bitmap shifts 1000 px
                // left on screen.
                val transX = -mScrollImageView!!.drawable.intrinsicWidth * animation.animatedFraction
                matrix.postTranslate(transX, 0f)

                // Fits the bitmap height to the view height, for example 600 px over 300 px gives
                // 2; the height is 0 before layout, which makes the scale 0.
                val scale = mScrollImageView!!.height.toFloat() / mScrollImageView!!.drawable.intrinsicHeight
                matrix.postScale(scale, scale)
                mScrollImageView!!.imageMatrix = matrix
            }
        })

    // Below API 24 mAlphaAnimator is null, so neither front animator gets listeners there.
    if (mAlphaAnimator != null && mWidthAnimator != null) {
        //NOTE 2. weather front image alpha
        mAlphaAnimator?.removeAllUpdateListeners()
        mAlphaAnimator?.addUpdateListener { animation -> updateFrontAlpha(this, animation) }
        // getListeners returns null when no listener has been added, so this end listener is
        // attached once and survives pause and resume.
        if(mAlphaAnimator?.listeners == null) {
            mAlphaAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // 애니메이션 완료 처리
                    if (mAlphaAnimator == null || mIsPause) return;

                    // Counts every end, forward and reverse alike; after the 21st end loopCount
                    // passes mRepeatCnt and the cycle stops.
                    loopCount++;
                    if (loopCount > mRepeatCnt) {
                        // 더 이상 처리를 하지 않고 종료
                    } else {
                        // 처음 시작 및 종료 처리를 pause 후 일정시간 텀을 둔다. reverse() 되면서 자동으로 animation 종료처리됨
                        when(mAlphaAnimator?.animatedValue as Int) {
                            20 -> {
                                mHandler.postDelayed( {
                                    if(mAlphaAnimator != null)
                                        mAlphaAnimator!!.start()
                                }, 2000)
                            }
                            100 -> {
                                mHandler.postDelayed( {
                                    if(mAlphaAnimator != null)
                                        mAlphaAnimator!!.reverse()
                                }, 3000)
                            }
                        }
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
        }
        mWidthAnimator?.removeAllUpdateListeners()
        mWidthAnimator?.addUpdateListener { animation -> updateFrontWidth(this, animation) }
        if (mWidthAnimator?.listeners == null) {
            mWidthAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // 애니메이션 완료 처리
                    if (mWidthAnimator == null || mIsPause) return;

                    // These must equal the ofInt bounds from setupWeatherViews exactly, since the
                    // end value is compared with them by integer equality.
                    val origWidth = (mDisplayWidth * 0.82f).toInt()
                    val targetWidth = (mDisplayWidth * 0.85f).toInt()
                    // Stops chaining once the alpha listener has pushed the shared loopCount past
                    // mRepeatCnt.
                    if (loopCount > mRepeatCnt) {
                        // 더 이상 처리를 하지 않고 종료
                    } else {
                        if (mWidthAnimator?.animatedValue as Int == origWidth) {
                            // 원래 값인 경우는 애니메이션을 딜레이 후 start 처리
                            mHandler.postDelayed( {
                                if(mWidthAnimator != null)
                                    mWidthAnimator!!.start()
                            }, 2000)
                        } else if (mWidthAnimator?.animatedValue as Int == targetWidth) {
                            // 처음 시작 및 종료 처리를 pause 후 일정시간 텀을 둔다. reverse() 되면서 자동으로 animation 종료처리됨
                            mHandler.postDelayed( {
                                if(mWidthAnimator != null)
                                    mWidthAnimator!!.reverse()
                            }, 3000)
                        }
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
        }
    }
    }

    /**
     * Pausing from inside the update listener stops the animator on the next frame after mIsPause
     * is set; the value maps from 20..100 to 0.2..1.0, for example 60 gives 0.6.
     */
    private fun updateFrontAlpha(view: WeatherAnimationView, animation: ValueAnimator) {
        if(view.mIsPause) view.mAlphaAnimator!!.pause()
        val alpha = animation.animatedValue as Int / 100f
        view.mFrontImageView!!.alpha = alpha
    }

    /**
     * Only the width changes; the height stays at 85% of the display width and FIT_START keeps the
     * image anchored to the start edge. Each assignment requests a new layout.
     */
    private fun updateFrontWidth(view: WeatherAnimationView, animation: ValueAnimator) {
        if(view.mIsPause) view.mWidthAnimator?.pause()
        val params = view.mFrontImageView?.layoutParams as LayoutParams
        params.width = animation.animatedValue as Int
        view.mFrontImageView?.layoutParams = params
    }

    /**
     * 날씨 에니메이션 중지
     */
    fun cancelWeatherAnimation() {
        // Clearing mIsPause sends a later resumeWeatherAnimation through startWeatherAnimation.
        // The animator objects are kept, unlike in removeWeatherAnimation.
        mIsPause = false
        // Drops the delayed start and reverse calls already queued by the end listeners.
        mHandler.removeCallbacksAndMessages(null)

        mBackgroundAnimator?.cancel()
        mBackgroundAnimator?.removeAllUpdateListeners()

        mAlphaAnimator?.cancel()
        // Removing all listeners makes getListeners return null again, so the next
        // attachAnimatorListeners adds the end listener back.
        mAlphaAnimator?.removeAllListeners()
        mAlphaAnimator?.removeAllUpdateListeners()

        mWidthAnimator?.cancel()
        mWidthAnimator?.removeAllListeners()
        mWidthAnimator?.removeAllUpdateListeners()

        mLottieAnimationView?.cancelAnimation()
        mLottieAnimationView?.clearAnimation()
        mLottieAnimationView?.removeAllUpdateListeners()
        mLottieAnimationView?.removeAllAnimatorListeners()
    }

    /**
     * 날씨 애니메이션 시작
     */
    fun startWeatherAnimation() {
        // Below API 24 nothing starts at all. Listeners are attached before start so the very
        // first frame already moves the views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            // Resetting the shared counter gives the front images a full 21 ends again after each
            // start.
            loopCount = 0
            attachAnimatorListeners()

            mBackgroundAnimator?.start()
            mAlphaAnimator?.start()
            mWidthAnimator?.start()
            mLottieAnimationView?.playAnimation()
        }
    }

    /**
     * pause
     */
    fun pauseWeatherAnimation() {
        // mIsPause is set only when at least one ValueAnimator exists; with only a Lottie view it
        // stays false, so a later resume goes through startWeatherAnimation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mBackgroundAnimator?.let {
                it.pause()
                mIsPause = true
            }
            mAlphaAnimator?.let {
                it.pause()
                mIsPause = true
            }
            mWidthAnimator?.let {
                it.pause()
                mIsPause = true
            }
            mLottieAnimationView?.pauseAnimation()
        }
    }

    /**
     * resume
     */
    fun resumeWeatherAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (mIsPause) {
                mIsPause = false
                // Reattaching restores update listeners; the end listeners are still present, so
                // they are not added twice.
                attachAnimatorListeners()
                mBackgroundAnimator?.resume()
                mAlphaAnimator?.resume()
                mWidthAnimator?.resume()
            } else {
                startWeatherAnimation()
            }
            mLottieAnimationView?.resumeAnimation()
        }
    }

    /**
     * Cancels and nulls every animation reference so setupWeatherViews builds fresh ones; the
     * child views stay attached, and setWeatherTypeCode removes them right after this call.
     */
    fun removeWeatherAnimation() {
        mBackgroundAnimator?.let {
            it.cancel()
            it.removeAllListeners()
            it.removeAllUpdateListeners()
            mBackgroundAnimator = null
            // The scroll image reference is dropped only when a background animator existed, which
            // is always true when the scroll image was built.
            mScrollImageView?.let { image ->
                mScrollImageView = null
            }
        }
        mAlphaAnimator?.let {
            it.cancel()
            it.removeAllListeners()
            it.removeAllUpdateListeners()
            mAlphaAnimator = null
        }
        mWidthAnimator?.let {
            it.cancel()
            it.removeAllListeners()
            it.removeAllUpdateListeners()
            mWidthAnimator = null
        }
        mLottieAnimationView?.let {
            it.cancelAnimation()
            it.clearAnimation()
            it.removeAllUpdateListeners()
            it.removeAllAnimatorListeners()
            mLottieAnimationView = null
        }
    }

    /**
     * Returns 0 when there is no Lottie view or it has not been laid out yet.
     */
    fun getLottieViewHeight(): Int {
        return mLottieAnimationView?.let {
            it.height
        } ?: 0
    }

    fun getMLottieAnimationView(): LottieAnimationView? {
        return mLottieAnimationView
    }

    /**
     * Replaces only the reference: the view is neither added as a child nor configured, but later
     * start, pause and cancel calls act on it.
     */
    fun setMLottieAnimationView(lottieAnimationView: LottieAnimationView?) {
        mLottieAnimationView = lottieAnimationView
    }

    fun setLottieViewAlpha(alpha: Float) {
        mLottieAnimationView?.let {
            it.alpha = alpha
        }
    }

    fun getEndColor() = mEndColor

    /**
     * 날씨 타입에 따라 배경 색상을 정하고 날씨 뷰를 구성한다.
     */
    public override fun setWeatherTypeCode(weatherType: Int, isNight: Boolean, frontBgView: View, bgView: View?, rainyView: View?) {
        // Order matters: old animators are cancelled before their views are removed, and the new
        // type and night flag must be stored before setupWeatherViews reads them. Nothing moves
        // until startWeatherAnimation is called.
        removeWeatherAnimation()
        removeAllViews()
        mWeatherType = weatherType
        mIsNight = isNight

        try {
            var startColor = 0

            // Shown by default; only the daytime branch for types 1, 2, 4 and 21 hides it.
            rainyView?.let {
                it.visibility = View.VISIBLE
            }

            if (isNight) {
                if (mWeatherType == 1 || mWeatherType == 2 || mWeatherType == 4 || mWeatherType == 11 || mWeatherType == 12 || mWeatherType == 16 || mWeatherType == 19 || mWeatherType == 21) {
                    startColor = Color.parseColor("#183661")
                    mEndColor = Color.parseColor("#1F1F66")
                } else if(mWeatherType == 20) {
                    startColor = Color.parseColor("#035b6e")
                    mEndColor = Color.parseColor("#1f1f66")
                } else {
                    // Type 18 and every other night type not named above share one colour pair.
                    if(mWeatherType == 18) {
                        startColor = Color.parseColor("#323B47")
                        mEndColor = Color.parseColor("#282B33")
                    } else {
                        startColor = Color.parseColor("#323B47")
                        mEndColor = Color.parseColor("#282B33")
                    }
                }
            } else {
                // The daytime branches are checked in order, and any type not listed falls through
                // to the last pair.
                if (mWeatherType == 1 || mWeatherType == 2 || mWeatherType == 4 || mWeatherType == 21) {
                    startColor = Color.parseColor("#3C81B4")
                    mEndColor = Color.parseColor("#2566AA")
                    rainyView?.let {
                        it.visibility = View.GONE
                    }
                } else if (mWeatherType == 9 || mWeatherType == 10 || mWeatherType == 6) {
                    startColor = Color.parseColor("#88B4C2")
                    mEndColor = Color.parseColor("#499ab8")
                }  else if (mWeatherType == 18) {
                    startColor = Color.parseColor("#8998ab")
                    mEndColor = Color.parseColor("#6c7a8d")
                } else if (mWeatherType == 19) {
                    startColor = Color.parseColor("#e08000")
                    mEndColor = Color.parseColor("#e0af0b")
                } else if (mWeatherType == 20) {
                    startColor = Color.parseColor("#42a7c8" )
                    mEndColor = Color.parseColor("#5eb4d1")
                } else {
                    startColor = Color.parseColor("#748CAB")
                    mEndColor = Color.parseColor("#536070")
                }
            }
            // Start colour at the top, mEndColor at the bottom; bgView gets mEndColor flat, so it
            // matches the gradient's bottom edge.
            val gd = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(startColor, mEndColor)
            )

            gd.shape = GradientDrawable.RECTANGLE
            frontBgView.background = gd
            bgView?.let {
                it.setBackgroundColor(mEndColor)
            }

        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        } catch (e: OutOfMemoryError) {
            LogUtil.printStackTrace(e)
        }
        setupWeatherViews()
    }

    /**
     * Intrinsic size reports a single copy while draw paints two. When the scroll matrix shift
     * reaches one full width, the second copy sits exactly where the first began, so each restart
     * looks continuous.
     */
    private class ScrollingBitmapDrawable(bitmapDrawable: Bitmap?, resources: Resources) : BitmapDrawable(resources, bitmapDrawable) {

        override fun draw(canvas: Canvas) {
            super.draw(canvas)
            // 스크롤 시 이어지도록 비트맵을 오른쪽에 한 번 더 그린다
            canvas.drawBitmap(bitmap, intrinsicWidth.toFloat(), 0f, null)
        }
    }

}
