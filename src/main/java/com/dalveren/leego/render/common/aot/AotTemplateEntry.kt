/*
 * Answers template-type lookups for one bundle with ready-built property collections, and hands
 * that bundle to the host through a provider object. AotTemplateProvider creates a wrapper,
 * registers one AotTemplateEntry under the default bundle name, then initializes the wrapper with
 * the caller's property collection factory. Inside the entry, init writes the factory into a
 * volatile field and getAotProperty reads it, so init must run before any lookup; until then every
 * lookup returns null. The companion map is the only source of templates, and it is shared by
 * every entry instance.
 */
package com.dalveren.leego.render.common.aot

import com.dalveren.leego.adapter.aot.IAotProvider
import com.dalveren.leego.packagemanager.DREAssetManager
import com.dalveren.leego.render.common.AotEntryWrapper
import com.dalveren.leego.render.common.IAotEntry
import com.dalveren.leego.render.common.IAotEntryWrapper
import com.dalveren.leego.render.common.IPropertyCollection
import com.dalveren.leego.render.common.IPropertyCollectionFactory
import com.dalveren.leego.render.common.aot.tpl.*

/**
 * The ahead-of-time templates of one bundle: the property tree of a template type is built by its
 * template class with the factory handed to init. The templates record no file md5, so they stand
 * for a bundle that lists none for the type; one that lists an md5 parses its own template file.
 */
class AotTemplateEntry(override val moduleName: String) : IAotEntry {

    // A getter with no backing field, so each read returns the same literal and no build version
    // is ever computed or stored.
    override val buildVersion: String
        get() = ""

    // Volatile so that a factory stored by init on one thread is visible to getAotProperty on
    // another. It stays null until init runs, and a later init call replaces it.
    @Volatile
    private var factory: IPropertyCollectionFactory? = null

    // Returns null for every file name, known or not, and never reads its argument.
    override fun getFileMd5(fileName: String): String? = null

    override fun getAotProperty(type: String): IPropertyCollection? {
        // Copying the mutable property into a local gives the null check and the call below one
        // consistent value, even if init runs meanwhile. A smart cast on the property itself would
        // not compile because it is a var.
        val factory = factory ?: return null
        // There are two null outcomes: no factory yet, or a type that is not a key. The match is
        // exact and case-sensitive, so "45debd36" reaches TitleTemplate.getProperty(factory) but
        // "45DEBD36" yields null. Nothing is cached here, so the builder runs on every call.
        return TEMPLATES[type]?.invoke(factory)
    }

    // The useNative flag is not read. The only effect is storing the factory, and calling init
    // again overwrites it.
    override fun init(propertyCollectionFactory: IPropertyCollectionFactory, useNative: Boolean) {
        factory = propertyCollectionFactory
    }

    // In the companion, the table is built once when the class loads and shared by all entries.
    // mapOf keeps insertion order, and if a key were listed twice, the later pair would win.
    // Adding a template means adding its id and getProperty reference here; an id left out simply
    // returns null from getAotProperty.
    companion object {
        /** Template type (its id) to the template's builder. */
        val TEMPLATES: Map<String, (IPropertyCollectionFactory) -> IPropertyCollection> = mapOf(
            "00ea3aeb" to AOT_00ea3aeb::getProperty,
            "075ada2f" to AOT_075ada2f::getProperty,
            "08642aac" to AOT_08642aac::getProperty,
            "0a0faa30" to AOT_0a0faa30::getProperty,
            "0befb6bf" to AOT_0befb6bf::getProperty,
            "0f25baf5" to AOT_0f25baf5::getProperty,
            "0fca95cb" to AOT_0fca95cb::getProperty,
            "15fdfe6d" to AOT_15fdfe6d::getProperty,
            "1833cab8" to AOT_1833cab8::getProperty,
            "1aaf52e1" to AOT_1aaf52e1::getProperty,
            "1c4e4ecd" to AOT_1c4e4ecd::getProperty,
            "1cbfc587" to AOT_1cbfc587::getProperty,
            "1e6cbe5a" to AOT_1e6cbe5a::getProperty,
            "1e78ddd5" to AOT_1e78ddd5::getProperty,
            "1fdb7fce" to AOT_1fdb7fce::getProperty,
            "2418cde4" to AOT_2418cde4::getProperty,
            "255dad58" to AOT_255dad58::getProperty,
            "288bef90" to AOT_288bef90::getProperty,
            "289e2eab" to AOT_289e2eab::getProperty,
            "2beef63e" to AOT_2beef63e::getProperty,
            "2c4fae2e" to AOT_2c4fae2e::getProperty,
            "2dde8dae" to AOT_2dde8dae::getProperty,
            "33967cab" to AOT_33967cab::getProperty,
            "36eec543" to AOT_36eec543::getProperty,
            "3afca024" to AOT_3afca024::getProperty,
            "3ccadd53" to AOT_3ccadd53::getProperty,
            "3cd1eba9" to AOT_3cd1eba9::getProperty,
            "3d5bee4f" to AOT_3d5bee4f::getProperty,
            "3e265acc" to AOT_3e265acc::getProperty,
            "3efa9e9e" to AOT_3efa9e9e::getProperty,
            "3fdbbbce" to ItemOverlayTemplate2::getProperty,
            "41ffa219" to LpgOverlayTemplate::getProperty,
            "42a81ded" to ComingSoonOverlayTemplate::getProperty,
            "44afbfea" to CustomWrapperTemplate::getProperty,
            "454fbc48" to ItemLabelsTemplate::getProperty,
            "45debd36" to TitleTemplate::getProperty,
            "4bed726d" to LabelRowTemplate::getProperty,
            "4c812aaa" to AOT_4c812aaa::getProperty,
            "4cadcd67" to AOT_4cadcd67::getProperty,
            "4cfad1c3" to AOT_4cfad1c3::getProperty,
            "4e0c2ffc" to AOT_4e0c2ffc::getProperty,
            "4ffb9ec7" to AOT_4ffb9ec7::getProperty,
            "514cbd1d" to AOT_514cbd1d::getProperty,
            "5288fdb9" to ItemFlagImageTemplate::getProperty,
            "5aef5892" to PriceBlockTemplate::getProperty,
            "5eaf4cf6" to ProductCardLayoutTemplate::getProperty,
            "61aaa4d0" to OverlayImageTemplate::getProperty,
            "66858dbb" to FreeBadgeTemplate::getProperty,
            "66edcf72" to ItemLabelsTemplate2::getProperty,
            "684fbb32" to PercentageOffTemplate2::getProperty,
            "6cec9909" to TopProductFlagTemplate2::getProperty,
            "6d5cbaff" to AOT_6d5cbaff::getProperty,
            "6fece5f6" to AOT_6fece5f6::getProperty,
            "71aef62d" to AOT_71aef62d::getProperty,
            "78defd07" to AOT_78defd07::getProperty,
            "797afbb4" to AOT_797afbb4::getProperty,
            "7aff79c4" to AOT_7aff79c4::getProperty,
            "7babafa9" to AOT_7babafa9::getProperty,
            "7baff9c5" to AOT_7baff9c5::getProperty,
            "894c5fdf" to AOT_894c5fdf::getProperty,
            "8beae793" to AOT_8beae793::getProperty,
            "8cccc222" to AOT_8cccc222::getProperty,
            "8fb2fec2" to AOT_8fb2fec2::getProperty,
            "8fb84cbe" to AOT_8fb84cbe::getProperty,
            "8fec60b3" to AOT_8fec60b3::getProperty,
            "91f8fcb9" to AOT_91f8fcb9::getProperty,
            "94fdd999" to AOT_94fdd999::getProperty,
            "95aeb460" to AOT_95aeb460::getProperty,
            "95eeaa04" to AOT_95eeaa04::getProperty,
            "96dbf229" to AOT_96dbf229::getProperty,
            "982efb0b" to AOT_982efb0b::getProperty,
            "99ebfb4f" to AOT_99ebfb4f::getProperty,
            "9bcae071" to AOT_9bcae071::getProperty,
            "9bcdc505" to AOT_9bcdc505::getProperty,
            "a15cdd0a" to AOT_a15cdd0a::getProperty,
            "a19cfb84" to AOT_a19cfb84::getProperty,
            "a55bad8c" to AOT_a55bad8c::getProperty,
            "a5dbecc1" to AOT_a5dbecc1::getProperty,
            "a60f5bae" to AOT_a60f5bae::getProperty,
            "a9d6bcec" to AOT_a9d6bcec::getProperty,
            "ac8bfd6f" to AOT_ac8bfd6f::getProperty,
            "ad80ead1" to AOT_ad80ead1::getProperty,
            "ad83dfc0" to AOT_ad83dfc0::getProperty,
            "afd5c4bc" to AOT_afd5c4bc::getProperty,
            "b4cbdeb2" to AOT_b4cbdeb2::getProperty,
            "b5696fbc" to AOT_b5696fbc::getProperty,
            "bbfb5937" to AOT_bbfb5937::getProperty,
            "bcfdf9e7" to AOT_bcfdf9e7::getProperty,
            "bda9ae51" to AOT_bda9ae51::getProperty,
            "bdb1e261" to AOT_bdb1e261::getProperty,
            "bddc8b61" to AOT_bddc8b61::getProperty,
            "bea9d6bd" to AOT_bea9d6bd::getProperty,
            "c06d8ebd" to AOT_c06d8ebd::getProperty,
            "c0dbccd3" to AOT_c0dbccd3::getProperty,
            "c3c1ffa6" to AOT_c3c1ffa6::getProperty,
            "c9abbd10" to AOT_c9abbd10::getProperty,
            "cbc743fa" to AOT_cbc743fa::getProperty,
            "cbd97642" to AOT_cbd97642::getProperty,
            "cbdf6854" to AOT_cbdf6854::getProperty,
            "ccbece39" to AOT_ccbece39::getProperty,
            "ccfc6460" to AOT_ccfc6460::getProperty,
            "cf73debf" to AOT_cf73debf::getProperty,
            "d656cde8" to AOT_d656cde8::getProperty,
            "dad77474" to AOT_dad77474::getProperty,
            "db902aab" to AOT_db902aab::getProperty,
            "dbf01eb0" to AOT_dbf01eb0::getProperty,
            "dccbaa91" to AOT_dccbaa91::getProperty,
            "eccc28ee" to AOT_eccc28ee::getProperty,
            "eceeb166" to AOT_eceeb166::getProperty,
            "eeb26654" to AOT_eeb26654::getProperty,
            "eebb08f9" to AOT_eebb08f9::getProperty,
            "eec29c5b" to AOT_eec29c5b::getProperty,
            "eff4d76f" to ItemImageTemplate::getProperty,
            "effe3ce5" to PaginationBadgeTemplate::getProperty,
            "f2dbfbad" to DividerLabelTemplate::getProperty,
            "f38faaa3" to FilterPanelDrawerTemplate::getProperty,
            "f55dac43" to FreeShippingIconTemplate::getProperty,
            "fbeebafe" to ItemCardTemplate::getProperty,
            "fd789bed" to CustomOverlayTemplate2::getProperty,
            "fff40333" to AdsBroadcastIconTemplate::getProperty
        )
    }
}

/**
 * The host's AOT provider: the templates are the default bundle's (the search module's item
 * cards, filter panel and related searches).
 */
object AotTemplateProvider : IAotProvider {
    /**
     * The debug argument is not read. Each call builds a fresh wrapper holding a fresh entry, so
     * state set on one returned wrapper does not reach another.
     */
    override fun getAotEntry(propertyCollectionFactory: IPropertyCollectionFactory, debug: Boolean): IAotEntryWrapper {
        val wrapper = AotEntryWrapper()
        // The same default bundle name serves as both the wrapper key and the entry's moduleName,
        // so the two agree.
        wrapper.put(DREAssetManager.DEFAULT_BUNDLE_NAME, AotTemplateEntry(DREAssetManager.DEFAULT_BUNDLE_NAME))
        // init runs after put, so the entry is already registered when the wrapper initializes.
        // The false passed here is the useNative flag, which AotTemplateEntry.init ignores.
        wrapper.init(propertyCollectionFactory, false)
        // The wrapper is returned already initialized, so callers need no further setup before
        // looking up templates.
        return wrapper
    }
}
