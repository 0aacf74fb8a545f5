/*
 * Fills SetPasswordV0BaseActivity's fields from launch extras and notifies viewBinder after each
 * content view change. readIntentExtras runs in onCreate ahead of the base onCreate, and again
 * whenever setIntent replaces the intent.
 */
package com.dalveren.app.ui.auth2.password.set.v0;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Shell activity that copies launch extras into the base activity's fields and calls viewBinder.notifyViewChanged
 * after every content view change.
 */
public final class SetPasswordV0Activity_ extends SetPasswordV0BaseActivity implements org.androidannotations.api.view.HasViews {
   public final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

   /**
    * Only keys present in the extras overwrite a field; absent keys leave whatever value the field
    * already holds.
    */
   public final void readIntentExtras() {
      Bundle extras = this.getIntent().getExtras();
      if(extras != null) {
         if(extras.containsKey("forcePageTitle")) {
            this.forcePageTitle = extras.getString("forcePageTitle");
         }

         if(extras.containsKey("fromSource")) {
            this.fromSource = extras.getString("fromSource");
         }

         if(extras.containsKey("fromSmsFlowWithError")) {
            // Bundle.getBoolean returns false when the key maps to a non-boolean value.
            this.fromSmsFlowWithError = extras.getBoolean("fromSmsFlowWithError");
         }

         if(extras.containsKey("scenario")) {
            // scenario and ivsMethod must be stored as Integer serializables; another type makes
            // the cast throw, while a null value sets the field to null.
            this.scenario = (Integer)extras.getSerializable("scenario");
         }

         if(extras.containsKey("resetPasswordToken")) {
            this.resetPasswordToken = extras.getString("resetPasswordToken");
         }

         if(extras.containsKey("ivsSignature")) {
            this.ivsSignature = extras.getString("ivsSignature");
         }

         if(extras.containsKey("ivsMethod")) {
            this.ivsMethod = (Integer)extras.getSerializable("ivsMethod");
         }
      }

   }

   @Override
   public final void onCreate(Bundle bundle) {
      // Install this activity's notifier while the base onCreate runs, then restore the previous one.
      OnViewChangedNotifier previousBinder = OnViewChangedNotifier.replaceNotifier(this.viewBinder);
      // Extras are read first so the base onCreate already sees the launch values.
      this.readIntentExtras();
      super.onCreate(bundle);
      OnViewChangedNotifier.replaceNotifier(previousBinder);
   }

   @Override
   public final void setContentView(int layoutResId) {
      super.setContentView(layoutResId);
      // Notifying after super means viewBinder listeners see the newly set layout.
      this.viewBinder.notifyViewChanged(this);
   }

   @Override
   public final void setIntent(Intent intent) {
      super.setIntent(intent);
      this.readIntentExtras();
   }

   @Override
   public final void setContentView(View view, ViewGroup.LayoutParams params) {
      super.setContentView(view, params);
      this.viewBinder.notifyViewChanged(this);
   }

   @Override
   public void setContentView(View view) {
      super.setContentView(view);
      this.viewBinder.notifyViewChanged(this);
   }

   @Override
   public final <T extends View> T internalFindViewById(int id) {
      // T is inferred at the call site, so a mismatched view type fails with ClassCastException
      // there.
      return this.findViewById(id);
   }
}
