/*
 * Scans a file for the marker bytes FE FA 30, and read decodes a preamble at the current position
 * into header, application id, compression flag and byte count.
 */
package GalroRen;

import General.FileRW;

import java.io.IOException;

public class PackagePreamble {

    public static final byte NO_DATA_HEADER = (byte) 0xAC, CIDP_REQUEST_HEADER = (byte) 0xD5, DATA_PACKAGE_HEADER = (byte) 0xDC; //headers

    byte packageHeader;          //package header
    byte ApID;                  //application identification
    int byteCount;              //number of bytes in package
    boolean compressionRequested; //whether or not compression was requested

    public PackagePreamble() { }

    //returns count == -1 for failure, number of bytes moved in file otherwise
    public static int sync(FileRW fin) throws IOException {
        byte syncSpot1, syncSpot2, syncSpot3;

        int count = 0;
        boolean success = false;

        syncSpot1 = fin.readByte();

        // Stops when count reaches 4000 or three or fewer bytes remain; on success the pointer is
        // past the marker and count is the bytes before it, e.g. 00 FE FA 30 gives 1.
        while (count < 4000 && (fin.length() - fin.getFilePointer() > 3)) {
            if (syncSpot1 != (byte) 0xFE) {
                syncSpot1 = fin.readByte();
                count++;
                continue;
            }

            syncSpot2 = fin.readByte();

            if (syncSpot2 != (byte) 0xFA) {
                syncSpot1 = syncSpot2;
                count++;
                continue;
            }

            syncSpot3 = fin.readByte();

            if (syncSpot3 == 0x30) {
                success = true;
                break;
            } else {
                // The third byte may begin a new marker, so it becomes the first candidate and FE,
                // FA count as skipped.
                syncSpot1 = syncSpot3;
                count += 2;
            }
        }

        if (success) return count;
        return -1;
    }

    public void read(FileRW fin) throws IOException {
        this.packageHeader = fin.readByte();
        this.ApID = fin.readByte();
        // The top bit is the compression flag, and the low seven bits are the id.
        this.compressionRequested = (this.ApID & 0x80) > 0;
        this.ApID = (byte) (this.ApID & 0x7F);
        this.byteCount = fin.readShort();
    }

}
