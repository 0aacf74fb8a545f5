package com.dalveren.sz.mediasdk.editpage

import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.dalveren.br.R
import com.pnikosis.materialishprogress.ProgressWheel

/**
 * The edit page's loading layer: the progress block ([ll]: wheel, title, percent and cancel) over
 * the dimmed background shown while an image is saved.
 */
class LoadingViewHolder(val ll: LinearLayout?, val saveImageLoadingBg: FrameLayout?) {
    val progressWheel: ProgressWheel? = ll?.findViewById(R.id.progress_wheel)
    val tvTitleProgress: TextView? = ll?.findViewById(R.id.tv_title_progress)
    val saveImageStatusTv: TextView? = ll?.findViewById(R.id.tv_save_image_status)
    val btnCancel: Button? = ll?.findViewById(R.id.btn_cancel_save_image)
}
