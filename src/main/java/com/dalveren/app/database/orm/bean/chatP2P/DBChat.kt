package com.dalveren.app.database.orm.bean.chatP2P

/** A P2P chat kept on the phone: its id and the user it is with. */
class DBChat(val id: Long?, val userId: Long)
