/*
 * Declares sending a connection key together with a serialized JSON batch of special updates.
 */
package com.example.lenovo.sam.SpecialUpdate;

public interface ISpecialUpdatePresenter {
    public void sendJson(String connectionKey,String json);
}
