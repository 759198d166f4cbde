package com.example.lenovo.sam.CommonClass;

/**
 * Values shared between screens.
 */
public class Cm {
    /**
     * "IN" or "OUT": set by Attendance before it opens CheckInAndOut, read by its receiver.
     */
    public static String check_type = "";
}
