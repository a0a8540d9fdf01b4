/*
 * Holds connection settings that are read from and written to a data stream in one fixed field
 * order: version, timeout, mode, host, buffer size.
 */
package unnamed;

import com.intelligolf.midlet.IntelliGolf;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ServerConfig
  {
  private short version;

  public String host;
  public int bufferSize;
  public short mode;
  public int timeout;

  public ServerConfig()
    {
    version = 1;
    bufferSize = 2048;
    mode = 0;

    if (IntelliGolf.mfg == 1)
      {
      host = "wsockhost.mrouter";
      }
    } // ()

  public ServerConfig (DataInputStream input) throws IOException
    {
    // Defaults are set first, then every field is overwritten from the stream, so the stream must
    // follow the order that write uses.
    this();

    version = input.readShort();
    timeout = input.readInt();
    mode = input.readShort();
    host = input.readUTF();
    bufferSize = input.readInt();
    } // ()

  public final void write (DataOutputStream output) throws IOException
    {
    output.writeShort(version);
    output.writeInt(timeout);
    output.writeShort(mode);
    // A null host is written as an empty string, because writeUTF needs a non-null value.
    output.writeUTF(host != null ? host : "");
    output.writeInt(bufferSize);
    } // write()

  } // ServerConfig
