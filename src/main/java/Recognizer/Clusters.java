/*
 * Keeps a flat root table over the rotors: join relabels every member of one cluster with the root
 * of another in one pass, so each entry always names a root directly. length counts the entries
 * equal to a root, also in one pass over all rotors.
 */
package Recognizer;

/**
 * Groups of rotors: number[i] is the root of the cluster of rotor i, and number[i]==i marks a root.
 */
public class Clusters extends Content {
  public Rotors rotors;
  public int[] number;
  public boolean active = true;

  /** Every rotor starts as a cluster of its own. */
  public Clusters(Rotors rotors) {
    this.rotors = rotors;
    number = new int[rotors.totalNumber];
    for (int i = 0; i < number.length; i++) number[i] = i;
  }

  /** Moves all members of the cluster of j into the cluster of i. */
  public void join(int i, int j) {
    // Both roots are read before the loop because the loop may overwrite number[j] and number[i].
    // Joining two rotors already in one cluster leaves the table unchanged.
    int from = number[j], to = number[i];
    for (int k = 0; k < number.length; k++)
      if (number[k] == from) number[k] = to;
  }

  /** Number of members of the cluster rooted at i. */
  public int length(int i) {
    int n = 0;
    for (int k = 0; k < number.length; k++)
      if (number[k] == i) n++;
    return n;
  }
}
