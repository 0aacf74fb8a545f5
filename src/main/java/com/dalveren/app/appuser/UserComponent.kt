package com.dalveren.app.appuser

/**
 * The signed-in user's component, as the screens built on BaseActionBarActivity receive it.
 */
interface UserComponent
