/*
 * The request body for a send: recipients, content and substitution data, built through
 * TransmissionBuilder and turned into JSON by toString. SparkPostMailer relies on toString to
 * produce the exact body it posts, so toString must stay plain Gson output and not a debug format.
 * Keys follow the serialized names, so substitutionData is written as "substitution_data".
 */
package com.f.a.a;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class Transmission {
  @SerializedName("recipients") private List<Recipient> recipients;
  @SerializedName("content") private Content content;
  @SerializedName("substitution_data") private Map<String, String> substitutionData;
  
  private Transmission(TransmissionBuilder builder) {
    this.recipients = builder.recipients;
    this.content = builder.content;
    this.substitutionData = builder.substitutionData;
  }
  
  /**
   * Returns the JSON body, with null fields left out, not a readable description.
   */
  @Override public String toString() {
    final Gson gson = new Gson();
    return gson.toJson(this);
  }
  
  /**
   * Each setter stores the given reference without copying, so later changes to a passed list or
   * map show up in the built Transmission.
   */
  public static final class TransmissionBuilder {
    private List<Recipient> recipients;
    private Content content;
    private Map<String, String> substitutionData;
    
    public TransmissionBuilder setRecipients(List<Recipient> recipients) {
      this.recipients = recipients;
      return this;
    }
  
    public TransmissionBuilder setContent(Content content) {
      this.content = content;
      return this;
    }
    
    public TransmissionBuilder setSubstitutionData(Map<String, String> substitutionData) {
      this.substitutionData = substitutionData;
      return this;
    }
  
    public Transmission build() {
      return new Transmission(this);
    }
  }
}
