// Stand-in for the live-chat SDK (no registry serves it): the media-select add-on's picker type (no member is called here).
package com.dalveren.livechat.addon.media

interface MediaPickerHandler
