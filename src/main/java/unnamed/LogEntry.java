/*
 * Records a log entry as an ErrorRecord together with the originating exception. Serialization
 * writes the record's five strings and its kind byte in a fixed order and reads them back in that
 * order. printLog writes to standard error a header chosen by kind (1 ERR, 2 MSG, 3 WRN, anything
 * else ???), the current date, the record's fields and, if an exception is held, its stack trace.
 */
package unnamed;

import java.io.IOException;
import java.util.Date;

public final class LogEntry implements Codable
{
  public final String toString(){ return "CLASS{38}"+ info.toString(); }
  
  private ErrorRecord info;
  private Exception exception;
  
  public LogEntry(){}
  
  public LogEntry(byte theStack, Object source, Exception exc, String message)
  {
    // The record is built with 1 as its byte argument, and this entry keeps the exception so
    // printLog can print its stack trace.
    info = new ErrorRecord (this, (byte) 1, source, exc, message);
    exception   = exc;
  }

  public final void read(DataReader ln)  throws IOException
  {
      // A read entry gets a fresh record, and its exception stays null because exceptions are not
      // serialized, so printLog shows no stack trace for it.
      info = new ErrorRecord (this);
      
      info.className      = ln.readString();
      info. valueText     = ln.readString();
      info.messageText    = ln.readString();
      info. exceptionText = ln.readString();
      info.detail         = ln.readString();
      // The kind byte comes last, matching the order used by write.
      info.kind           = ln.readByteValue();
  }

  public final void write(ProtocolWriter out)  throws IOException
  {
      out.writeString(info.className);
      out.writeString(info. valueText);
      out.writeString(info.messageText);
      out.writeString(info. exceptionText);
      out.writeString(info.detail);
      out.writeByte(info.kind);
  }
  
  public final void printLog()
  {
    switch(info.kind)
    {
      case 1 : System.err.println("ERR--|------------------------------------------"); break;
      case 2 : System.err.println("MSG--|------------------------------------------"); break;
      case 3 : System.err.println("WRN--|------------------------------------------"); break;
      default : System.err.println("???--|------------------------------------------");
    }
    
    // The date printed is the time of printing, not when the entry was created.
    System.err.println("     | Date      >>> "+ new Date());
    System.err.println("     | Object    >>> "+ info.className         +"   >>>   "+ info.valueText);
    System.err.println("     | Object    >>> "+ info.valueText         +"   >>>   "+ info.valueText);
    System.err.println("     | Exception >>> "+ info.exceptionText    +"   >>>   "+ info.messageText);
    System.err.println("     | Comment   >>> "+ info.detail);
      
    if(exception != null)
    {
      // The prefix goes to standard output while printStackTrace writes the trace to standard
      // error.
      System.out.print("     | ");
      exception.printStackTrace();
    }
  }
}
