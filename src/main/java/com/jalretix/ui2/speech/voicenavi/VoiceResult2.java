package com.jalretix.ui2.speech.voicenavi;

/**
 * One parsed understanding result. Each field keeps its default (-1 or null) unless the parser
 * found its key.
 */
public class VoiceResult2 {
	
	public boolean isMap() {
        // equals is false for null, so a missing service is neither map nor openQA.
        return service != null && "map".equals(service);
    }

    public boolean isOpenQA() {
        return service != null && "openQA".equals(service);
    }
    
    public void setReturnCode(int paramInt) {
        this.returnCode = paramInt;
    }

    public void setRawJson(String paramString) {
        this.rawJson = paramString;
    }

    public void setService(String paramString) {
        this.service = paramString;
    }

    public void setOperation(String paramString) {
        this.operation = paramString;
    }

    public void setCity(String paramString) {
        this.city = paramString;
    }

    public void setProvince(String province) {
        this.province = province;
    }
    
    public String getCity() {
        return this.city;
    }

    public void setPoi(String paramString) {
        this.poi = paramString;
    }

    public String getPoi() {
        return this.poi;
    }
    
    public void setText(String paramString) {
        this.text = paramString;
    }
    
    public String getText() {
        return this.text;
    }
    
    /**
     * -1 means the JSON had no "rc".
     */
    int returnCode = -1;
    String service = null;
    String operation = null;
    String poi = null;
    String city = null;
    String province = null;
    String text = null;
    String rawJson = null;
}
