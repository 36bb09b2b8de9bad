/*
 * Value type holding an optional api string, compared and hashed only by that string and exported
 * as a Bundle. Instances are made through Builder, whose build passes its api field, which nothing
 * shown assigns, so DEFAULT_KEY carries a null api.
 */
package gms.client;

import android.os.Bundle;

public class ApiKey implements p4.a_2.d_2 {

   public static final ApiKey DEFAULT_KEY = builder().build();
   private final String api;

   ApiKey(String api, ApiKeyMarker apiKeyMarker) {
      this.api = api;
   }

   public static Builder builder() {
      return new Builder(null);
   }

   /**
    * The api key is written only when api is non-null, so a null api yields an empty Bundle.
    */
   public final Bundle toBundle() {
      Bundle bundle = new Bundle();
      String s = api;
      if (s != null) {
         bundle.putString("api", s);
      }
      return bundle;
   }

   @Override
   public final boolean equals(Object obj) {
      if (obj == this) {
         return true;
      }
      if (!(obj instanceof ApiKey)) {
         return false;
      }
      ApiKey apiKey = (ApiKey) obj;
      return ObjectHelper.equal(api, apiKey.api);
   }

   @Override
   public final int hashCode() {
      return ObjectHelper.hash(api);
   }

   public static class Builder {

      private String api;

      Builder(BuilderMarker builderMarker) {
      }

      public ApiKey build() {
         return new ApiKey(api,null);
      }
   }

}
