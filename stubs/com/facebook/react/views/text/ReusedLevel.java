// Stands in for the React Native fork's priority of reused text views.
package com.facebook.react.views.text;

public enum ReusedLevel {
  Priority_Low
}
