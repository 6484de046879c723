/*
 * Receives the outcome of a send: either success, or failure with a message.
 */
package com.f.a;

public interface SendCallback {
  void onSuccess();
  void onFailure(String error);
}
