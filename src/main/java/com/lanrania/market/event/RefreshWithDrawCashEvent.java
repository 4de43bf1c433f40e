/*
 * Empty Serializable type; an instance carries no data beyond its class.
 */
package com.lanrania.market.event;

import java.io.Serializable;

public class RefreshWithDrawCashEvent implements Serializable {
}
