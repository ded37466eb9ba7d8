/*
 * Carries one manifest line: IDs, barcode, piece count, customer and client names, four invoice
 * numbers, a not-delivered reason and its ID, an image string, a selection flag and attached
 * notes. The one constructor sets every field, and DelayedDetails repeats this layout with an
 * extra delay value. After construction, only selection, ID, barcode, pieces, customer name and
 * the notes list can be changed through setters.
 */
package com.prinetec.supervisor.model;

import java.util.ArrayList;

public class ManifestDetails {
    private Integer ID;
    private String Barcode;
    private Integer Pieces;
    private String CustomerName;
    /**
     * The empty list here is discarded, because the constructor always assigns NotesList,
     * including when that argument is null.
     */
    private ArrayList<ManifestDetailNotes> ManifestNotes = new ArrayList<>();
    private String ChequeDate;
    private Integer NotDeliveredReasonID;
    private String NotDeliveredReason;
    private Integer TransactionID;
    private String ClosedImg;
    /**
     * This field is boxed, so a null passed to the constructor survives, and getIsSelected can
     * return null.
     */
    private Boolean IsSelected;
    private String InvoiceNo;
    private String InvoiceNo2;
    private String InvoiceNo3;
    private String InvoiceNo4;
    private String tDate;
    private String ClientName;

    /**
     * Positional arguments: same-typed neighbours can be swapped without a compile error.
     */
    public ManifestDetails(Integer ID,String Barcode,Integer Pieces,String CustomerName,ArrayList<ManifestDetailNotes> NotesList,
    String ChequeDate,Integer NotDeliveredReasonID, String NotDeliveredReason,Integer TransactionID,String img
    ,Boolean IsSelected,String invoiceNo,String invoiceNo2,String invoiceNo3,String invoiceNo4,String TDate,String ClientName) {
        this.ID = ID;
        this.Barcode = Barcode;
        this.Pieces = Pieces;
        this.CustomerName = CustomerName;
        // Keeps a reference to the caller's list without copying it, so both sides see the same
        // notes.
        ManifestNotes = NotesList;
        this.ChequeDate=ChequeDate;
        this.NotDeliveredReasonID=NotDeliveredReasonID;
        this.NotDeliveredReason=NotDeliveredReason;
        this.TransactionID=TransactionID;
        this.ClosedImg =img;
        this.IsSelected=IsSelected;
        InvoiceNo=invoiceNo;
        InvoiceNo2=invoiceNo2;
        InvoiceNo3=invoiceNo3;
        InvoiceNo4=invoiceNo4;
        tDate=TDate;
        this.ClientName=ClientName;
    }

    public String getClientName() {
        return ClientName;
    }

    public String gettDate() {
        return tDate;
    }

    public String getInvoiceNo() {
        return InvoiceNo;
    }

    public String getInvoiceNo2() {
        return InvoiceNo2;
    }

    public String getInvoiceNo3() {
        return InvoiceNo3;
    }

    public String getInvoiceNo4() {
        return InvoiceNo4;
    }

    public Boolean getIsSelected() {
        return IsSelected;
    }

    /**
     * This is the only way to flip selection once the object exists; most other fields are fixed
     * at construction.
     */
    public void setIsSelected(Boolean selected) {
        IsSelected = selected;
    }

    public Integer getTransactionID() {
        return TransactionID;
    }

    public String getClosedImg() {
        return ClosedImg;
    }

    public String getNotDeliveredReason() {
        return NotDeliveredReason;
    }

    public Integer getNotDeliveredReasonID() {
        return NotDeliveredReasonID;
    }

    public String getChequeDate() {
        return ChequeDate;
    }

    public Integer getID() {
        return ID;
    }

    public String getBarcode() {
        return Barcode;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public Integer getPieces() {
        return Pieces;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public void setBarcode(String Barcode) {
        this.Barcode = Barcode;
    }

    public void setPieces(Integer Pieces) {
        this.Pieces = Pieces;
    }

    public void setCustomerName(String CustomerName) {
        this.CustomerName = CustomerName;
    }

    /**
     * Swaps in a different list reference; null is accepted and is returned as-is by the getter.
     */
    public void setManifestNotes(ArrayList<ManifestDetailNotes> manifestNotes) {
        ManifestNotes = manifestNotes;
    }

    /**
     * Hands out the live list, so callers who edit it change this object's notes directly.
     */
    public ArrayList<ManifestDetailNotes> getManifestNotes() {
        return ManifestNotes;
    }


}
