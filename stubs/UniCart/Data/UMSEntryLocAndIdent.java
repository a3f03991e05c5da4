package UniCart.Data;

/** Stand-in for a found UMS entry: its preface (the file pointer is left at the entry). */
public class UMSEntryLocAndIdent {
  public final AbstractScPreface preface;

  UMSEntryLocAndIdent(AbstractScPreface preface) {
    this.preface = preface;
  }
}
