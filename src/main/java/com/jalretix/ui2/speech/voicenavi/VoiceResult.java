package com.jalretix.ui2.speech.voicenavi;

/**
 * Holds the fields parsed from one understanding result: return code, service, operation,
 * destination poi, city, province, display text and the raw JSON. Only city, poi and text have
 * getters; service is read through isMap and isOpenQA.
 */
public class VoiceResult {
	
	public boolean isMap() {
        return service != null && "map".equals(service);
    }

    public boolean isOpenQA() {
        return service != null && "openQA".equals(service);
    }
    
    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }
    
    public String getCity() {
        return this.city;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public String getPoi() {
        return this.poi;
    }
    
    public void setText(String text) {
        this.text = text;
    }
    
    public String getText() {
        return this.text;
    }
    
    /**
     * Stays -1 when the JSON has no rc field.
     */
    int returnCode = -1;
    /**
     * Stays null unless a non-empty service is parsed, and in that case both isMap and isOpenQA
     * return false.
     */
    String service = null;
    String operation = null;
    String poi = null;
    String city = null;
    String province = null;
    String text = null;
    String rawJson = null;
}
