package com.dalveren.react.modules.mediastore.bridge.model

/** An album as a page lists it: its bucket id, newest image as cover, name and image count. */
class AlbumItem(val id: String, val cover: String, val name: String, val count: Int)

class AlbumListData(val albums: List<AlbumItem>)

/** Which album to count; type 2 counts only its screenshots. */
class AlbumQuery(val albumId: String? = null, val type: Int = 0)

class PhotoCountResult(val count: Int)

/** A photo's local path and its size in pixels (-1 when it can't be read). */
class PhotoItem(val path: String, val width: Int, val height: Int)

/**
 * The newest photos a page asks for: at most [count] (and the module's limit); with [filter] 2 only
 * screenshots, with a [label] only those of the album of that name.
 */
class RecentPhotosQuery(val count: Int = 0, val filter: Int = 0, val label: String? = null)

class RecentPhotosResult(val items: List<PhotoItem>?)
