/*
 * Builds binary location reports and sends them to the configured server over one UDP socket, and
 * reads single datagram replies from that socket. sendReport wraps a JSON payload in a small body.
 * buildPacket adds a 20-byte header, the body, a 26-byte location block taken from GPS or the
 * saved location, and an XOR checksum. sendReport then escapes reserved bytes and sends the
 * result. Reports are refused until setTerminalId supplies a positive id and setDeviceCode an
 * 8-character code, and the manifest must supply an I/O type.
 */
package com.hk.galraria.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.text.format.Time;

import com.hk.galraria.client.ServerConfig;
import com.hk.galraria.util.LogUtil;
import com.hk.galraria.util.ManifestMeta;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.apache.http.util.ByteArrayBuffer;

public class UdpReporter {
   private long terminalId = 0;
   private String deviceCode="0";
   private Context context = null;
   GpsLocationReader gpsHelper=null;
   LocationManager locationManager=null;
   SavedLocation savedLocation=null;
   private DatagramSocket socket =null;
   byte[] receiveBuffer = new byte[1024];
   TelephonyManager telephonyManager = null;
   
   /**
    * Stays -1 when the manifest meta-data is missing or unreadable; buildPacket then returns null,
    * so sendReport returns false.
    */
   int ioType = -1;
   public UdpReporter(Context context) {
     this.context =  context;
     telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
     try {
      socket = new DatagramSocket();
    } catch (SocketException e) {
      e.printStackTrace();
    }
     
    locationManager= (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    gpsHelper = new GpsLocationReader(locationManager);
    savedLocation = new SavedLocation(context);
    try {
      this.ioType = ManifestMeta.getIntMetaData(context, "com.ifengstar.IoType", -1);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }
  
   private void sendPacket(final String ip,final int port,final byte[] bytes)throws IOException{
      
      DatagramPacket pack = new DatagramPacket(bytes,bytes.length,InetAddress.getByName(ip),port);
      socket.send(pack);
  }
   /**
    * Writes the low 16 bits big-endian, e.g. 300 gives 0x01 0x2C.
    */
   private byte[] shortToBytes(final int v){
     byte[] bytes = new byte[2];
     bytes[0] = (byte) ((v>>8) & 0xff);
     bytes[1] = (byte)((v>>0) & 0xff) ;
     return bytes;
   }
   
   private byte[] buildPacket(final int msgId,ByteArrayBuffer messageBuffer){
     int messageLen = messageBuffer.length();
     ByteArrayBuffer locBuffer = buildLocationBuffer();
     
    // The 20 counts the header: head 1 + length 2 + I/O type 1 + flag 1 + three zero bytes +
    // terminal id 4 + device code 8. The trailing checksum is not counted, hence the capacity
    // packetLen + 1. E.g. a 5-byte body and the 26-byte location block give a length field of 51
    // and a 52-byte packet.
    int packetLen = messageLen+locBuffer.length()+20;
    
    ByteArrayBuffer sendBuffer = new ByteArrayBuffer(packetLen+1);
    // -86 appended as a byte is 0xAA, the head value that the escaping in sendReport removes from
    // every later position.
    sendBuffer.append(-86);
    sendBuffer.append(shortToBytes(packetLen), 0, 2);
    if(this.ioType==-1){
      LogUtil.logError("UdpSockUpData","udp io type is erro ="+this.ioType);
      return null;
    }
    sendBuffer.append((byte)this.ioType);
    // The flag byte is 1 only for message ids 0 and 1; 0x100 and 0x101 get 0.
    if(msgId==0||msgId==1){
      sendBuffer.append(1);
    }else{
      sendBuffer.append(0);
    }
    sendBuffer.append(0);
    sendBuffer.append(0);
    sendBuffer.append(0);
    
    byte[] tid = terminalIdBytes();
    if(tid==null)
      return null;
    sendBuffer.append(tid, 0, tid.length);
    
    byte []dCode = this.deviceCodeBytes();
    if(dCode==null)
      return null;
    
    sendBuffer.append(dCode, 0, dCode.length);
    sendBuffer.append(messageBuffer.toByteArray(), 0,messageLen );
  
    if(locBuffer!=null)
      sendBuffer.append(locBuffer.toByteArray(),0,locBuffer.length());
      
      // XOR checksum over everything after the head byte
      int crc =0;
      // byteAt returns the byte sign-extended, but append keeps only the low 8 bits of the result,
      // so the checksum is a plain byte XOR.
      for(int i=1;i<sendBuffer.length();i++){
        crc = crc^sendBuffer.byteAt(i);
      }
      sendBuffer.append(crc);
    return sendBuffer.toByteArray();
    
  }
   /**
    * Returns the low nBytes bytes of u, big-endian; negative values wrap, e.g. -1 with nBytes 2
    * gives 0xFF 0xFF.
    */
   private byte[] longToBytes(long u,int nBytes)
   {
    if(nBytes<1)
      return null;
       byte[] buf = new byte[nBytes];
       long xx = 0xff;
       for(int i=0; i < nBytes; i++)
       {
           byte n = (byte)((u>>(8*(nBytes-i-1)))&xx);            
           buf[i] = n;
       }
       return buf;
   }
   private byte[] deviceCodeBytes(){
     if(this.deviceCode==null||this.deviceCode.length()!=8)
       return null;
     else{
       byte[] tid = new byte[8];   
       for(int i=0;i<8;i++){
         // Each character contributes only its low 8 bits.
         tid[i] = (byte)this.deviceCode.charAt(i);
       }
       return tid;
     }
   }

   private byte[] terminalIdBytes(){
     if(this.terminalId<=0)
       return null;
     else{
       byte[] tid = new byte[4];   
       long xx = 0xff;
       // Only the low 32 bits are sent, e.g. 305419896 gives 0x12 0x34 0x56 0x78.
       tid[0] = (byte)((this.terminalId>>24)&xx);  
       tid[1] = (byte)((this.terminalId>>16)&xx);  
       tid[2] = (byte)((this.terminalId>>8)&xx);  
       tid[3] = (byte)((this.terminalId>>0)&xx);  
      return tid;
     }
   }
  /**
   * The block is 26 bytes: type 1, longitude 4, latitude 4, speed 2, bearing 2, time 6, LAC 2,
   * cell id 2, reserved 2, and one reserved byte.
   */
  private ByteArrayBuffer buildLocationBuffer(){
    ByteArrayBuffer sBuffer = new ByteArrayBuffer(25);
    sBuffer.clear();
    boolean  gpsStatus = gpsHelper.isGpsAvailable();
    boolean isGsmUse =  this.savedLocation.isLocationEnabled();
    //flag
    int locType =0x80;
    // The type byte is 0x80 with no source, 0x81 when GPS is available, and 0x87 when only the
    // saved location is usable.
    if(gpsStatus||isGsmUse){
      locType+=1;
    }
    if(!gpsStatus&&isGsmUse){
      locType+=6;
    }
   
    sBuffer.append(locType);
    
    //longitude
    int lon;
    // GPS coordinates are used whenever GPS is available. Degrees are scaled by 600000 and
    // truncated to int, e.g. 1.5 becomes 900000.
    if(!gpsStatus&&isGsmUse){
      lon = (int)(savedLocation.getLongitude()*600000);
    }else{
      lon = (int)(gpsHelper.getLongitude()*600000);
    }
    byte[] cdByte  = longToBytes(lon,4);
    if(cdByte!=null)
      sBuffer.append(cdByte,0,cdByte.length);
    else{
      
      sBuffer.append(0);
      sBuffer.append(0);
      sBuffer.append(0);
      sBuffer.append(0);
      
    }
    
    int lat;
    if(!gpsStatus&&isGsmUse){
       lat = (int)(savedLocation.getLatitude()*600000);
    }else{
       lat = (int)(gpsHelper.getLatitude()*600000);
    }
    byte[] wdByte  = longToBytes(lat,4);
    if(wdByte!=null)
      sBuffer.append(wdByte,0,wdByte.length);
    else{
      
      sBuffer.append(0);
      sBuffer.append(0);
      sBuffer.append(0);
      sBuffer.append(0);
      
    }
    //speed
    byte[] speedByte = longToBytes(gpsHelper.getSpeed(),2);
    if(speedByte!=null)
      sBuffer.append(speedByte, 0,speedByte.length);
    else{
      sBuffer.append(0);
      sBuffer.append(0);
    }
    //angle
    byte[] angelByte = longToBytes(gpsHelper.getBearing(),2);
    if(angelByte!=null)
      sBuffer.append(angelByte, 0,angelByte.length);
    else{
      sBuffer.append(0);
      sBuffer.append(0);
    }
    //time
    byte[] gpsTime = gpsHelper.getTimeBytes();
    // GPS time is used only when it is exactly 6 bytes and its first byte is above 0x10, or equal
    // to 0x10 with a second byte of at least 1; otherwise the current GMT time from timeBytes is
    // sent.
    if(gpsTime==null||gpsTime.length!=6||gpsTime[0]<0x10||(gpsTime[0]==0x10&&gpsTime[1]<1)){
      gpsTime = this.timeBytes();
      sBuffer.append(gpsTime,0,gpsTime.length);
    }else{
      sBuffer.append(gpsTime,0,gpsTime.length);
    }
    //lac
    byte[] lacBytes = longToBytes(this.getLac(),2);
    if(lacBytes!=null)
      sBuffer.append(lacBytes, 0,lacBytes.length);
    else{
      sBuffer.append(0);
      sBuffer.append(0);
    }
    //cellid
    byte[] cellid = longToBytes(this.getCellId(),2);
    if(cellid!=null)
      sBuffer.append(cellid, 0,cellid.length);
    else{
      sBuffer.append(0);
      sBuffer.append(0);
    }
    //reserved
    byte[] res = longToBytes(this.getReservedField(),2);
    if(res!=null)
      sBuffer.append(res, 0,res.length);
    else{
      sBuffer.append(0);
      sBuffer.append(0);
    }
    //byte
    sBuffer.append((byte)this.getReservedByte());
      
    return sBuffer;
    
  }
  private byte[] timeBytes(){
    Calendar cal = Calendar.getInstance();
    byte[] times = new byte[6];
    Time t=new Time("GMT+0");
    t.setToNow();
    
    // The fields are the year modulo 100, the month made 1-based from Time's 0-based month, then
    // day, hour, minute and second, all read in the GMT+0 zone.
    times[0] = (byte)(t.year%100);
    times[1] = (byte)(t.month+1);
    times[2] = (byte)t.monthDay;
    times[3] = (byte)t.hour;
    times[4] = (byte)t.minute;
    times[5] = (byte)t.second;
    return times;
  }
   private int getReservedField(){
     return 0;
   }
   private int getReservedByte(){
     return 0;
   }
  private int getCellId(){
     int cellId=0;
     
     LogUtil.logError("UdpSockUpData","cellId="+cellId);
    return cellId;
  }
  private int getLac(){
    int  lac=0;
    LogUtil.logError("UdpSockUpData","lac="+lac);
    return lac;
  }
  /**
   * A null code, or one that is not exactly 8 characters, is ignored and the previous code is
   * kept.
   */
  public void setDeviceCode(final String code){
    if(code==null||code.length()!=8)
      return;
    this.deviceCode = code;
  }
  
  public boolean sendReport(final int pkgFlag,String json){
    // The default device code "0" has length 1, so reports fail until setDeviceCode accepts a
    // code.
    if(this.terminalId<=0||this.deviceCode.length()<=1)
      return false;
    // The body is a 2-byte length, a type byte, an optional subtype, then the JSON bytes, and len
    // counts all of it. E.g. pkgFlag 0x100 with 10 JSON bytes gives len 3 + 10 + 1 = 14, type 5
    // and subtype 1; a null or empty JSON gives len 3 and no subtype.
    int len = 3;
    byte[] jsonBytes = json == null ? new byte[0] : json.getBytes();
    if(jsonBytes.length>0){
      len+=jsonBytes.length;
      
      if(pkgFlag==0x100||pkgFlag==0x101)
        len=len+1;
    }
    
    
    
    ByteArrayBuffer sBuffer = new ByteArrayBuffer(len);
    
    sBuffer.append(((byte) ((len>>8) & 0xFF)));
    sBuffer.append(((byte) len & 0xFF));
    
    // 0x100 and 0x101 share type byte 5 and are told apart by subtype 0x01 or 0x02; any other flag
    // is written as its low byte.
    if(pkgFlag== 0x100||pkgFlag==0x101)
      sBuffer.append(5);
    else
      sBuffer.append(pkgFlag);
    
    if(len>3){
      if( pkgFlag== 0x100){
        sBuffer.append(0x01);
        
      }else  if( pkgFlag== 0x101){
        sBuffer.append(0x02);
      }
      
      sBuffer.append(jsonBytes,0,jsonBytes.length);
    }
    
    // buildPacket returns null when the I/O type, terminal id or device code is unusable.
    byte[] data = this.buildPacket(pkgFlag, sBuffer);
    if(data==null)
      return false;
    ArrayList<Byte> sRet = new ArrayList<Byte>();
    
    // escape 0xAA and 0xEF after the head byte
    int baleInt = data.length;
    // Escaping runs after the checksum, so a receiver must undo it before verifying. 0xAA becomes
    // 0xEF 0x45 and 0xEF becomes 0xEF 0x00, which leaves 0xAA only at the head.
    if(baleInt>1)
      sRet.add(data[0]);
    for(int i=1;i<baleInt;i++){
      if(data[i]==(byte)0xAA){
        sRet.add((byte)0xEF);sRet.add((byte)0x45);
      }else if(data[i]==(byte)0xEF){
        sRet.add((byte)0xEF);sRet.add((byte)0x00);
      }else 
        sRet.add(data[i]);
    }
    if(data!=null){
      try {
        ByteArrayBuffer sBuffer2 = new ByteArrayBuffer(sRet.size());
        int balenth = sRet.size();
        for(int i=0;i<balenth;i++){
          sBuffer2.append(sRet.get(i));
        }
        // Returns false when sending throws IOException, and true once the socket accepts the
        // datagram.
        this.sendPacket(ServerConfig.getHost(), ServerConfig.getPort(), sBuffer2.toByteArray());
        return true;
      } catch (IOException e) {
        e.printStackTrace();
        return false;
      }
    }
    return true;
  }
  /**
   * Blocks on the shared socket until a datagram arrives and returns null on a lookup or receive
   * error; the returned array is exactly the datagram's length.
   */
  public byte[] receiveResponse(){
    if(receiveBuffer==null)
      receiveBuffer = new byte[1024];
    Arrays.fill(receiveBuffer, (byte)0);
    DatagramPacket pack ;
    try {
      pack = new DatagramPacket(receiveBuffer, receiveBuffer.length,InetAddress.getByName(ServerConfig.getHost()),ServerConfig.getPort());
    } catch (UnknownHostException e) {
      e.printStackTrace();
      return null;
    }
    try {
      socket.receive(pack);
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
    ByteArrayBuffer buffer = new ByteArrayBuffer(pack.getLength());
    buffer.append(receiveBuffer, 0, pack.getLength());
    return buffer.buffer();
    
  }
  
  /**
   * A non-numeric id resets terminalId to 0, which makes sendReport refuse to send.
   */
  public void setTerminalId(final String tid){
    try{
      this.terminalId = Long.parseLong(tid);
    }catch(NumberFormatException e){
      this.terminalId = 0l; 
    }
  }
}
