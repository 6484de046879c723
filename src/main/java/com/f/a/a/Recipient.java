/*
 * One recipient, serialized by Gson as an object with an "address" key.
 */
package com.f.a.a;

import com.google.gson.annotations.SerializedName;

public class Recipient {
  @SerializedName("address") private String address;
  
  public Recipient(String address) {
    this.address = address;
  }
}
