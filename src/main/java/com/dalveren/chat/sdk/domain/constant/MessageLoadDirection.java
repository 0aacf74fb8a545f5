/*
 * Three message loading choices: newer and older, newer only, older only.
 */
package com.dalveren.chat.sdk.domain.constant;

public enum MessageLoadDirection {
  NEWER_AND_OLDER,
  NEWER_ONLY,
  OLDER_ONLY
}
