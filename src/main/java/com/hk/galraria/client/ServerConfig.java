/*
 * Holds the server host, port and API URL as mutable statics with built-in defaults, shared across
 * the whole process. Setters change what later getters return, while the website URL is fixed.
 */
package com.hk.galraria.client;

public class ServerConfig {

	private static int port = 4755;
	private static String host = "203.0.113.10";
	private static String apiUrl = "http://www.vendor.example/api.do";
	
	public static String getWebsiteUrl(){
		return "http://www.vendor.example";
	}
	
	public static void setPort(int port){
		ServerConfig.port = port;
	}
	
	public static void setHost(String host){
		ServerConfig.host = host;
	}
	
	public static int getPort(){
		return port;
	}
	
	public static String getHost(){
		return host;
	}
	
	public static void setApiUrl(String apiUrl){
		ServerConfig.apiUrl = apiUrl;
	}
	
	public static String getApiUrl(){
		return apiUrl;
	}
	
}
