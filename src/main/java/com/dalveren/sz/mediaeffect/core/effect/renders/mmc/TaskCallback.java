package com.dalveren.sz.mediaeffect.core.effect.renders.mmc;

/**
 * The callback a task is run with; the chatbot's feedback request is sent with one that expects
 * nothing back.
 */
public class TaskCallback {
}
