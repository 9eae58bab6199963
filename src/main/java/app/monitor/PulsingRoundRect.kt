package app.monitor

import android.animation.TimeInterpolator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import androidx.annotation.ColorInt
import ui.effect.AnimationEffect
import ui.effect.EffectDefaults

/**
 * 라운드 사각형이 펄싱되는 AnimationEffect
 *
 * @property width 너비
 * @property height 높이
 * @property cornerRadius 모서리 반지름
 * @property color 색상
 * @property duration 애니메이션 지속 시간
 * @property interpolator 애니메이션 보간기
 * @property repeatMode 반복 모드
 */
class PulsingRoundRect(
    private val width: Float,
    private val height: Float,
    private val cornerRadius: Float,
    @ColorInt private val color: Int,
    override val duration: Long = EffectDefaults.DEFAULT_DURATION,
    override val interpolator: TimeInterpolator = EffectDefaults.DEFAULT_INTERPOLATOR,
    override val repeatMode: Int = 2
) : AnimationEffect {
    
    /**
     * 라운드 사각형을 그립니다.
     * 
     * @param canvas 그리기 캔버스
     * @param point 그릴 위치
     * @param alpha 불투명도 (0.0f ~ 1.0f)
     * @param paint 페인트 객체
     */
    override fun draw(canvas: Canvas, point: PointF, alpha: Float, paint: Paint) {
        // Color is set before alpha because setting the color also replaces the paint's alpha. In
        // the reverse order the fade would be lost.
        paint.color = color
        // Alpha is scaled to 0..255 and truncated, so 0.5 gives 127.
        paint.alpha = (alpha * 255).toInt()
        
        // The rectangle is centred on point: width 100 at x 50 spans 0 to 100.
        val left = point.x - width / 2f
        val top = point.y - height / 2f
        val right = point.x + width / 2f
        val bottom = point.y + height / 2f
        
        canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, paint)
    }
}
