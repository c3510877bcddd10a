/*
 * Confirm and cancel callbacks, each accepting optional strings.
 */
package com.xh.fabaowang.view;

public interface OnCommentListener {
      void onDetermine(String... text);
      void onCancel(String... text);
}
