package com.dalveren.pluginaccount.ui.editprofile.nickname

import com.dalveren.pluginaccount.domain.interactor.UpdateNicknameInteractor
import com.dalveren.pluginaccount.event.EventBus
import com.dalveren.plugins.accountfacade.data.popdata.NicknamePopData

/**
 * The nickname screen's presenter: a changed nickname is handed back (NICKNAME_CHANGED) to the
 * screen's caller; a refused one shows the server's message.
 */
class EditNicknamePresenter(val eventBus: EventBus, val updateNicknameInteractor: UpdateNicknameInteractor) {
    lateinit var view: EditNicknameActivity

    private val onUpdated: (Any?) -> Unit = { message ->
        view.setLoading(false)
        if (message == null) {
            view.navigator.pop(view, NicknamePopData("NICKNAME_CHANGED", updateNicknameInteractor.nickname).toResult())
        } else {
            view.showMessage(message as String, null)
        }
    }

    fun attachView(view: EditNicknameActivity) {
        eventBus.unregister(onUpdated)
        this.view = view
        eventBus.register(UpdateNicknameInteractor.EVENT, onUpdated)
    }

    fun retry() {
        view.setLoading(true)
        updateNicknameInteractor.execute()
    }
}
