/*
 * Empty Serializable type with no fields, so an instance carries only its class.
 */
package com.lanrania.market.event;

import java.io.Serializable;

public class AccountNumEvent implements Serializable {
}
