/*
 * Pairs a manifest-details note ID with a numeric value. Both are boxed, so either stays null
 * until its setter runs.
 */
package com.prinetec.supervisor.model;

public class ManifestDetailNotes {
    private Integer ManifestDetailsNotesID;
    private Double nValue;

    public Integer getManifestDetailsNotesID() {
        return ManifestDetailsNotesID;
    }

    public Double getnValue() {
        return nValue;
    }

    public void setManifestDetailsNotesID(Integer manifestDetailsNotesID) {
        ManifestDetailsNotesID = manifestDetailsNotesID;
    }

    public void setnValue(Double NValue) {
        nValue = NValue;
    }
}
