/*
 * Fills ExistedUserBaseActivity's fields from launch extras and notifies viewBinder after each
 * content view change. readIntentExtras runs in onCreate ahead of the base onCreate, and again
 * whenever setIntent replaces the intent.
 */
package com.dalveren.app.ui.auth2.signup.existeduser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.OnViewChangedNotifier;
import com.dalveren.app.data.viewmodel.UserData;

/**
 * Shell activity that copies launch extras into the base activity's fields and calls viewBinder.notifyViewChanged
 * after every content view change.
 */
public final class ExistedUserActivity_ extends ExistedUserBaseActivity implements org.androidannotations.api.view.HasViews {
   public static final int DEFAULT_CODE = 0;
   public final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

   /**
    * Only keys present in the extras overwrite a field; absent keys leave earlier values in place.
    */
   public final void readIntentExtras() {
      Bundle extras = this.getIntent().getExtras();
      if(extras != null) {
         if(extras.containsKey("userData")) {
            // The userData extra must be a UserData parcelable, otherwise the cast throws.
            this.userData = (UserData)extras.getParcelable("userData");
         }

         if(extras.containsKey("isReclaimNotAllowed")) {
            // A value of another type here reads as false.
            this.isReclaimNotAllowed = extras.getBoolean("isReclaimNotAllowed");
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
      // Reading before super.onCreate lets the base onCreate use userData and the flags.
      this.readIntentExtras();
      super.onCreate(bundle);
      OnViewChangedNotifier.replaceNotifier(previousBinder);
   }

   @Override
   public final void setContentView(int layoutResId) {
      super.setContentView(layoutResId);
      // Notifying after super means viewBinder listeners see the new layout.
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
      return this.findViewById(id);
   }
}
