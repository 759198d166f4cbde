/*
 * View callback that receives the raw reply after a checklist is submitted.
 */
package com.example.lenovo.sam.CheckList;

import com.example.lenovo.sam.CommonClass.CommonInterface;

public interface ICheckListInsertView extends CommonInterface {
    void getTokenSuccess(String response);
}
