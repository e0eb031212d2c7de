/*
 * Parses a JSON string into the given class, using a new Gson each call.
 */
package com.prirolix.oss;

import com.google.gson.Gson;

public class GsonUtil {
  public static <T> T converBen(String body, Class<T> tClass) {

    Gson gson = new Gson();
    return gson.fromJson(body, tClass);
  }

}
