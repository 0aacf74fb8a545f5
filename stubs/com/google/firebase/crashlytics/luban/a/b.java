package com.google.firebase.crashlytics.luban.a;

import java.util.ArrayList;

/**
 * Stand-in for the crash reporter's listener registry (obfuscated name, no published library holds
 * it): a is the list of registered crash listeners; callers lock the registry while they change it.
 */
public final class b {
  public final ArrayList<Object> a = new ArrayList<>();
}
