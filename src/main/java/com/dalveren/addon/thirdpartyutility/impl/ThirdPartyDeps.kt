/*
 * Pairs an application Context with a nullable ThirdPartyUtilityDelegate in one value holder.
 */
package com.dalveren.addon.thirdpartyutility.impl

import android.content.Context

class ThirdPartyDeps(val app: Context, val delegate: ThirdPartyUtilityDelegate?)
