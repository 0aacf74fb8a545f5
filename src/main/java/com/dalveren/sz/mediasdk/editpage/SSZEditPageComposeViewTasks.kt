package com.dalveren.sz.mediasdk.editpage

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import com.dalveren.sz.mediauicomponent.dialog.LoadingDialogWrapper

/*
 * The compose view's lazy dialog and the listeners of its keyboard animations: a scale animation
 * scales the video area and the sticker layer together, a move animation moves both up or down;
 * while a scale runs, the stickers know art text is animating.
 */

/** Makes the compose view's loading dialog on first use. */
class LoadingDialogFactory(private val view: SSZEditPageComposeView) : () -> LoadingDialogWrapper {
    override fun invoke(): LoadingDialogWrapper = LoadingDialogWrapper(view.context)
}

private fun SSZEditPageComposeView.scaleTo(scale: Float) {
    videoContainer.scaleX = scale
    videoContainer.scaleY = scale
    editPanelContainer.scaleStickerContainer(scale, 0)
}

private fun SSZEditPageComposeView.moveTo(translationY: Float) {
    videoContainer.translationY = translationY
    editPanelContainer.setStickerTranslationY(translationY)
}

open class ScaleUpdateListener(private val view: SSZEditPageComposeView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) = view.scaleTo(animation.animatedValue as Float)
}

open class MoveUpdateListener(private val view: SSZEditPageComposeView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) = view.moveTo(animation.animatedValue as Float)
}

open class ScaleRunListener(private val view: SSZEditPageComposeView) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) = view.editPanelContainer.setArtTextAniming(true)

    override fun onAnimationEnd(animation: Animator) = view.editPanelContainer.setArtTextAniming(false)

    override fun onAnimationCancel(animation: Animator) = view.editPanelContainer.setArtTextAniming(false)
}

class ScaleDownUpdateListener(view: SSZEditPageComposeView) : ScaleUpdateListener(view)

class ScaleUpUpdateListener(view: SSZEditPageComposeView) : ScaleUpdateListener(view)

class ScaleDownListener(view: SSZEditPageComposeView) : ScaleRunListener(view)

class ScaleUpListener(view: SSZEditPageComposeView) : ScaleRunListener(view)

class ScaleDownTransUpdateListener(view: SSZEditPageComposeView) : MoveUpdateListener(view)

class ScaleUpTransUpdateListener(view: SSZEditPageComposeView) : MoveUpdateListener(view)

class ShowKeyboardTransUpdateListener(view: SSZEditPageComposeView) : MoveUpdateListener(view)

class HideKeyboardTransUpdateListener(view: SSZEditPageComposeView) : MoveUpdateListener(view)

/** Case 0: the art text's own move on the page. */
class ArtTextTransUpdateListener(view: SSZEditPageComposeView, private val case: Int) : MoveUpdateListener(view)
