package com.dalveren.app.react

/** A screen that hosts a React Native page. */
interface ReactActivity
