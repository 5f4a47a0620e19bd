/*
 * A full-screen category picker that hosts a RecyclerView adapter and layout manager supplied by
 * the caller, and plays open and close animations on its inflated root. showCategories must run
 * before open(), because it stores the close callback and binds the animation listeners that set
 * up the padding tap. There are two ways out. The close icon calls the caller's callback. A tap on
 * the padding area, enabled only after the open animation ends, plays the close animation
 * directly; when that ends, the view is hidden and the tap listener is removed.
 */
package com.galsanex.bizlibrary.ui

import click.ClickGuard
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.layout.addStatusBarTopPadding
import res.AnimationIds
import res.DialogDefaults
import res.ViewIds

/**
 * 分类列表界面
 */
class POCategoryView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs), View.OnClickListener {

    val categoryRoot: View
    val mPaddingLayout: FrameLayout
    val categoryParent: ConstraintLayout
    val categoryList: RecyclerView
    val closeImg: ImageView
    private val openAnimation: Animation
    private val closeAnimation: Animation
    private var onClose: () -> Unit = {}

    init {
        categoryRoot = LayoutInflater.from(context).inflate(DialogDefaults.category, this, true)
        mPaddingLayout = categoryRoot.findViewById(ViewIds.paddingLayout)
        categoryParent = categoryRoot.findViewById(ViewIds.categoryParent)
        categoryList = categoryRoot.findViewById(ViewIds.categoryList)
        closeImg = categoryRoot.findViewById(ViewIds.closeImg)
        categoryParent.addStatusBarTopPadding()
        openAnimation = AnimationUtils.loadAnimation(rootView.context, AnimationIds.categoryOpen)
        closeAnimation = AnimationUtils.loadAnimation(rootView.context, AnimationIds.categoryClose)
    }

    /**
     * The visibility argument is applied to the root unchanged, so passing VISIBLE shows the list
     * without the open animation. Each call swaps in the new adapter and callback and rebinds all
     * listeners.
     */
    fun <VH : RecyclerView.ViewHolder, T : RecyclerView.Adapter<VH>, R : RecyclerView.LayoutManager> showCategories(
        visibility: Int,
        adapter: T,
        lm: R,
        close: () -> Unit,
    ){
        categoryList.adapter = adapter
        categoryList.layoutManager = lm
        this.onClose = close
        categoryRoot.visibility = visibility
        bindListeners()
    }

    fun bindListeners(){
        closeImg.setOnClickListener(this)
        openAnimation.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation) {
                // 动画开始
            }
            override fun onAnimationEnd(animation: Animation) {
                // Calls close(), not onClose, so the caller is not notified when the list is
                // dismissed by tapping outside it.
                mPaddingLayout.setOnClickListener{
                    close()
                }
            }
            override fun onAnimationRepeat(animation: Animation) {
                // 动画重复
            }
        })
        closeAnimation.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation) {
                // 动画开始
            }
            override fun onAnimationEnd(animation: Animation) {
                categoryRoot.visibility = GONE
                mPaddingLayout.setOnClickListener (null)
            }
            override fun onAnimationRepeat(animation: Animation) {
                // 动画重复
            }
        })
    }
    /**
     * 打开界面
     */
    fun open(){
        categoryRoot.visibility = VISIBLE
        categoryRoot.startAnimation(openAnimation)
    }
    /**
     * 关闭界面
     */
    fun close(){
        categoryRoot.startAnimation(closeAnimation)
    }

    override fun onClick(v: View?) {
        // Skips the click when ClickGuard.isFastClick(v, 500L) returns true, which debounces rapid
        // taps on the close icon.
        if(ClickGuard.isFastClick(v, 500L)){
            return
        }
        when(v){
            closeImg->{
                // Only notifies the caller; the view stays visible unless the callback itself
                // calls close().
                onClose()
            }
        }
    }
}
