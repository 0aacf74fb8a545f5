package com.dalveren.addon.firebasetracker.proto

/** An action a script tracks: its name and its parameters as a JSON object's text. */
class TrackActionProto(val name: String?, val data: String?)
