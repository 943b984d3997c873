package com.melleno.lorbeto.android;

/**
 * Attribute id arrays; public and mutable, so never write into them.
 */
public final class DyStyleableIds
{
  public static final int[] attrIdsFirst = { 2130771978 };
  public static final int[] attrIdsGroup = { 2130771979, 2130771980, 2130771981, 2130771982 };
  public static final int[] attrIdsLast = { 2130771983 };
  public static final int[] attrIdsSecond = { 2130771984 };
}
