package com.dalveren.app.network.http.data;

import java.util.List;

public class FeatureToggleResponse extends BaseResponse
{
   public FeatureToggleResponse(List<FeatureToggle> data)
   {
      this.data = data;
   }

   public final List<FeatureToggle> data;
}
