/*
 * A mutable flag-and-name record whose defaults are false and an empty name.
 */
package com.dalveren.app.network.http.data;

public class FeatureToggle
{
   // usually feature on/off
   public boolean toggle = false;
   public String name = "";

   public FeatureToggle()
   {

   }

   /**
    * Passing a null Boolean throws NullPointerException when it is unboxed.
    */
   public FeatureToggle(Boolean toggle, String name)
   {
      this.toggle = toggle;
      this.name = name;
   }
}
