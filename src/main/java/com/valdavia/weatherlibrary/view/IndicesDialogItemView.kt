/*
 * An expandable row for an indices dialog, with a title header and a description section that the
 * header toggles. A clickable row's header calls close or open. close shrinks the description and
 * its line to zero height with a 300 ms ValueAnimator, then hides the group and restores the saved
 * height. open shows the group at once and plays a view animation on the description. The
 * animating flag blocks clicks and new animations while one runs. A non-clickable row keeps the
 * description and arrow hidden.
 */
package com.valdavia.weatherlibrary.view

import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import com.lantatix.fineadscreensdk.R
import weather.view.binding.IndicesDialogItemBinding

class IndicesDialogItemView(context: Context, clickable: Boolean) :
    FrameLayout(context) {
    private lateinit var binding: IndicesDialogItemBinding
    /**
     * Description height captured on close and put back on the layout params once the collapse
     * reaches zero, so a later open shows the full height.
     */
    private var savedHeight:Int = 0
    private var groupList: ArrayList<IndicesDialogItemView>? = null
    private var expanded:Boolean = false
    var position: Int = 0
    /**
     * True while a close or open animation runs; header clicks are ignored, and open and close
     * start no new animation, while it is set.
     */
    private var animating: Boolean = false
    init {
        initViews(clickable)
    }

    /**
     * Update callback of the close animator: each frame sets the description and its line to the
     * current value, falling for example from 120 toward 0 over 300 ms.
     */
    private fun applyAnimatedHeight(animation: ValueAnimator){
        val animatedValue = animation.animatedValue as Int
        val params = binding.tvIndicesDesc.layoutParams as ConstraintLayout.LayoutParams
        val lineParams = binding.viewDescLine.layoutParams as ConstraintLayout.LayoutParams
        params.height = animatedValue
        lineParams.height = animatedValue
        binding.tvIndicesDesc.layoutParams = params
        binding.viewDescLine.layoutParams = lineParams
        if(animatedValue == 0){ // 애니메이션의 높이 값이 0으로 떨어지는 경우 visibility 를 gone으로 설정하고
            // 저장해 둔 height로 되돌린다.
            if(!expanded) {
                binding.groupDesc.visibility = GONE
                binding.ivArrow.rotation = 0f
            }
            // Puts the saved height back on the params objects and ends the animating state.
            // Hiding above happens only if no open call has set expanded meanwhile.
            lineParams.height = savedHeight
            params.height = savedHeight
            animating =false
        }
    }
    private fun initViews(clickable: Boolean) {
        // Inflated without a parent, then added as the only child of this FrameLayout.
        binding = IndicesDialogItemBinding.inflate(LayoutInflater.from(context))
        removeAllViews()
        addView(binding.root)

        if(clickable){
            binding.root.setOnClickListener { onHeaderClicked(it) }
        }else{
            binding.groupDesc.visibility = GONE
            binding.ivArrow.visibility = GONE
        }
    }

    private fun onHeaderClicked(view:View){
        if(animating)return // 애니메이팅 도중에는 클릭 이벤트를 받지 안는다.
        if(expanded){ // 리스트 그룹이 펼쳐져 있을 때
            close(true)
        }else{
            open(true)
        }
    }

    fun close(animation:Boolean){
        expanded = false
        // expanded is cleared and the height saved even when an animation is already running; in
        // that case no new animator starts.
        var sh = binding.tvIndicesDesc.height
        savedHeight = sh
        if(animation){ // 애니메이션을 통해 닫히는 경우
            if(!animating) { // 애니메이션 진행중 아닐 때
                val animator = ValueAnimator.ofInt(sh, 0) // 애니메이션 값의 범위를 정한다
                animator.duration = 300 // 애니메이션의 길이를 300ms 로 지정한다.
                animator.addUpdateListener { animation -> applyAnimatedHeight(animation) } // 애니메이션의 적용 함수를 지정한다.
                animating = true
                animator.start()
            }
        }else{ // 애니메이션 없이 닫히는 경우
            binding.groupDesc.visibility = GONE
            binding.ivArrow.rotation = 0f
        }
    }

    fun open(animation: Boolean){
        expanded = true
        // Visibility and arrow change at once; the animation only affects how the description
        // appears, and it is skipped while another runs.
        binding.groupDesc.visibility = VISIBLE
        binding.ivArrow.rotation = 180f
        if(animation) { // 애니메이션을 통해 열리는 경우
            if (!animating) { // 애니메이션이 진행 중이 아닐 때
                val anim = AnimationUtils.loadAnimation(
                    context,
                    R.anim.weather_indices_open_anim
                )
                anim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                        // animating is set when the animation actually starts, not when it is
                        // scheduled.
                        animating = true
                    }
                    override fun onAnimationEnd(animation: Animation?) {
                        animating = false
                    }
                    override fun onAnimationRepeat(animation: Animation?) {

                    }
                })
                binding.tvIndicesDesc.startAnimation(anim)
            }
        }
    }

    fun setGroupList(list: ArrayList<IndicesDialogItemView>?) {
        groupList = list
    }

    fun setIndicesColor(@ColorInt color: Int){
        binding.tvIndicesTitle.setTextColor(color)
        binding.viewTitleLine.setBackgroundColor(color)
        binding.viewDescLine.setBackgroundColor(color)
    }

    fun setIndicesDesc(ds: String?){
        // Null or empty text is ignored, leaving the previous description in place;
        // setIndicesTitle applies the same check to the title.
        if(TextUtils.isEmpty(ds))return
        binding.tvIndicesDesc.text = ds
    }

    fun setIndicesTitle(ts: String?){
        if(TextUtils.isEmpty(ts))return
        binding.tvIndicesTitle.text = ts
    }
}
