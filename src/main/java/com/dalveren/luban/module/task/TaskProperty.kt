package com.dalveren.luban.module.task

/** What a task is made with: its name, its module's config and the rate its events are sampled at. */
class TaskProperty(val name: String, val config: Any?, val sampleRate: Int) {
    override fun toString(): String = "TaskProperty(name=$name, sampleRate=$sampleRate)"
}
