/*
 * Serializable type with no members, so only its class distinguishes it.
 */
package com.lanrania.market.event;

import java.io.Serializable;

public class TinkerPatchEvent implements Serializable {
}
