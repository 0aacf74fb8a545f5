package com.dalveren.app.activity

/**
 * What a screen offers to the objects of its activity component.
 */
interface ActivityContract
