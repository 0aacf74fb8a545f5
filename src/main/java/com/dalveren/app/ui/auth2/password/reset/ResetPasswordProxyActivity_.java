package com.dalveren.app.ui.auth2.password.reset;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;


/**
 * Shell activity that copies launch extras into the base activity's fields and notifies viewBinder
 * after every content view change.
 */
public final class ResetPasswordProxyActivity_ extends ResetPasswordBaseActivity implements org.androidannotations.api.view.HasViews {
   public static final int DEFAULT_CODE = 0;
   public final org.androidannotations.api.view.OnViewChangedNotifier viewBinder = new org.androidannotations.api.view.OnViewChangedNotifier();

   /**
    * Only keys that are present overwrite a field. Absent keys and null extras leave fields as
    * they are, and a key holding a non-String value reads as null.
    */
   public final void readIntentExtras() {
      Bundle extras = this.getIntent().getExtras();
      if(extras != null) {
         if(extras.containsKey("email")) {
            this.email = extras.getString("email");
         }

         if(extras.containsKey("phone")) {
            this.phone = extras.getString("phone");
         }

         if(extras.containsKey("shouldMask")) {
            this.shouldMask = extras.getBoolean("shouldMask");
         }

         if(extras.containsKey("fromSource")) {
            this.fromSource = extras.getString("fromSource");
         }
      }

   }

   @Override
   public final void onCreate(Bundle bundle) {
      // Install this activity's notifier while the base onCreate runs, then restore the previous one.
      org.androidannotations.api.view.OnViewChangedNotifier previousBinder = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.viewBinder);
      // Extras are read before super.onCreate so the base setup already sees email, phone,
      // shouldMask and fromSource.
      this.readIntentExtras();
      super.onCreate(bundle);
      org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousBinder);
   }

   @Override
   public final void setContentView(int layoutResId) {
      super.setContentView(layoutResId);
      // This runs after super, so the new layout is in place when viewBinder receives this
      // activity.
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
