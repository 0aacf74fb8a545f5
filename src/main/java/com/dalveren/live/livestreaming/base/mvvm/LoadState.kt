package com.dalveren.live.livestreaming.base.mvvm

/** The state of a repository's load that a page observes. */
class LoadState
