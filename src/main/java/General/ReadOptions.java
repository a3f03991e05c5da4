package General;

/** Options for reading a data file. */
public class ReadOptions {
}
