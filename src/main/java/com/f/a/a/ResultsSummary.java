/*
 * The result counts from a reply; total_rejected_recipients defaults to 0 when the key is missing.
 */
package com.f.a.a;

import com.google.gson.annotations.SerializedName;

public class ResultsSummary {
  @SerializedName("total_rejected_recipients") private int totalRejectedRecipients;

  public int getTotalRejectedRecipients() {
    return totalRejectedRecipients;
  }
}
