/*
 * Declares an empty Serializable type with no fields or methods.
 */
package com.calrevex.child.bean;

import java.io.Serializable;

public class ListGather implements Serializable{
}
