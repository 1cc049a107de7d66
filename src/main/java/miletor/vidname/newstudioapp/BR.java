/*
 * Binding-resource id table holding only the _all id, set to 0.
 */
package miletor.vidname.newstudioapp;

public class BR {
  public static final int _all = 0;
}
