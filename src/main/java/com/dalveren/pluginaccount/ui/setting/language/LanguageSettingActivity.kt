/*
 * Shows a one-choice list of languages and applies the chosen one through the Done action.
 * injectComponent builds the presenter, tracker, loading dialog and translations that initView and
 * the action bar use later. initView takes the language codes from the "supportedLanguage" config,
 * falling back to AppConfig defaults and then to LocaleUtils.supportedLocales. It turns each code
 * into a string resource row and checks the row whose locale matches the user's current locale.
 * Clicks move the single check mark and update selectedLocaleResId, which the Done action turns
 * into a locale for the interactor.
 */
package com.dalveren.pluginaccount.ui.setting.language

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import com.dalveren.br.R
import com.dalveren.design.actionbar.ActionBar
import com.dalveren.design.ext.dpToPx
import com.dalveren.dynamictranslation.DynamicTranslations
import com.dalveren.plugins.accountfacade.configuration.AccountConfiguration
import com.dalveren.pluginaccount.PluginAccountApp
import com.dalveren.pluginaccount.app.AppConfig
import com.dalveren.pluginaccount.databinding.LanguageSettingBinding
import com.dalveren.pluginaccount.di.activity.ActivityContext
import com.dalveren.pluginaccount.di.plugin.PluginComponent
import com.dalveren.pluginaccount.domain.interactor.setting.language.LanguageSettingInteractor
import com.dalveren.pluginaccount.ui.base.BaseActivity2
import com.dalveren.pluginaccount.util.LocaleUtils
import com.dalveren.pluginaccount.util.settingconfig.ConfigType
import com.dalveren.pluginaccount.util.settingconfig.SettingConfigFeature
import com.dalveren.sdk.ui.LoadingDialog

class LanguageSettingActivity : BaseActivity2(), View.OnClickListener {
    /**
     * These lateinit fields are set only in injectComponent, so reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: LanguageSettingPresenter

    lateinit var loadingProgress: LoadingDialog

    lateinit var tracker: LanguageSettingTracker

    lateinit var dynamicTranslations: DynamicTranslations
    lateinit var component: DaggerLanguageSettingComponent
    override val pageName: String = "account_setting_language_setting"

    /**
     * The layout is inflated on first access, and its root must be a ScrollView because of the
     * cast below.
     */
    private val binding: LanguageSettingBinding by lazy {
        val view = layoutInflater.inflate(R.layout.pa_language_setting_layout, null, false)
        // A layout without the container child fails here with a NullPointerException naming the
        // missing id.
        val container = androidx.core.e.h(view, R.id.container) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.container))
        LanguageSettingBinding(view as ScrollView, container)
    }
    /**
     * Holds every row added in initView, so onClick can clear the check mark on all rows but the
     * clicked one.
     */
    private val settingItems = ArrayList<SettingItemView>()

    /**
     * 48 dp is converted to pixels once and used as the fixed height of each row.
     */
    private val itemHeight by lazy {
        dpToPx(48)
    }

    /**
     * Holds the string resource id of the checked row, or -1 while no row is checked.
     */
    private var selectedLocaleResId = -1

    override fun injectComponent(pluginComponent: PluginComponent) {
        component = DaggerLanguageSettingComponent(ActivityContext(this), pluginComponent)
        presenter = LanguageSettingPresenter(pluginComponent.accountConfiguration, LanguageSettingInteractor(pluginComponent.accountConfiguration, pluginComponent.eventBus()), pluginComponent.eventBus())
        tracker = LanguageSettingTracker(component.trackingServiceProvider.get())
        loadingProgress = component.loadingProgressProvider.get()
        dynamicTranslations = pluginComponent.dynamicTranslations
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        presenter.attach(this)
        val currentLocale = getUserSettings().locale
        val values = ArrayList<Int>()
        val defaultLanguages = AppConfig.supportedLanguages
        // The config may return null, in which case the next line uses
        // AppConfig.supportedLanguages; either result is cast to a list of language codes.
        val config = SettingConfigFeature.configProvider.getConfig(ConfigType(), "supportedLanguage", defaultLanguages)
        val resIds = ArrayList((config ?: defaultLanguages) as List<String>)
        if (resIds.isNotEmpty()) {
            // Filipino is only offered in PH builds while its feature toggle is on
            if ("BR" == "PH") {
                if (!PluginAccountApp.component.featureToggleManager().isFeatureOn("c7ef9f47f57e821352961554006d20cf8e4407493eafcc631b2d616819adbdc2")) {
                    resIds.remove("fil")
                }
            }
            resIds.forEach {
                // Codes that LocaleUtils maps to 0 are dropped, so ["en", "xx"] with "xx" unmapped
                // leaves only the id for "en".
                if (LocaleUtils.getResId(it) != 0) {
                    values.add(LocaleUtils.getResId(it))
                }
            }
        }
        // If the list is empty or no code could be mapped, every locale in
        // LocaleUtils.supportedLocales is offered instead.
        if (values.isEmpty()) {
            values.addAll(LocaleUtils.supportedLocales.map { LocaleUtils.getResId(it) })
        }

        for (resId in values) {
            // The fallback list above can still contain 0 ids, and these get no row.
            if (resId == 0) continue

            val text = getString(resId)
            val settingItemView = SettingItemView(this@LanguageSettingActivity).apply {
                binding.check.visibility = View.VISIBLE
                setText(text)
                setOnClickListener(this@LanguageSettingActivity)
                // The resource id is kept in the tag so onClick can read back which language a row
                // stands for.
                tag = resId
                // If no row matches the current locale, nothing is checked and selectedLocaleResId
                // stays -1.
                if (LocaleUtils.getLocale(resId) == currentLocale) {
                    setChecked(true)
                    selectedLocaleResId = resId
                }
            }
            settingItems.add(settingItemView)
            binding.containerView.addView(settingItemView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight))
        }
    }

    override fun setupActionBar(actionBar: ActionBar?) {
        actionBar?.apply {
            reset()
            setTitle(dynamicTranslations.translate(R.string.pluginaccount_label_select_language))
            // Done shows the loading dialog and passes the locale of the checked row to the
            // interactor.
            add(ActionBar.Item.IconItem("DONE", R.drawable.pa_ic_actionbar_done) {
                (presenter.view as LanguageSettingActivity).loadingProgress.show()
                presenter.interactor.execute(LocaleUtils.getLocale(selectedLocaleResId))
            })
        }
    }

    fun getUserSettings(): AccountConfiguration.UserSettings {
        return presenter.configuration.userSettings
    }

    override fun onClick(v: View?) {
        val itemView = v as SettingItemView
        // Only SettingItemView rows register this listener, and each one carries an Int resource
        // id in its tag.
        selectedLocaleResId = v.tag as Int

        // Checks the clicked row and unchecks every other row, so only one row is checked at a
        // time.
        for (settingItemView in settingItems) {
            settingItemView.setChecked(settingItemView == itemView)
        }
    }

    /**
     * A retry asks the presenter to refresh.
     */
    override fun onRetry() {
        presenter.refresh()
    }
}
