/*
 * Serializable holder for one public boolean flag, which is false until a caller sets it.
 */
package com.lanrania.market.event;

import java.io.Serializable;

public class ProfitFramentRefreshEvent implements Serializable {
   public boolean isRefresh;
}
