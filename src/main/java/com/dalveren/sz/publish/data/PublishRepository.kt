package com.dalveren.sz.publish.data

/** The posts' store a post's task context carries (TaskContext); no caller calls a member of it. */
interface PublishRepository
