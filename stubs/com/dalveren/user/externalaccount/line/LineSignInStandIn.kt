// Stand-in for the LINE sign-in SDK that the app's user module wraps (neither is in this program): its login and
// account-connection pages are one page that closes at once with no token, as a cancelled sign-in.
package com.dalveren.user.externalaccount.line

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

class LineSignInStandIn(private val context: Context) : LineAccountApi {
    override fun loginIntent(): Intent = Intent(context, Page::class.java)

    override fun connectIntent(): Intent = Intent(context, Page::class.java)

    override fun clear() {}

    class Page : Activity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setResult(RESULT_CANCELED)
            finish()
        }
    }
}
