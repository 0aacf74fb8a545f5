/*
 * Fills SetPasswordProxyBaseActivity's fields from launch extras, and handles the result of a
 * screen started with request code 1021 by parsing the returned pop data and passing it to
 * onPopDataReceived. readIntentExtras runs in onCreate before the base onCreate, and again
 * whenever setIntent replaces the intent. Each content view change is followed by a viewBinder
 * notification.
 */
package com.dalveren.app.ui.auth2.password.set.proxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.OnViewChangedNotifier;
import com.google.gson.Gson;
import com.dalveren.pluginaccount.react.protocol.PopData;
import com.dalveren.app.web.WebRegister;
import com.dalveren.plugins.accountfacade.data.popdata.PopDataPayload;

import kotlin.Unit;
import kotlin.l;
import kotlin.ResultKt;

public final class SetPasswordProxyActivity_ extends SetPasswordProxyBaseActivity implements org.androidannotations.api.view.HasViews {
   public static final int DEFAULT_CODE = 0;
   public final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

   /**
    * A field changes only when its key is present, so a later call from setIntent keeps earlier
    * values for keys the new intent lacks.
    */
   public final void readIntentExtras() {
      Bundle extras = this.getIntent().getExtras();
      if(extras != null) {
         if(extras.containsKey("scenario")) {
            // The scenario extra must be stored as an Integer or the cast throws; a key mapped to
            // null sets the field to null.
            this.scenario = (Integer)extras.getSerializable("scenario");
         }

         if(extras.containsKey("otpToken")) {
            this.otpToken = extras.getString("otpToken");
         }

         if(extras.containsKey("emailOtpToken")) {
            this.emailOtpToken = extras.getString("emailOtpToken");
         }

         if(extras.containsKey("routeParam")) {
            this.routeParam = extras.getString("routeParam");
         }

         if(extras.containsKey("fromSource")) {
            this.fromSource = extras.getString("fromSource");
         }
      }

   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Results for any other request code only reach super.
      if(requestCode == 1021) {
         // With no result intent or no extras an empty Bundle is used, so popDataJson is null and
         // the parse below throws inside the try.
         String popDataJson = (data != null && data.getExtras() != null ? data.getExtras() : new Bundle())
                 .getString("popData");
         // -1 is Activity.RESULT_OK; any other result code closes the proxy.
         if(resultCode == -1) {
            Object result;
            try {
               Gson gson = WebRegister.GSON;
               // Two parses: the whole string as PopData, then its data field as PopDataPayload,
               // whose value and extra are handed on.
               PopDataPayload payload = gson.fromJson(gson.fromJson(popDataJson, PopData.class).getData(),
                       PopDataPayload.class);
               this.onPopDataReceived(payload.getValue(), payload.getExtra());
               result = Unit.INSTANCE;
            } catch (Throwable e) {
               // Any throwable, from parsing or from onPopDataReceived, is kept as a failure
               // result rather than propagating.
               result = ResultKt.createFailure(e);
            }

            // Close the proxy if the returned pop data could not be handled.
            if(l.a(result) != null) {
               this.finish();
            }
         } else {
            this.finish();
         }
      }

   }

   @Override
   public final void onCreate(Bundle bundle) {
      // Install this activity's notifier while the base onCreate runs, then restore the previous one.
      OnViewChangedNotifier previousBinder = OnViewChangedNotifier.replaceNotifier(this.viewBinder);
      // Reading extras before super.onCreate lets the base onCreate see the launch values.
      this.readIntentExtras();
      super.onCreate(bundle);
      OnViewChangedNotifier.replaceNotifier(previousBinder);
   }

   @Override
   public final void setContentView(int layoutResId) {
      super.setContentView(layoutResId);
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
