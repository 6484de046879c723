/*
 * The message content of a transmission, built through ContentBuilder and written to JSON by Gson
 * under the serialized names shown. SparkPostMailer sets either the template id alone or from,
 * subject and text together; any field left unset stays null and is left out of the JSON by
 * default. The private constructor makes build the only way to create an instance.
 */
package com.f.a.a;

import com.google.gson.annotations.SerializedName;

public class Content {
  @SerializedName("from") private EmailAddress from;
  @SerializedName("subject") private String subject;
  @SerializedName("text") private String text;
  /**
   * Written to JSON as "template_id", the snake_case key, not the Java field name.
   */
  @SerializedName("template_id") private String templateId;
  
  private Content(ContentBuilder builder) {
    this.from = builder.from;
    this.subject = builder.subject;
    this.text = builder.text;
    this.templateId = builder.templateId;
  }
  
  public static final class ContentBuilder {
    private EmailAddress from;
    private String subject;
    private String text;
    private String templateId;
    
    public ContentBuilder setFrom(EmailAddress from) {
      this.from = from;
      return this;
    }
    
    public ContentBuilder setSubject(String subject) {
      this.subject = subject;
      return this;
    }
    
    public ContentBuilder setText(String text) {
      this.text = text;
      return this;
    }
    
    public ContentBuilder setTemplateId(String templateId) {
      this.templateId = templateId;
      return this;
    }
    
    public Content build() {
      return new Content(this);
    }
  }
}
