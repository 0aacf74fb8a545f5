/*
 * Fills BindThirdPartyAccountBaseActivity's fields from launch extras and notifies viewBinder
 * after each content view change. readIntentExtras runs in onCreate ahead of the base onCreate,
 * and again whenever setIntent replaces the intent.
 */
package com.dalveren.app.ui.auth2.signup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Shell activity that copies launch extras into the base activity's fields and calls viewBinder.notifyViewChanged
 * after every content view change.
 */
public final class BindThirdPartyAccountActivity_ extends BindThirdPartyAccountBaseActivity implements org.androidannotations.api.view.HasViews {
   public static final int DEFAULT_CODE = 0;
   public final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

   /**
    * A field is overwritten only if its key is present; missing keys keep the field's existing
    * value.
    */
   public final void readIntentExtras() {
      Bundle extras = this.getIntent().getExtras();
      if(extras != null) {
         if(extras.containsKey("email")) {
            this.email = extras.getString("email");
         }

         if(extras.containsKey("hasPassword")) {
            // A hasPassword value that is not a boolean reads as false.
            this.hasPassword = extras.getBoolean("hasPassword");
         }

         if(extras.containsKey("maskedPhone")) {
            this.maskedPhone = extras.getString("maskedPhone");
         }

         if(extras.containsKey("mToken")) {
            this.mToken = extras.getString("mToken");
         }

         if(extras.containsKey("fromSource")) {
            this.fromSource = extras.getString("fromSource");
         }
      }

   }

   @Override
   public final void onCreate(Bundle bundle) {
      // Install this activity's notifier while the base onCreate runs, then restore the previous one.
      OnViewChangedNotifier previousBinder = OnViewChangedNotifier.replaceNotifier(this.viewBinder);
      // Extras come first so the base onCreate already has email, token and the other launch
      // values.
      this.readIntentExtras();
      super.onCreate(bundle);
      OnViewChangedNotifier.replaceNotifier(previousBinder);
   }

   @Override
   public final void setContentView(int layoutResId) {
      super.setContentView(layoutResId);
      // Notifying after super ensures viewBinder listeners see the newly inflated layout.
      this.viewBinder.notifyViewChanged(this);
   }

   @Override
   public final void setIntent(Intent intent) {
      super.setIntent(intent);
      // getIntent now returns the new intent, so re-reading updates the fields from it.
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
      return this.findViewById(id);
   }
}
