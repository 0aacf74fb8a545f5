package com.dalveren.luban.common.model.common

/** One entry of the React manifest that `ReactManifestInfo` lists; nothing in the first commit reads a field of it. */
class PluginInfo
