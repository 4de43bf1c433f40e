/*
 * Serializable holder for one public, mutable message string, which is null until assigned.
 */
package com.lanrania.market.event;

import java.io.Serializable;

public class JSEvent implements Serializable {
    public  String message;
}
