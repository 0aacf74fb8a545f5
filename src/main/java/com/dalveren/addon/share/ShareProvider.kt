package com.dalveren.addon.share

/** The app's sharing, as the share module reaches it: `app.react.modules.ui.share.ShareHelperImpl`. */
interface ShareProvider
