/*
 * Receives the raw reply text from the site lookups as a string.
 */
package com.example.lenovo.sam.Attendance;

import com.example.lenovo.sam.CommonClass.CommonInterface;

public interface IAttendanceView extends CommonInterface{
    public void getTokenSuccess(String s);
}
