/*
 * Contract for requesting the checklist of one location by its ID.
 */
package com.example.lenovo.sam.CheckList;

public interface ICheckListPresenter {

    void getListOfCheckList(String connectionKey, String LocationAutoId);
}
