// Stand-in for the live-chat SDK (no registry serves it): the host side's media-select helper (no member is called here).
package com.dalveren.livechat.mediaselect

import com.dalveren.livechat.addon.media.CustomSelectMediaHelper

class CustomSelectMediaHelperImpl : CustomSelectMediaHelper
