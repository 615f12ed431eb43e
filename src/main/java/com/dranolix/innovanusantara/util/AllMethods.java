package com.dranolix.innovanusantara.util;

/**
 * The signed-in member's name, NRA and region, set by BerandaActivity when it loads that member.
 */
public class AllMethods {

    public static String name, NRA, region;
}
