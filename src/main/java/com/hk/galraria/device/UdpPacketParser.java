/*
 * Unpacks a framed, escaped UDP reply into a command number and a GBK text payload. parse checks
 * the 0xAA start byte, undoes the escaping, and checks the length header and an XOR checksum.
 * parseFrame then checks a second length field, and parseBody decodes the payload. Results stay in
 * fields read by getCommand and getData after parse returns true, so an instance holds only the
 * last packet.
 */
package com.hk.galraria.device;

import android.content.Context;

import com.hk.galraria.util.LogUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.util.ByteArrayBuffer;

public class UdpPacketParser {
  private static final String logTag = UdpPacketParser.class.getName();

  private int command = 0;
  String data;

  public UdpPacketParser(Context c) {

  }

  private boolean parseBody(int command0, byte[] frame, int nOffset,
      int nLen) {
    boolean bOK = false;
    this.command = command0;
    // If no payload byte exists at the offset, data becomes empty and the result is false.
    if ((frame == null) || ((nOffset + 1) > frame.length)) {
      this.data = "";
    } else if ((nOffset >= 0) && (nLen >= 0)) {
      ByteArrayBuffer s = new ByteArrayBuffer(nLen);
      s.append(frame, nOffset, nLen);
      try {
        // The payload is decoded as GBK; if that charset is unsupported, data keeps its previous
        // value.
        this.data = new String(s.toByteArray(),  "gbk");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
       bOK = true;
       LogUtil.logError(logTag, "收到UDP服务器的指令" + this.command);
       LogUtil.logError(logTag, "收到UDP服务器的数据" + this.data);
    } else {
      this.data = "";
    }
    return bOK;
  }

  private boolean parseFrame(byte[] frame, int nLen) {
    // Go to parse body.
    if ((frame == null) || (nLen == 0)) return false;
    if (nLen <= 0) return false;
    // The first two bytes hold a big-endian total length, which must equal the unescaped length
    // and be at least 8.
    if (((frame[0] & 0xFF) << 8) + (frame[1] & 0xFF) != nLen) return false;
    if (((frame[0] & 0xFF) << 8) + (frame[1] & 0xFF) < 8) return false;

    // Bytes 4 and 5 hold a second length, equal to the total minus 5. Byte 6 is the command, and
    // the payload runs from byte 7 up to the final checksum byte. Example: with a total of 12 the
    // field must be 7, and the payload is bytes 7 to 10, four bytes.
    if ((((frame[4] & 0xFF) << 8) + (frame[5] & 0xFF)) != (nLen - 5)) {
      return false;
    }
    return this.parseBody(frame[6], frame, 7, nLen - 8);
  }

  public int getCommand() {
    return this.command;
  }

  public boolean parse(byte[] byData) {
    // The command is reset first so a failed parse reports 0; data is not reset.
    this.command = 0;
    if ((byData == null) || (byData.length < 8)) return false;

    if (byData[0] == ((byte) 0xAA)) {
      ByteArrayBuffer newBuff = new ByteArrayBuffer(byData.length);
      int iBuffLen = byData.length;
      int nLen = 0;
      // Escapes after the start byte are undone: EF 45 becomes AA and EF 00 becomes EF, each pair
      // counting as one byte, so the start byte never appears inside a frame. Example: AA 00 05 EF
      // 45 unescapes to 00 05 AA.
      for (int i = 1; i < iBuffLen; i++) {
        if ((byData[i] == ((byte) 0xEF)) && (i + 1 < iBuffLen)
            && (byData[i + 1] == ((byte) 0x45))) {
          newBuff.append((byte) 0xAA);
          i++;
        } else if ((byData[i] == ((byte) 0xEF)) && (i + 1 < iBuffLen)
            && (byData[i + 1] == ((byte) 0))) {
          newBuff.append((byte) 0xEF);
          i++;
        } else {
          newBuff.append(byData[i]);
        }
        nLen++;
      }
      if (nLen < 4) {
        LogUtil.logError(logTag, "Para Data :包数据太短了");
        return false;
      }
      int iRealCmdLen = ((newBuff.byteAt(0) & 0xFF) << 8) + (newBuff
          .byteAt(1) & 0xFF);
      if (nLen != iRealCmdLen) {
        LogUtil.logError(logTag, "Para Data :包数据长度不对");
        return false;
      }

      byte checkSum = 0;
      // The checksum is the XOR of every unescaped byte except the last, compared with that last
      // byte.
      for (int i = 0; i < iRealCmdLen - 1; i++) {
        checkSum = (byte) (checkSum ^ newBuff.byteAt(i));
      }

      if (checkSum != ((byte) newBuff.byteAt(iRealCmdLen - 1))) {
        LogUtil.logError(logTag, "Para Data :校验位不对");
        return false;
      }
      // buffer() returns the backing array, which can be longer than the data, so nLen travels
      // with it.
      return this.parseFrame(newBuff.buffer(), nLen);
    }
    LogUtil.logError(logTag, "Para Data :包头不对");
    return false;
  }

  public String getData() {
    return this.data;
  }

}
