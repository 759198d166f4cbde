/*
 * View callback for a site position save; getSuccess receives the raw reply text.
 */
package com.example.lenovo.sam.GeoAdressList;

import com.example.lenovo.sam.CommonClass.CommonInterface;

public interface IUpdateLocationView extends CommonInterface {

    void getSuccess(String response);
}
