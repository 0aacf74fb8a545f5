package com.dalveren.app.react.protocol

/** The pop data a React page hands back to the page that opened it: the account plugin's type. */
typealias PopData = com.dalveren.pluginaccount.react.protocol.PopData
