/*
 * Integer ids for data binding variables, 0 through 9; InnerBrLookup in DataBinderMapperImpl maps
 * each id back to the same name.
 */
package com.ralvoza.shuttle_transfer;

public class BR {
  public static final int _all = 0;

  public static final int activity = 1;

  public static final int distanceFromParking = 2;

  public static final int hasPhone = 3;

  public static final int hasPickups = 4;

  public static final int hasScenarios = 5;

  public static final int listener = 6;

  public static final int okText = 7;

  public static final int shuttle = 8;

  public static final int shuttleDto = 9;
}
