package com.dalveren.app.react.protocol

/** The names of the notification tasks a page listens to. */
class NotiTaskNames(val notiTaskNames: List<String>?)
