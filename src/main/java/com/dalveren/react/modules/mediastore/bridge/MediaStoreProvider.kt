package com.dalveren.react.modules.mediastore.bridge

/** What the app hands the media store module beside its repository; the module calls nothing on it. */
interface MediaStoreProvider
