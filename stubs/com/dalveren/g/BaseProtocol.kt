// Stand-in for the app SDK's obfuscated base of bridge protocol messages (in no published library):
// the messages are plain Gson data.
package com.dalveren.g

open class BaseProtocol
