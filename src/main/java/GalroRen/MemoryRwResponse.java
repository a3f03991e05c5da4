package GalroRen;

/**
 * This class is used only for memory read/write operation.
 */
public class MemoryRwResponse {
    /**
     * Plain public fields; nothing here ties data, byteLength and the addresses together.
     */
    public int address1;    // start address
    public byte[] data;     // read data
    public int address2;    // end address (address of last byte which was read)
    public int byteLength;  // data length in bytes
}
