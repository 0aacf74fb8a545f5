package com.dalveren.sz.mediasdk.editpage.compress

/**
 * One result of a compress job: the index of the media it belongs to (-1 for the whole job) and the
 * file written.
 */
class CompressResultInfo(val index: Int, val path: String?)
