package com.dalveren.app.ui.home.native_home.utils

/** Made for the search bar whose image-search button has the larger touch area. */
class SearchBarHelper
