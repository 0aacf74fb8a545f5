// Stand-in for the live-chat SDK's chat core (no registry serves it): the token source of a token session.
package com.dalveren.livechat.chatcore

import com.dalveren.livechat.chatcore.token.TokenManager

class DefaultTokenInvoker : TokenManager.Invoker
