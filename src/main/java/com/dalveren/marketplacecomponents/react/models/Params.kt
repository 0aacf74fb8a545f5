package com.dalveren.marketplacecomponents.react.models

import com.google.gson.JsonElement

/** A page's request to download one component from its zip. */
class DownloadCustomComponentParams(val componentId: String, val componentZipUrl: String)

/** A page's request to load components' bundles into its runtime. */
class LoadComponentBundlesParams(val componentList: List<String>?)

/** A page's request to download components, each for its platform ("NATIVE", "RN", or both). */
class PrefetchComponentsParams(val components: List<Component>?) {
    class Component(val componentId: String, val platforms: String?)
}

/** A page's request to reset the impressions of the component views with these tags. */
class ResetImpressionsParams(val componentIds: List<String>)

/** A page's result of a component's task. */
class SendTaskResultParams(val taskId: String, val result: JsonElement?)
