package com.dalveren.app.startup

import android.content.ContentProvider

/**
 * Base of the app's content providers; the subclasses answer every table method themselves.
 */
abstract class BaseContentProvider : ContentProvider()
