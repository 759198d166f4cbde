/*
 * Contract for sending a whole serialized checklist with a connection key.
 */
package com.example.lenovo.sam.CheckList;

public interface ICheckListInsertPresenter {
    void sendCheckListJson(String connectionKey,String Json);
}
