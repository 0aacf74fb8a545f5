package com.dalveren.android.pluginchat.ui.common.dropdown

/**
 * One entry of an action bar's dropdown menu: its id, its text and its icon.
 */
class DropdownMenuItem(val id: String, val text: String, val icon: Int)
