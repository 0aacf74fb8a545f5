/*
 * Renders one compensation voucher card in chat: a reward title, a minimum-spend line, a date line
 * and a CompensationVoucherItemButton, plus a spinner and a failure text. Construction inflates
 * the layout and enters the loading state. A caller then fills the texts with bindVoucher and
 * switches among showLoading, showContent, showError and showRetry, each of which sets the
 * visibility of every part. The button's state is chosen separately through the show…Button
 * methods. setDisabledStyle recolours the texts and swaps the date icon that bindVoucher chose, so
 * it should run after bindVoucher.
 */
package com.dalveren.plugins.chat.voucher.ui

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.dalveren.br.R
import com.dalveren.plugins.chat.utils.DateFormatter
import com.dalveren.plugins.chat.utils.NumberFormatter
import com.dalveren.plugins.chat.voucher.data.GetVoucherResponseEntity
import com.dalveren.sdk.Sdk
import com.dalveren.szconfigurationcenter.ConfigCenter
import java.text.DecimalFormat

open class CompensationVoucherItemView : VoucherItemView {

    /**
     * All six views are assigned in init from the inflated layout; an override that touches one
     * before init has run would hit an uninitialised lateinit.
     */
    lateinit var titleView: TextView
    lateinit var contentView: TextView
    lateinit var validTillView: TextView
    lateinit var button: CompensationVoucherItemButton
    lateinit var loadingProgress: ProgressBar
    lateinit var failView: TextView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        // Passing this with attachToRoot true makes the layout's views children of this view,
        // which is why findViewById on this finds them.
        LayoutInflater.from(context).inflate(R.layout.compensation_message_voucher_childview_item_view, this, true)
        titleView = findViewById(R.id.tv_voucher_title)
        contentView = findViewById(R.id.tv_voucher_content)
        validTillView = findViewById(R.id.tv_valid_till)
        button = findViewById(R.id.voucher_item_button)
        loadingProgress = findViewById(R.id.loading_progress)
        failView = findViewById(R.id.tv_fail)

        // The card starts with only the spinner visible, so nothing half-filled shows before
        // bindVoucher and showContent.
        showLoading()
    }

    override fun bindVoucher(voucherEntity: GetVoucherResponseEntity) {
        // The cashback check comes first, so a coin_cashback reward gets the cashback text even if
        // its discount_type is amount.
        val isCoinsBackVoucher = voucherEntity.reward.type == "coin_cashback"
        val isAmountVoucher = voucherEntity.reward.discount_type == "amount"
        val value = voucherEntity.reward.value
        var rewardInfo: String? = null
        rewardInfo = if (isCoinsBackVoucher) {
            // For example, a cashback value of 5 becomes "5%" and is placed into the cashback
            // format string.
            String.format(
                ConfigCenter.string(R.string.sp_chat_voucher_coinsback),
                value.toInt().toString() + "%"
            )
        } else if (isAmountVoucher) {
            // An amount reward shows the value as a formatted price, with no format string around
            // it.
            NumberFormatter.formatPrice(value.toString() + "")
        } else {
            // Any reward that is neither cashback nor amount is treated as percent off, e.g. value
            // 15 gives "15%" in the off format string.
            var percentStr = String.format(
                ConfigCenter.string(R.string.sp_chat_voucher_off),
                value.toInt().toString() + "%"
            )
            // The language comparison ignores case. For zh-Hant the percent text is replaced by
            // the share still paid, in tenths.
            if ("zh-Hant".equals(Sdk.modules?.applicationModule?.appInfo()?.language,true)){
                percentStr = String.format(
                    ConfigCenter.string(R.string.sz_chat_flashSale_off_tw),
                    try {
                        // Worked numbers: value 15 gives 85, which is not a multiple of 10, so
                        // DecimalFormat gives "8.5"; value 20 gives 80, so integer division gives
                        // "8". Any exception in this block gives "0".
                        val discountValue = 100 - value.toInt()
                        if (discountValue % 10 == 0) {
                            (discountValue / 10).toString()
                        } else {
                            val decimalFormat = DecimalFormat("0.0")
                            decimalFormat.format(discountValue.toFloat() / 10)
                        }
                    } catch (e: Exception) {
                        "0"
                    }

                )
            }
            percentStr
        }
        val minSpend = String.format(
            ConfigCenter.string(R.string.sp_chat_voucher_minSpend),
            NumberFormatter.formatPrice(voucherEntity.min_basket_size.toString() + "")
        )
        // Exactly one of validTillTime and useFrom gets text below; the other stays an empty
        // string, and the branch at the end of the method depends on that.
        var validTillTime: String? = ""
        val start_time_utcPlus8 = DateFormatter.toMillis(voucherEntity.start_time)
        var useFrom: String?  = ""
        // Before the start time the card shows when the voucher can first be used; from the start
        // time on it shows the end date instead.
        if (System.currentTimeMillis() < start_time_utcPlus8){
            useFrom = String.format(
                ConfigCenter.string(R.string.sp_chat_voucher_use_from),
                DateFormatter.formatDate(DateFormatter.toMillis(voucherEntity.start_time).toString())
            )
        }else{
            validTillTime = String.format(
                ConfigCenter.string(R.string.sp_chat_voucher_endTime),
                DateFormatter.formatDate(
                    DateFormatter.toMillis(voucherEntity.end_time).toString()
                )
            )
        }
        // The map only carries the four strings to the views; nothing else reads it here.
        val map = HashMap<String, String?>()
        map["title"] = rewardInfo
        map["min_spend"] = minSpend
        map["valid_till"] = validTillTime
        map["use_from"] = useFrom
        titleView.text = map["title"]
        contentView.text = map["min_spend"]
        // A non-empty use_from means the voucher has not started. In that case the start date is
        // shown with the start-time icon on the left and padding.
        if (map["use_from"] != null && !map["use_from"].isNullOrEmpty()) {
            validTillView.text = map["use_from"]
            validTillView.setCompoundDrawablesWithIntrinsicBounds(ConfigCenter.drawable(R.drawable.sp_chat_ic_start_time), null, null, null)
            validTillView.compoundDrawablePadding = ConfigCenter.dimen(R.dimen.sz_generic_voucher_drawable_padding)
        } else {
            // Otherwise the end date is shown. The icon and padding are cleared so none stays from
            // an earlier bind.
            validTillView.text = map["valid_till"]
            validTillView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            validTillView.compoundDrawablePadding = 0
        }
    }

    /**
     * This hides every part except the spinner.
     */
    override fun showLoading() {
        titleView.visibility = View.GONE
        contentView.visibility = View.GONE
        validTillView.visibility = View.GONE
        button.visibility = View.GONE
        failView.visibility = View.GONE
        loadingProgress.visibility = View.VISIBLE
    }

    /**
     * The date line is shown only when the caller asks for it; the failure text and spinner are
     * always hidden here.
     */
    override fun showContent(showValidTill: Boolean) {
        if (!showValidTill) {
            validTillView.visibility = View.GONE
        } else {
            validTillView.visibility = View.VISIBLE
        }
        titleView.visibility = View.VISIBLE
        contentView.visibility = View.VISIBLE
        button.visibility = View.VISIBLE
        failView.visibility = View.GONE
        loadingProgress.visibility = View.GONE
    }

    /**
     * Both messages are shown in the failure text, one per line. The text is made non-clickable,
     * which marks this as a final state with no retry.
     */
    @SuppressLint("SetTextI18n")
    override fun showError() {
        titleView.visibility = View.GONE
        contentView.visibility = View.GONE
        validTillView.visibility = View.GONE
        button.visibility = View.GONE
        failView.visibility = View.VISIBLE
        loadingProgress.visibility = View.GONE
        failView.isClickable = false
        failView.text = ConfigCenter.string(R.string.sp_chat_voucher_error) + "\n" + ConfigCenter.string(R.string.sp_chat_voucher_cannotdisplay)
    }

    override fun showRetry(listener: OnClickListener?) {
        titleView.visibility = View.GONE
        contentView.visibility = View.GONE
        validTillView.visibility = View.GONE
        button.visibility = View.GONE
        failView.visibility = View.VISIBLE
        loadingProgress.visibility = View.GONE
        // The text is built as "text1, text2". For example, if text1 has 10 characters, the first
        // colour covers 0–10 and the second covers 10 to the end, including the ", " separator and
        // text2.
        val text1: String = ConfigCenter.string(R.string.sp_chat_voucher_load_fail_v2)
        val text2: String = ConfigCenter.string(R.string.sp_chat_retry_v2)
        val text = "$text1, $text2"
        val foregroundColor1 = ForegroundColorSpan(
            ConfigCenter.color(R.color.sp_chat_generic_voucher_retry_text_color)
        )
        val foregroundColor2 = ForegroundColorSpan(
            ConfigCenter.color(R.color.sp_chat_generic_voucher_retry)
        )

        val spannableString = SpannableString(text)
        spannableString.setSpan(foregroundColor1, 0, text1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(foregroundColor2, text1.length, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        failView.text = spannableString
        // Setting a listener on the failure text also makes it clickable again after showError
        // switched that off.
        failView.setOnClickListener(listener)


    }

    override fun showClaimedButton() {
        // The claimed, unavailable and expired states share showStampOnly and differ only in the
        // stamp drawable.
        button.showStampOnly()
        CompensationVoucherItemButton.setImageDrawableSafely(button.stampIcon, ConfigCenter.drawable(R.drawable.chat_ic_voucher_stamp_claimed_v2))
    }

    override fun showUnavailableButton() {
        button.showStampOnly()
        CompensationVoucherItemButton.setImageDrawableSafely(button.stampIcon, ConfigCenter.drawable(R.drawable.chat_ic_voucher_allcliamed_v2))
    }

    override fun showActiveButton() {
        // Only the active button is visible; the use container, loading icon and stamp are hidden.
        button.activeButton.visibility = View.VISIBLE
        button.useButtonContainer.visibility = View.GONE
        button.loadingIcon.visibility = View.GONE
        button.stampIcon.visibility = View.GONE
    }

    override fun showButtonLoading() {
        // Only the loading icon is visible while a button action is in progress.
        button.activeButton.visibility = View.GONE
        button.useButtonContainer.visibility = View.GONE
        button.loadingIcon.visibility = View.VISIBLE
        button.stampIcon.visibility = View.GONE
    }

    override fun showExpiredButton() {
        button.showStampOnly()
        CompensationVoucherItemButton.setImageDrawableSafely(button.stampIcon, ConfigCenter.drawable(R.drawable.chat_ic_voucher_expired_v2))
    }

    override fun setActiveButtonListener(listener: OnClickListener) {
        // The given listener is wrapped in a lambda that forwards the clicked view to it.
        button.activeButton.setOnClickListener { v ->
            listener.onClick(v)
        }
    }

    override fun setActiveButtonText(text: String) {
        button.activeButton.text = text
    }

    /**
     * Disabled text uses grey colours, with a lighter grey for the date line. Enabled text uses
     * black87 for the title and content and black54 for the date.
     */
    override fun setDisabledStyle(disabled: Boolean) {
        if (disabled) {
            titleView.setTextColor(
                ConfigCenter.color(R.color.sp_chat_generic_voucher_909090)
            )
            contentView.setTextColor(
                ConfigCenter.color(R.color.sp_chat_generic_voucher_909090)
            )
            validTillView.setTextColor(
                ConfigCenter.color(R.color.sp_chat_generic_voucher_BABABA)
            )
        } else {
            titleView.setTextColor(
                ConfigCenter.color(R.color.black87)
            )
            contentView.setTextColor(
                ConfigCenter.color(R.color.black87)
            )
            validTillView.setTextColor(
                ConfigCenter.color(R.color.sp_chat_generic_black54)
            )
        }
        // compoundDrawables[0] is the left drawable. It is set only when bindVoucher took the
        // use-from branch, so only that case gets the enabled or disabled start-time icon. The
        // padding set by bindVoucher is left unchanged.
        if (validTillView.compoundDrawables[0] != null) {
            if (disabled) {
                validTillView.setCompoundDrawablesWithIntrinsicBounds(ConfigCenter.drawable(R.drawable.sp_chat_ic_start_time_disabled), null, null, null)
            } else {
                validTillView.setCompoundDrawablesWithIntrinsicBounds(ConfigCenter.drawable(R.drawable.sp_chat_ic_start_time), null, null, null)
            }
        } else {
            validTillView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        if (disabled) {
            button.activeButton.setBackgroundResource(R.drawable.sp_chat_message_voucher_item_button_rect_1_disabled)
        } else {
            button.activeButton.setBackgroundResource(R.drawable.sp_chat_message_voucher_item_button_rect_1)
        }
        // setOnClickListener makes a view clickable, so calling setActiveButtonListener after this
        // would make a disabled button clickable again.
        button.activeButton.isClickable = !disabled
    }

    override fun showUseButtonOnly() {
        // Only the use-button container is visible; the active button, loading icon and stamp are
        // hidden.
        button.useButtonContainer.visibility = View.VISIBLE
        button.activeButton.visibility = View.GONE
        button.loadingIcon.visibility = View.GONE
        button.stampIcon.visibility = View.GONE
    }

    override fun setUseButtonListener(listener: OnClickListener) {
        button.useButton.setOnClickListener { v ->
            listener.onClick(v)
        }
    }

    override fun setUseButtonText(text: String) {
        button.useButton.text = text
    }
}
