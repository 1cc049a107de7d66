/*
 * Empty class with no fields or methods.
 */
package miletor.vidname.newstudioapp;

public class DataBindingInfo {}
