/*
 * View callback that receives the raw checklist response for a location.
 */
package com.example.lenovo.sam.CheckList;

import com.example.lenovo.sam.CommonClass.CommonInterface;

public interface ICheckListView extends CommonInterface {
    void tokenSuccess(String result);
}
