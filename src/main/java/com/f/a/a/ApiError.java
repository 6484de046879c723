/*
 * One error entry from a reply; Gson fills message from the "message" key.
 */
package com.f.a.a;

import com.google.gson.annotations.SerializedName;

public class ApiError {
  @SerializedName("message") private String message;

  public String getMessage() {
    return message;
  }
}
