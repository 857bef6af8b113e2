/* Stand-in for the outside dk frame library (not available): FrameConstants, the city database path. */
package com.dk.frame;

public class FrameConstants {
    /** The same file as FrameConfig.AREA_DB_PATH. */
    public static String CITY_DB_PATH = FrameConfig.AREA_DB_PATH;
}
