/*
 * Inflates the loading layout into itself and switches it between loading, empty and error
 * content. A LoadingStateHelper changes the child views, and a ViewTransitions instance shows and
 * fades the view. Each show method calls showState with a lambda that reads the stored retry
 * callback at click time, then makes the view visible. Because of this, setRetryCallback may be
 * called before or after a state is shown.
 */
package com.galsanex.bizlibrary.ui.loading

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.visibility2.ViewTransitions
import res.DialogDefaults

class POLoadingView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val rootView: View
    private val animator = ViewTransitions()
    private val stateHelper = LoadingStateHelper.newInstance()

    //重试回调
    private var retryCallback: (() -> Unit)? = null

    init {
        // attachToRoot is true, so the layout is added as a child of this view and the returned
        // root is this FrameLayout itself.
        rootView = LayoutInflater.from(context)
            .inflate(DialogDefaults.loadingLayout, this, true)
        stateHelper.bindRootClick(rootView)
        stateHelper.showState(LoadingStateHelper.STATE_ERROR, rootView) {
            onRetryLoading()
        }
    }

    /**
     * 以 200ms 隐藏LoadingView，出错时打印异常
     */
    fun hideAfterDelay() {
        try {
            // Uses a fixed 200 ms fade; any exception from the animation is printed, not rethrown.
            hide(200)
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏LoadingView
     * @param durationHide 隐藏动画的时间
     */
    fun hide(durationHide: Long) {
        animator.fadeOut(durationHide, this)
    }


    fun setRetryCallback(retry: () -> Unit) {
        retryCallback = retry;
    }

    private fun onRetryLoading() {
        // Does nothing until setRetryCallback has been called.
        retryCallback?.invoke()
    }


    /**
     * 显示错误状态
     */
    fun showError() {
        stateHelper.showState(LoadingStateHelper.STATE_ERROR, rootView) {
            onRetryLoading()
        }
        showView();
    }

    fun getTipsImageView(): ImageView {
        return stateHelper.findTipsImage(rootView)
    }

    fun getTipsTextView(): TextView {
        return stateHelper.findTipsText(rootView)
    }

    fun getButton(): TextView {
        return stateHelper.findButton(rootView)
    }


    /**
     * 显示LoadingView的提示信息及按钮
     */
    fun showTipsAndButton() {
        // Forces the image, text and button visible in any mode, so in empty or error mode this
        // reveals the button that mode had hidden.
        showView();
        getTipsImageView().visibility = VISIBLE
        getTipsTextView().visibility = VISIBLE
        getButton().visibility = VISIBLE
    }

    /**
     * 显示加载状态
     */
    fun showLoading() {
        stateHelper.showState(LoadingStateHelper.STATE_LOADING, rootView) {
            onRetryLoading()
        }
        showView();
    }


    /**
     * 显示空状态
     */
    fun showEmpty() {
        stateHelper.showState(LoadingStateHelper.STATE_EMPTY, rootView) {
            onRetryLoading()
        }
        showView();
    }

    /**
     * 将 View 显示
     */
    fun showView() {
        animator.showView(this)
    }
}
