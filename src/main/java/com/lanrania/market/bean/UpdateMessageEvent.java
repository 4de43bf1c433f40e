/*
 * Declares no fields or methods, so an instance carries nothing but its type.
 */
package com.lanrania.market.bean;

import java.io.Serializable;

public class UpdateMessageEvent implements Serializable{


}
