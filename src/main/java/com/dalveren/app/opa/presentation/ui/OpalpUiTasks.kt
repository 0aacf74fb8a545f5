package com.dalveren.app.opa.presentation.ui

import android.os.SystemClock
import android.widget.Toast
import com.dalveren.br.R
import com.dalveren.luban.base.logger.LLog

/** The list's end was shown: the next page loads. */
class LoadingUiTask(private val activity: OpalpActivity) : Runnable {
    override fun run() {
        activity.viewModel.loadMore()
    }
}

/** The main product is out of stock. */
class SoldUiTask(private val activity: OpalpActivity) : Runnable {
    override fun run() {
        Toast.makeText(activity, R.string.opalp_sold_out, Toast.LENGTH_SHORT).show()
    }
}

/** A product's image is below the card's resolution. */
class ResolutionWarnUiTask(private val activity: OpalpActivity) : Runnable {
    override fun run() {
        LLog.log("OpalpActivity", "image below the card's resolution")
    }
}

/** A product has more media than its card shows. */
class MediaLimitUiTask(private val activity: OpalpActivity) : Runnable {
    override fun run() {
        LLog.log("OpalpActivity", "media over the card's limit")
    }
}

/** A product shown long enough counts as seen. */
class ImpressionStartTask(private val activity: OpalpActivity) : (Int) -> Unit {
    override fun invoke(position: Int) {
        activity.adapter.getProduct(position)?.let { activity.viewModel.onImpression(it) }
    }
}

class ImpressionEndTask(private val activity: OpalpActivity) : (Int) -> Unit {
    override fun invoke(position: Int) {
        LLog.log("OpalpActivity", "product left the screen: $position")
    }
}

/** The page's first frame: its time goes into the record. */
class FirstDrawTask(private val activity: OpalpActivity) : Runnable {
    override fun run() {
        val record = activity.getViewUtils().record
        if (record.firstDrawTime == 0L) record.firstDrawTime = SystemClock.uptimeMillis()
    }
}
