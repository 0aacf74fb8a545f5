// Stand-in for the live-chat SDK (no registry serves it): the host side's image loader, made with the application and the plug-in's context (no member is called here).
package com.dalveren.livechat.impl.imageshopee

import android.app.Application
import com.dalveren.core.context.BaseContext
import com.dalveren.livechat.chatcommon.interfaces.image.ImageProviderInterface

class ShopeeImageProvider(val application: Application, val context: BaseContext) : ImageProviderInterface
