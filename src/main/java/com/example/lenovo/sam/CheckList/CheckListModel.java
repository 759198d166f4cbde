/*
 * Mutable holder for one checklist item: section ID and name, item ID, question, comment and
 * Yes/No status. The section name groups items into screens, and the item ID is the key that edits
 * are matched on. The comment and status are changed in place by the adapter and read back when
 * the checklist is submitted.
 */
package com.example.lenovo.sam.CheckList;

public class CheckListModel {
    String AssetServiceTypeAutoId;
    String AssetServiceTypeName;
    String AssetchecklistDetailAutoID;
    String Items;
    String text;
    /**
     * Compared with equals during binding, so it must be non-null. "No" means No, and anything
     * else shows as Yes.
     */
    String status;



    /**
     * Argument order is section ID, section name, item ID, question, comment, status.
     */
    public CheckListModel(String assetServiceTypeAutoId, String assetServiceTypeName, String assetchecklistDetailAutoID, String items, String text, String status) {
        AssetServiceTypeAutoId = assetServiceTypeAutoId;
        AssetServiceTypeName = assetServiceTypeName;
        AssetchecklistDetailAutoID = assetchecklistDetailAutoID;
        Items = items;
        this.text = text;
        this.status = status;
    }

    public String getAssetServiceTypeAutoId() {
        return AssetServiceTypeAutoId;
    }

    public void setAssetServiceTypeAutoId(String assetServiceTypeAutoId) {
        AssetServiceTypeAutoId = assetServiceTypeAutoId;
    }

    public String getAssetServiceTypeName() {
        return AssetServiceTypeName;
    }

    public void setAssetServiceTypeName(String assetServiceTypeName) {
        AssetServiceTypeName = assetServiceTypeName;
    }


    public String getAssetchecklistDetailAutoID() {
        return AssetchecklistDetailAutoID;
    }

    public void setAssetchecklistDetailAutoID(String assetchecklistDetailAutoID) {
        AssetchecklistDetailAutoID = assetchecklistDetailAutoID;
    }

    public String getItems() {
        return Items;
    }

    public void setItems(String items) {
        Items = items;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
