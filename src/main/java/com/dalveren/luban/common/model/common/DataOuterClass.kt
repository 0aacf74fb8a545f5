package com.dalveren.luban.common.model.common

/**
 * The protobuf form of the reports; records of the JSON reports have none.
 */
class DataOuterClass private constructor() {
    class Data
}
