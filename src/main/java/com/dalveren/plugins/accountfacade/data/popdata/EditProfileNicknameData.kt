package com.dalveren.plugins.accountfacade.data.popdata

/** What the nickname page hands back: the action ("NICKNAME_CHANGED") and the new nickname. */
class EditProfileNicknameData(val action: String?, val nickname: String?)
