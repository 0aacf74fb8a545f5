package com.dalveren.addon.dynamicfeatures.proto.rnappevent

/** Tells the page to go to [pageName], whose modules are now installed. */
class GoToPageEvent(val pageName: String)
