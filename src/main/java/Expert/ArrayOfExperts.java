/*
 * Builds parallel lists of expert idents, full names and log names for selection, combining
 * symbolic and aggregate entries with real experts. create gathers the real experts: those active
 * on the session, then optionally one forced ident or every known expert, then the connected
 * expert. It optionally sorts them by full name and appends them after the enabled symbolic and
 * aggregate entries. The lookup methods translate between position, ident and name in the combined
 * lists. The flags set by the setters only take effect on the next create call.
 */
package Expert;

import General.Sort;

import GalroRen.QueryUtil;
import GalroRen.RPIConnect;
import GalroRen.RPI_ControlPar;

import java.util.Vector;

/**
 * Specific experts, including various "pseudo" expert
 * aggregate types, are under consideration.
 * Real expert names are sorted (unless disabled);
 * symbolic and aggregate entries come first.
 */

public class ArrayOfExperts
{
  /**
   * ANY_EXPERT, ANY_HUMAN_EXPERT and ANY_LORDELIA_EXPERT are also matched by Categories.getReplace
   * when it builds SQL conditions.
   */
  public static final int ANY_EXPERT = 0;
  public static final int ANY_HUMAN_EXPERT = -10;
  public static final int LORDELIA_EXCLUSIVE_EXPERT = -11;
  public static final int ANY_LORDELIA_EXPERT = -12;
  /**
   * Sentinels for expertIdentForIncluding: the first adds no extra expert, the second adds every
   * known expert and drops the session filter.
   */
  private static final int NO_FORCE_FOR_INCLUDING_EXPERT = -999;
  private static final int INCLUDE_ALL_EXPERTS = -100;
  /**
   * Added in this order when useAggregateExpert is set; their names come from Expert_2.
   */
  private static final int[] AGGREGATE_EXPERT_IDENTS = {-1, -4, -2, -3};

  private RPI_ControlPar cp;
  private RPIConnect connect;
  private boolean useAnyExpert = false;
  private boolean useAggregateExpert = true;
  private boolean useAnyHumanExpert = false;
  private boolean useLORDELIAExclusiveExpert = false;
  private boolean useAnyLORDELIAExpert = false;
  private boolean sortNames = true;
  /**
   * Parallel lists in which element i of each describes the same entry; every create call rebuilds
   * them.
   */
  private Vector<String> allExpertNames;
  private Vector<String> allExpertLogNames;
  private Vector<Integer> allExpertIdents;

  /**
   * This constructor leaves the lists null, so create must be called before any lookup.
   */
  public ArrayOfExperts(RPI_ControlPar cp) {
    this.cp = cp;
    connect = cp.getConnect();
  }

  /**
   * QueryUtil turns the session time into a session ident, and the lists are built at once.
   */
  public ArrayOfExperts(RPI_ControlPar cp, long time_of_session) {
    this(cp, QueryUtil.getSessionIdent(cp.getConnect(), time_of_session));
  }

  public ArrayOfExperts(RPI_ControlPar cp,
                        long time_of_session,
                        int expertIdentForIncluding) {
    this(cp, QueryUtil.getSessionIdent(cp.getConnect(), time_of_session), expertIdentForIncluding);
  }

  private ArrayOfExperts(RPI_ControlPar cp, int sessionIdent) {
    this(cp, sessionIdent, NO_FORCE_FOR_INCLUDING_EXPERT);
  }

  /**
   * The fields are set before create, which reads connect and cp.
   */
  private ArrayOfExperts(RPI_ControlPar cp, int sessionIdent, int expertIdentForIncluding) {
    this.cp = cp;
    connect = cp.getConnect();
    create(sessionIdent, expertIdentForIncluding);
  }

  /**
   * Lists every known expert and ignores sessions.
   */
  public void create() {
    create(-1, INCLUDE_ALL_EXPERTS);
  }

  public void create(int sessionIdent) {
    create(sessionIdent, NO_FORCE_FOR_INCLUDING_EXPERT);
  }

  public boolean getUseAnyExpert() {
    return useAnyExpert;
  }

  public void setUseAnyExpert(boolean use) {
    useAnyExpert = use;
  }

  public boolean getUseAggregateExpert() {
    return useAggregateExpert;
  }

  public void setUseAggregateExpert(boolean use) {
    useAggregateExpert = use;
  }

  public boolean getUseAnyHumanExpert() {
    return useAnyHumanExpert;
  }

  public void setUseAnyHumanExpert(boolean use) {
    useAnyHumanExpert = use;
  }

  public boolean getUseLORDELIAExclusiveExpert() {
    return useLORDELIAExclusiveExpert;
  }

  public void setUseLORDELIAExclusiveExpert(boolean use) {
    useLORDELIAExclusiveExpert = use;
  }

  public boolean getUseAnyLORDELIAExpert() {
    return useAnyLORDELIAExpert;
  }

  public void setUseAnyLORDELIAExpert(boolean use) {
    useAnyLORDELIAExpert = use;
  }

  public void setUseSortNames(boolean use) {
    sortNames = use;
  }

  public void create(int sessionIdent, int expertIdentForIncluding) {
    Sort sort;
    // Source of names for the all-experts case and the forced-expert case.
    Experts allExperts = new Experts(cp, true);
    Vector<String> expertNames =    new Vector<String>   (100, 50);
    Vector<String> expertLogNames = new Vector<String>   (100, 50);
    Vector<Integer> expertIdents =  new Vector<Integer>(100, 50);
    allExpertNames =    new Vector<String>   (100, 50);
    allExpertLogNames = new Vector<String>   (100, 50);
    allExpertIdents =   new Vector<Integer>(100, 50);

    // Adding all experts makes the session filter redundant, so it is skipped; otherwise session
    // experts would appear twice.
    if (expertIdentForIncluding == INCLUDE_ALL_EXPERTS)
      sessionIdent = -1;

    // Select active on session experts (if any)
    if (sessionIdent > 0) {
      Experts experts = new ActiveOnSessionExperts(cp, sessionIdent);

      // Setup initial content of vectors of expert names and identification numbers
      Experts.ExpertsEnumeration expEnum = experts.getEnum();
      while (expEnum.hasMoreElements()) {
        Expert_2 expert = expEnum.nextElement();
        expertIdents.addElement(new Integer(expert.getIdent()));
        expertNames.addElement(expert.getFullName());
        expertLogNames.addElement(expert.getLogName());
      }
    }

    // Add additional experts (if any)
    if (expertIdentForIncluding != NO_FORCE_FOR_INCLUDING_EXPERT) {
      if (expertIdentForIncluding == INCLUDE_ALL_EXPERTS) {
        Experts.ExpertsEnumeration expEnum = allExperts.getEnum();
        while (expEnum.hasMoreElements()) {
          Expert_2 expert = expEnum.nextElement();
          expertIdents.addElement(new Integer(expert.getIdent()));
          expertNames.addElement(expert.getFullName());
          expertLogNames.addElement(expert.getLogName());
        }
      }
      else {
        // Skipped when the session already listed this expert.
        if (getIndex(expertIdentForIncluding, expertIdents) == -1) {
          expertIdents.addElement(new Integer(expertIdentForIncluding));
          expertNames.addElement(allExperts.getByIdent(expertIdentForIncluding).getFullName());
          expertLogNames.addElement(allExperts.getByIdent(expertIdentForIncluding).getLogName());
        }
      }
    }

    // Add current expert
    if (connect.isExpert()) {
      // When the connection belongs to an expert, that expert is added unless already present,
      // with names taken from the connection rather than from Experts.
      if (getIndex(connect.getExpertIdent(), expertIdents) == -1) {
        expertIdents.addElement(new Integer(connect.getExpertIdent()));
        expertNames.addElement((connect.getExpertFirstName() + " " + connect.getExpertLastName()));
        expertLogNames.addElement(connect.getUser());
      }
    }

    if (sortNames) {
      // Sort all expert names
      sort = new Sort(expertNames);
      expertNames = sort.doSort(expertNames);
      expertLogNames = sort.doSort(expertLogNames);
      expertIdents = sort.doSort(expertIdents);
    }

    // Now add additional symbolic names

    if (useAnyExpert) {
      // Symbolic entries go first, in a fixed order, ahead of the aggregates and the real experts,
      // so positions shift whenever a flag changes.
      allExpertIdents.addElement(new Integer(ANY_EXPERT));
      allExpertNames.addElement("Any Expert");
      allExpertLogNames.addElement("AnyExpertLogName");
    }

    if (useAnyHumanExpert) {
      allExpertIdents.addElement(new Integer(ANY_HUMAN_EXPERT));
      allExpertNames.addElement("Any Human");
      allExpertLogNames.addElement("AnyHumanLogName");
    }

    if (useLORDELIAExclusiveExpert) {
      allExpertIdents.addElement(new Integer(LORDELIA_EXCLUSIVE_EXPERT));
      allExpertNames.addElement("LORDELIA exclusive");
      allExpertLogNames.addElement("LORDELIAExclusiveLogName");
    }

    if (useAnyLORDELIAExpert) {
      allExpertIdents.addElement(new Integer(ANY_LORDELIA_EXPERT));
      allExpertNames.addElement("Any LORDELIA");
      allExpertLogNames.addElement("AnyLORDELIALogName");
    }

    // Add aggregate expert names
    if (useAggregateExpert) {
      for (int i = 0; i < AGGREGATE_EXPERT_IDENTS.length; i++) {
        allExpertIdents.addElement(new Integer(AGGREGATE_EXPERT_IDENTS[i]));
        allExpertNames.addElement(Expert_2.getAggregateFullName(AGGREGATE_EXPERT_IDENTS[i]));
        allExpertLogNames.addElement(Expert_2.getAggregateLogName(AGGREGATE_EXPERT_IDENTS[i]));
      }
    }

    // Now combine different kinds of data

    for (int i = 0; i < expertIdents.size(); i++) {
      // Real experts are appended last. Example: with only useAggregateExpert set and two real
      // experts, positions 0 to 3 hold idents -1, -4, -2 and -3, and positions 4 and 5 hold the
      // experts.
      allExpertIdents.addElement(expertIdents.elementAt(i));
      allExpertNames.addElement(expertNames.elementAt(i));
      allExpertLogNames.addElement(expertLogNames.elementAt(i));
    }
  }

  public Vector<String> getNames() {
    return allExpertNames;
  }

  /**
   * Positions out of range give null, including -1 from a failed lookup.
   */
  public String getName(int i) {
    if (i >= 0 && i < allExpertNames.size())
      return allExpertNames.elementAt(i);
    else
      return null;
  }

  public String getNameByIdent(int ident) {
    return getName(getIndex(ident));
  }

  public int getIdentByName(String name) {
    return getIdent(getIndex(name));
  }

  /**
   * An invalid position gives -999, the same value as NO_FORCE_FOR_INCLUDING_EXPERT.
   */
  public int getIdent(int i) {
    if (i >= 0 && i < allExpertIdents.size())
      return allExpertIdents.elementAt(i).intValue();
    else
      return -999;
  }

  public int getIndex(int ident) {
    return getIndex(ident, allExpertIdents);
  }

  public int getIndex(String name) {
    return getIndex(name, allExpertNames);
  }

  /**
   * A linear scan that returns the first match or -1; used both on the combined list and on the
   * working list inside create.
   */
  private int getIndex(int ident, Vector<Integer> v) {
    int index = -1;

    for (int i = 0; i < v.size(); i++) {
      if (ident == v.elementAt(i).intValue()) {
        index = i;
        break;
      }
    }

    return index;
  }

  /**
   * An exact, case-sensitive match on full names; when names repeat, the first one wins.
   */
  private int getIndex(String name, Vector<String> v) {
    int index = -1;

    for (int i = 0; i < v.size(); i++) {
      if (v.elementAt(i).equals(name)) {
        index = i;
        break;
      }
    }

    return index;
  }
}
