// Stand-in for the live-chat SDK (no registry serves it): the service router's factory of one registered ImageProviderInterface: it hands out the instance it was made with.
package com.dalveren.livechat

import com.dalveren.livechat.chatcommon.interfaces.image.ImageProviderInterface

class ImageServiceProvider(private val provider: ImageProviderInterface) : () -> ImageProviderInterface {
    override fun invoke(): ImageProviderInterface = provider
}
