/*
 * Shows a vertical list of login rows, one LoginEntryItem per LoginButtonType in the current
 * style. A style is either the fixed default order or an order read from the config store when the
 * set is constructed. Assigning a different style rebuilds the rows in refreshItems. That method
 * reuses existing children, removes extras and appends missing ones, then refreshes the
 * LoginEntryViewBinder that is exposed as binding.
 */
package com.dalveren.app.ui.auth2.login.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import com.dalveren.app.application.ShopeeApplication

class LoginEntryView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet?
) : LinearLayout(context, attr) {

    /**
     * Neither subclass overrides equals, so two sets compare by identity.
     */
    sealed class LoginButtonSet(val buttons: List<LoginButtonType>) {
        class DefaultLoginButtonSet : LoginButtonSet(listOf(
            LoginButtonType.Google,
            LoginButtonType.Facebook,
            LoginButtonType.WhatsApp,
            LoginButtonType.Apple,
            LoginButtonType.Line
        )) {
            companion object {
                val DEFAULT = DefaultLoginButtonSet()
            }
        }
        class ConfiguredLoginButtonSet : LoginButtonSet(
            configuredButtons()
        ) {
            companion object {
                // Configured order first (known methods only), then any default methods the config left out
                private fun configuredButtons(): List<LoginButtonType> {
                    val initialButtons = DefaultLoginButtonSet.DEFAULT.buttons
                    val configuredValues: List<String> = ShopeeApplication.get().appComponent.configStore()
                        .getStringList(
                            "shopee_user-android", "third_party_login_buttons_ordering_config",
                            listOf(),
                        ) ?: listOf()
                    // Example: config [" x", "y", "x", "z"], where x and y are default method
                    // names and z is not, becomes [x, y], and the three other defaults follow in
                    // default order, giving five buttons. A null config acts as an empty one and
                    // yields the default order.
                    return configuredValues
                        .map { it.trim() }
                        .filter { value -> initialButtons.any { it.methodName == value } }
                        .toSet()
                        .toMutableList()
                        .also { finalValues ->
                            initialButtons.forEach {
                                if (!finalValues.contains(it.methodName)) {
                                    finalValues.add(it.methodName)
                                }
                            }
                        }
                        .mapNotNull { value -> LoginButtonType.values().find { it.methodName == value } }
                }
            }
        }
    }

    private val viewBinder: LoginEntryViewBinder = LoginEntryViewBinder(this)

    /**
     * Reassigning DEFAULT does nothing, while each new ConfiguredLoginButtonSet counts as a change
     * and triggers a rebuild.
     */
    var style: LoginButtonSet = LoginButtonSet.DefaultLoginButtonSet.DEFAULT
        set(value) {
            if (field != value) {
                field = value
                refreshItems()
            }
        }

    init {
        // A new view has no children yet, so this adds one item per default button.
        refreshItems()
        layoutParams = MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
        orientation = VERTICAL
    }

    val views: Array<View?>
        get() = children.filter<View>(LoginEntryItemFilter).toList<View?>().toTypedArray()

    val binding: LoginEntryViewBinder
        get() = viewBinder

    private fun refreshItems() {
        val items: List<LoginButtonType> = this.style.buttons
        val viewCount: Int = this.childCount
        val viewItemCount: Int = kotlin.math.min(items.size, viewCount)
        // The first min(items, children) children are rebound in place, and each must be a
        // LoginEntryItem or the cast throws.
        for (i in 0..viewItemCount -1) {
            (getChildAt(i) as LoginEntryItem).bind(items[i])
        }
        // Surplus children are removed from the end backwards so the remaining indices stay valid:
        // 7 children and 5 items removes index 6 then 5, while 3 children and 5 items skips this
        // loop and the next one adds two items.
        for (i in viewCount + -1 downTo viewItemCount) {
            removeViewAt(i)
        }
        for (i2 in viewItemCount until items.size) {
            val view = LoginEntryItem(getContext())
            view.bind(items[i2])
            addView(view)
        }
        viewBinder.refresh()
    }

    private object LoginEntryItemFilter : (View) -> Boolean {
        override fun invoke(view: View): Boolean {
            return view is LoginEntryItem
        }
    }

}
