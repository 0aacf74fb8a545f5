package com.dalveren.plugins.chatinterface

/**
 * The chat plugin's service, exported through the service router.
 */
interface ChatService
