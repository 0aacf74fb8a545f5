package com.dalveren.threadpool

/** The app's thread pools under the name the pages call them by. */
typealias ThreadPoolHolder = ThreadPool
