package com.dalveren.sz.luckyvideo.mixtab2.impl.data

import android.content.Context
import com.dalveren.sz.luckyvideo.AppUtils
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.LuckyPost
import com.dalveren.sz.publish.data.Post
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Collections

/**
 * The user's short-video posts that are not sent yet, oldest first, kept in the preferences
 * `lucky_video_posts` so that a background upload finds them after the app was closed.
 */
class PostDataProvider private constructor(private val context: Context) {
    private val prefs = context.getSharedPreferences("lucky_video_posts", Context.MODE_PRIVATE)
    private val gson = Gson()
    private val postingIds: MutableSet<String> = Collections.synchronizedSet(HashSet())

    val postList: List<Post>
        @Synchronized get() = load()

    /** Whether an upload is sending the post at this moment. */
    fun isInPosting(id: String): Boolean = postingIds.contains(id)

    /** Marks the post as being sent by an upload, or no longer. */
    fun setInPosting(id: String, posting: Boolean) {
        if (posting) postingIds.add(id) else postingIds.remove(id)
    }

    /** The stored post of that id (a draft's), if any. */
    fun getPost(id: String?): Post? = postList.firstOrNull { it.id == id }

    /** Stores the post in place of the one with its id, or after the others. */
    @Synchronized
    fun savePost(post: LuckyPost) {
        val posts = load()
        val index = posts.indexOfFirst { it.id == post.id }
        if (index >= 0) posts[index] = post else posts.add(post)
        prefs.edit().putString(KEY_POSTS, gson.toJson(posts)).apply()
    }

    /** Drops the stored post of that id, if any. */
    @Synchronized
    fun deletePost(id: String?) {
        val posts = load()
        if (posts.removeAll { it.id == id }) prefs.edit().putString(KEY_POSTS, gson.toJson(posts)).apply()
    }

    private fun load(): MutableList<LuckyPost> {
        val json = prefs.getString(KEY_POSTS, null) ?: return ArrayList()
        return gson.fromJson(json, object : TypeToken<ArrayList<LuckyPost>>() {}.type)
    }

    companion object {
        private const val KEY_POSTS = "posts"

        @Volatile
        private var instance: PostDataProvider? = null

        /** The provider over the video module's context (a new context, a new provider); none before it starts. */
        @JvmStatic
        fun getInstance(): PostDataProvider? {
            val context = AppUtils.context ?: return null
            val appContext = context.applicationContext
            return instance?.takeIf { it.context === appContext } ?: synchronized(this) {
                instance?.takeIf { it.context === appContext } ?: PostDataProvider(appContext).also { instance = it }
            }
        }
    }
}
