package com.dalveren.leego.context

/**
 * Told of the result of a code-push run in an engine (DREEngine.codePushResultListener); nothing in
 * the tree calls it yet.
 */
interface CodePushResultListener
