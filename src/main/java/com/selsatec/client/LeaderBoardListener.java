/*
 * Empty listener interface with no methods to implement.
 */
package com.selsatec.client;

public interface LeaderBoardListener {
}
