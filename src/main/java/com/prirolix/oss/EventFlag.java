/*
 * Holds a shared event key string that marks a successful face addition.
 */
package com.prirolix.oss;

public class EventFlag {
  public static String FACE_ADD_SUCCESS = "face_add_success";
}
