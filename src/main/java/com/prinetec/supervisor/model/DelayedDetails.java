/*
 * Carries one delayed shipment row: identifiers, barcode, piece count, customer and client names,
 * four invoice numbers, a not-delivered reason and its ID, an image string, a selection flag,
 * attached notes and a delay value. It mirrors ManifestDetails field for field and adds
 * DelayedTime as the last constructor argument. The single constructor fills every field. After
 * that, only the selection flag, ID, barcode, pieces, customer name and notes list have setters.
 */
package com.prinetec.supervisor.model;

import java.util.ArrayList;

public class DelayedDetails {
    private Integer ID;
    private String Barcode;
    private Integer Pieces;
    private String CustomerName;
    /**
     * Starts as an empty list, but the constructor overwrites it with NotesList, so a null
     * argument leaves this field null.
     */
    private ArrayList<ManifestDetailNotes> ManifestNotes = new ArrayList<>();
    private String ChequeDate;
    private Integer NotDeliveredReasonID;
    private String NotDeliveredReason;
    private Integer TransactionID;
    private String ClosedImg;
    /**
     * This is a boxed Boolean, so it can be null when the constructor received null, and unboxing
     * it in a condition would then throw.
     */
    private Boolean IsSelected;
    private String InvoiceNo;
    private String InvoiceNo2;
    private String InvoiceNo3;
    private String InvoiceNo4;
    private String tDate;
    private String ClientName;
    /**
     * Only this class carries this field. It is set solely by the constructor, since it has no
     * setter.
     */
    private Integer DelayedTime;


    /**
     * Parameters are positional, so swapping two same-typed strings silently misassigns.
     */
    public DelayedDetails(Integer ID,String Barcode,Integer Pieces,String CustomerName,ArrayList<ManifestDetailNotes> NotesList,
                            String ChequeDate,Integer NotDeliveredReasonID, String NotDeliveredReason,Integer TransactionID,String img
                            ,Boolean IsSelected,String invoiceNo,String invoiceNo2,String invoiceNo3,String invoiceNo4,String TDate,String ClientName,Integer DelayedTime) {
        this.ID = ID;
        this.Barcode = Barcode;
        this.Pieces = Pieces;
        this.CustomerName = CustomerName;
        // Stores the caller's list itself rather than a copy, so later changes to that list show
        // through getManifestNotes.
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
        this.DelayedTime=DelayedTime;

    }

    public Integer getDelayedTime() {
        return DelayedTime;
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
     * Lets a caller toggle selection after construction, while fields without setters stay as the
     * constructor left them.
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
     * Replaces the notes reference outright; passing null makes getManifestNotes return null.
     */
    public void setManifestNotes(ArrayList<ManifestDetailNotes> manifestNotes) {
        ManifestNotes = manifestNotes;
    }

    /**
     * Returns the stored list itself, so callers that add or remove notes change this object.
     */
    public ArrayList<ManifestDetailNotes> getManifestNotes() {
        return ManifestNotes;
    }


}
