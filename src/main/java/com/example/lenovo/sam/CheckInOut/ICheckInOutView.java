/*
 * View callbacks for attendance check-in/out replies and cluster-list replies, passed as raw
 * strings.
 */
package com.example.lenovo.sam.CheckInOut;

import com.example.lenovo.sam.CommonClass.CommonInterface;

public interface ICheckInOutView extends CommonInterface {

    void getTokenSuccess(String response);
    void getClusterSuccess(String response);
}
