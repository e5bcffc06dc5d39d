/*
 * Marker interface that adds nothing to Serializable; implementing it only makes a type
 * serializable.
 */
package com.loopj.request;

import java.io.Serializable;

public interface LOSerializer extends Serializable {

}
