// Stand-in for the app SDK's obfuscated base of bridge requests and answers that travel as JSON
// (in no published library): the messages are plain Gson data.
package com.dalveren.g

open class Jsonable
