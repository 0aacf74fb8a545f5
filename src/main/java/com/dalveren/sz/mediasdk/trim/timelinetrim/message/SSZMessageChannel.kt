package com.dalveren.sz.mediasdk.trim.timelinetrim.message

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

/** The timeline's message bus: messages sent here reach every subscriber, in order, on the sender's thread. */
object SSZMessageChannel {

    private val subject = PublishSubject.create<SSZMessage>().toSerialized()

    fun sendMessage(message: SSZMessage) = subject.onNext(message)

    fun subscribe(consumer: (SSZMessage) -> Unit): Disposable = subject.subscribe { consumer(it) }

    /** Only the messages with code [what]. */
    fun subscribe(what: Int, consumer: (SSZMessage) -> Unit): Disposable =
        subject.filter { it.what == what }.subscribe { consumer(it) }
}
