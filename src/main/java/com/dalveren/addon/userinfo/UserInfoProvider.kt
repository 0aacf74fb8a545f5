package com.dalveren.addon.userinfo

/** The app's logged-in user, as the user-info add-on reaches it (the app's is an AppUserProvider). */
interface UserInfoProvider
