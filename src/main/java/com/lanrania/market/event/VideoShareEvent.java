/*
 * Empty Serializable type whose instances differ only by their class.
 */
package com.lanrania.market.event;

import java.io.Serializable;

public class VideoShareEvent implements Serializable {
}
