/*
 * Lets a screen show a check-in or check-out status.
 */
package com.example.lenovo.sam.Attendance;

public interface ShowAttendanceStatus {

    public void showAttendance(String value);
}
