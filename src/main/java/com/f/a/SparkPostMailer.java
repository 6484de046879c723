/*
 * Sends mail by posting a JSON transmission asynchronously with Ion and reporting the outcome
 * through SendCallback. A Builder takes the context, API key and callback, collects recipients, a
 * template id and substitutions, and build copies these into the mailer. send chooses template or
 * inline content, serializes the Transmission with Gson and posts it. The reply is parsed into a
 * Response and turned into exactly one onSuccess or onFailure call.
 */
package com.f.a;

import android.content.Context;
import android.text.TextUtils;

import com.f.a.a.Content;
import com.f.a.a.EmailAddress;
import com.f.a.a.Recipient;
import com.f.a.a.Response;
import com.f.a.a.Transmission;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.soulfromhell.myvampdiary.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SparkPostMailer {
  private final Context context;
  private final String apiKey;
  private final SendCallback callback;
  
  private List<Recipient> recipients;
  private EmailAddress from;
  private String subject;
  private String text;
  private String templateId;
  private Map<String, String> substitutions;
  
  private SparkPostMailer(Builder builder) {
    this.context = builder.context;
    this.apiKey = builder.apiKey;
    this.callback = builder.callback;
    this.from = builder.from;
    this.recipients = builder.recipients;
    this.subject = builder.subject;
    this.text = builder.text;
    this.templateId = builder.templateId;
    this.substitutions = builder.substitutions;
  }
  
  public void send() {
    FutureCallback<String> responseCallback = new FutureCallback<String>() {
      @Override
      public void onCompleted(Exception e, String response) {
        handleResponse(e, response);
      }
  
      // The exception argument is not read; only the body decides the outcome. An empty body
      // reports "No response.". A present errors list reports its first message, or the resource
      // text when the list is empty. Otherwise zero rejected recipients means success, and any
      // other count reports "No response.".
      public void handleResponse(Exception e, String response) {
        try {
          if (!TextUtils.isEmpty(response)) {
            final Response sparkPostResponse = Response.parse(response);
        
            // A reply without an errors key leaves getErrors null; an errors key holding [] gives
            // an empty list and takes the fallback-text branch.
            if (sparkPostResponse.getErrors() != null) {
              if (!sparkPostResponse.getErrors().isEmpty()) {
                callback.onFailure(sparkPostResponse.getErrors().get(0).getMessage());
              } else {
                callback.onFailure(context.getString(ResourceIds.StringIds.ncutils_error));
              }

            } else if (sparkPostResponse.getResults().getTotalRejectedRecipients() == 0) {
              // Reached only when errors is absent and total_rejected_recipients is 0; a reply
              // with no results object makes getResults() null and throws into the catch.
              callback.onSuccess();

            } else {
              callback.onFailure("No response.");
            }
            
          } else {
            callback.onFailure("No response.");
          }
          
        } catch (Exception ex) {
          ex.printStackTrace();
          // Parse errors and null dereferences both land here; getMessage() may be null, so
          // onFailure can receive null.
          callback.onFailure(ex.getMessage());
        }
      }
    };
    
    Content.ContentBuilder contentBuilder = new Content.ContentBuilder();
    
    // TextUtils.isEmpty treats null and "" alike. A non-empty template id sends content with only
    // template_id set; otherwise from, subject and text are sent inline.
    if (!TextUtils.isEmpty(templateId)) {
      contentBuilder.setTemplateId(templateId);

    } else {
      contentBuilder.setFrom(from).setSubject(subject).setText(text);
    }
    
    // If addRecipient or setSubstitutions was never called, that field stays null, and Gson by
    // default leaves null fields out of the JSON.
    final Transmission transmission = new Transmission.TransmissionBuilder()
        .setRecipients(recipients)
        .setSubstitutionData(substitutions)
        .setContent(contentBuilder.build())
        .build();
  
    // The URL is the sparkpost_api_base_url string resource followed by the transmissions path.
    // The API key goes unchanged into the Authorization header.
    final Future<String> async = Ion.with(context)
        .load(context.getString(R.string.sparkpost_api_base_url) + "api/v1/transmissions?num_rcpt_errors=3")
        .addHeader("Content-Type", "application/json")
        .addHeader("Accept", "application/json")
        .addHeader("Authorization", apiKey)
        .setStringBody(transmission.toString())
        .asString();
  
    // send returns at once; the result arrives later through responseCallback.
    async.setCallback(responseCallback);
  }
  
  /**
   * The three constructor arguments are required and final; every other field is optional and
   * starts as null.
   */
  public static final class Builder {
    private final Context context;
    private final String apiKey;
    private final SendCallback callback;
    
    private List<Recipient> recipients;
    private EmailAddress from;
    private String subject;
    private String text;
    private String templateId;
    private Map<String, String> substitutions;
  
    public Builder(Context context, String apiKey, SendCallback callback) {
      this.context = context;
      this.apiKey = apiKey;
      this.callback = callback;
    }
    
    /**
     * The list is created on the first call, and recipients keep the order in which they were
     * added.
     */
    public Builder addRecipient(Recipient recipient) {
      if (recipients == null) {
        recipients = new ArrayList<>();
      }
      
      recipients.add(recipient);
      return this;
    }
    
    public Builder setTemplateId(String templateId) {
      this.templateId = templateId;
      return this;
    }
    
    public Builder setSubstitutions(Map<String, String> substitutions) {
      this.substitutions = substitutions;
      return this;
    }
    
    /**
     * Fields are passed by reference, so the mailer shares the recipients list and substitutions
     * map with this builder; adding a recipient after build also changes what the built mailer
     * sends.
     */
    public SparkPostMailer build() {
      return new SparkPostMailer(this);
    }
  }
}
