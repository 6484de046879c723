/*
 * The parsed JSON reply: an errors list and a results summary, each null when its key is absent.
 */
package com.f.a.a;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Response {
  @SerializedName("errors") private ArrayList<ApiError> errors;
  @SerializedName("results") private ResultsSummary results;

  public ArrayList<ApiError> getErrors() {
    return errors;
  }

  public ResultsSummary getResults() {
    return results;
  }
  
  /**
   * Creates a new Gson per call; malformed JSON makes fromJson throw, and the caller catches that.
   */
  public static Response parse(String data) {
    final Gson gson = new Gson();
    return gson.fromJson(data, Response.class);
  }
}
