/*
 * Carries two public boolean flags with no accessors; both stay false until a caller assigns them
 * directly.
 */
package com.lanrania.market.bean;

import java.io.Serializable;

public class ValidateCodeEvent implements Serializable {
   public boolean isClickCaptBtn = false;
   public boolean loginVerificationSuccess = false;
}
