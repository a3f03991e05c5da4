/*
 * Edits a recognition chain held as two parallel vectors, the step names and their property
 * strings, and shows them together in lstChain. Each structural edit builds changed copies and
 * passes them to change, which keeps them only if checkChain accepts them, starting from the
 * content set through setInitialAtributes. OK copies the chain into the public arrays and sets ok;
 * Cancel only hides the dialog. Load and Save exchange the chain with an RS list file as two
 * string arrays, and each button reaches its handler through a small adapter class.
 */
package Recognizer;

import General.ApplicationProperties;

import Graph.Draw;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Options > Recognizer: the recognition chain editor. Steps are picked from all steps and
 * ordered; a change is refused unless each step's input content is the previous step's output
 * (or its subclass), the first step's the initial content. The selected step's property string
 * is edited below the chain. Chains are saved to and loaded from RS list files in the rsl path.
 */
public class AlgorithmForRS_dialog extends JDialog implements ListSelectionListener {
  /** The chain and its property strings, set on OK. */
  public String[] algorithmRS, algorithmRsProperties;
  /**
   * Set only by OK, so a caller can tell OK apart from Cancel or closing the window.
   */
  private boolean ok = false;
  /**
   * initialContent stays empty until setInitialAtributes sets it; checkChain starts from it.
   */
  private String rslPath = "", initialContent = "";
  /**
   * Parallel vectors: props.get(i) belongs to names.get(i), and change keeps their sizes equal.
   */
  Vector<String> names = new Vector<String>(), props = new Vector<String>();

  private JPanel pnlLists = new JPanel();
  private JPanel pnlMove = new JPanel();
  private JPanel pnlChain = new JPanel();
  private JPanel pnlProperties = new JPanel();
  private JPanel pnlButtons = new JPanel();
  private GridLayout gridLayout1 = new GridLayout();
  private BorderLayout borderLayout1 = new BorderLayout();
  private BorderLayout borderLayout2 = new BorderLayout();
  private BorderLayout borderLayout3 = new BorderLayout();
  JList lstAll = new JList();
  JList lstChain = new JList();
  private JLabel lblInitial = new JLabel();
  /**
   * A single space keeps the label's height when there is no message.
   */
  JLabel lblMessage = new JLabel(" ");
  JTextField fldProperties = new JTextField();
  JButton btnAdd = new JButton("Add >>");
  JButton btnRemove = new JButton("<< Remove");
  JButton btnUp = new JButton("Up");
  JButton btnDown = new JButton("Down");
  JButton btnSetProperties = new JButton("Set");
  private JButton btnLoad = new JButton("Load list...");
  private JButton btnSave = new JButton("Save list...");
  JButton btnOK = new JButton("OK");
  private JButton btnCancel = new JButton("Cancel");

  /** @param title the dialog title, null for "Recognizer chain" */
  public AlgorithmForRS_dialog(Frame owner, String[] allRS, String[] selectedRS,
                               String[] selectedRsProperties, String title) {
    super(owner, title == null ? "Recognizer chain" : title, true);
    lstAll.setListData(allRS);
    // selectedRsProperties must be at least as long as selectedRS.
    for (int i = 0; i < selectedRS.length; i++) {
      names.add(selectedRS[i]);
      props.add(selectedRsProperties[i]);
    }
    try {
      jbInit();
      // -1 leaves no step selected.
      showChain(-1);
      pack();
      // Centring runs after pack, because it needs the dialog's final size.
      Draw.centerPosition(this, owner);
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    pnlLists.setLayout(borderLayout3);
    gridLayout1.setRows(4);
    gridLayout1.setColumns(1);
    pnlMove.setLayout(gridLayout1);
    pnlChain.setLayout(borderLayout1);
    pnlChain.setBorder(BorderFactory.createTitledBorder("Recognition chain"));
    pnlProperties.setLayout(borderLayout2);
    pnlProperties.setBorder(BorderFactory.createTitledBorder("Properties of the selected step"));
    JScrollPane spAll = new JScrollPane(lstAll);
    spAll.setBorder(BorderFactory.createTitledBorder("All steps"));
    lstChain.addListSelectionListener(this);
    btnAdd.addActionListener(new AlgorithmForRS_dialog_btnAdd_actionAdapter(this));
    btnRemove.addActionListener(new AlgorithmForRS_dialog_btnRemove_actionAdapter(this));
    btnUp.addActionListener(new AlgorithmForRS_dialog_btnUp_actionAdapter(this));
    btnDown.addActionListener(new AlgorithmForRS_dialog_btnDown_actionAdapter(this));
    btnSetProperties.addActionListener(new AlgorithmForRS_dialog_btnSetProperties_actionAdapter(this));
    btnLoad.addActionListener(new AlgorithmForRS_dialog_btnLoad_actionAdapter(this));
    btnSave.addActionListener(new AlgorithmForRS_dialog_btnSave_actionAdapter(this));
    btnOK.addActionListener(new AlgorithmForRS_dialog_btnOK_actionAdapter(this));
    btnCancel.addActionListener(new AlgorithmForRS_dialog_btnCancel_actionAdapter(this));
    JButton[] buttons = {btnAdd, btnRemove, btnUp, btnDown, btnSetProperties, btnLoad, btnSave, btnOK, btnCancel};
    // The first four buttons go in the move column and the last four in the bottom row;
    // btnSetProperties, at index 4, is placed beside the properties field instead.
    for (int i = 0; i < buttons.length; i++) {
      if (i < 4) pnlMove.add(buttons[i], null);
      else if (i > 4) pnlButtons.add(buttons[i], null);
    }
    pnlChain.add(lblInitial, BorderLayout.NORTH);
    JScrollPane spChain = new JScrollPane(lstChain);
    spAll.setPreferredSize(new Dimension(340, 260));
    spChain.setPreferredSize(new Dimension(440, 230));
    pnlChain.add(spChain, BorderLayout.CENTER);
    JPanel pnlCenter = new JPanel();
    pnlCenter.add(pnlMove, null);
    pnlLists.add(spAll, BorderLayout.WEST);
    pnlLists.add(pnlCenter, BorderLayout.CENTER);
    pnlLists.add(pnlChain, BorderLayout.EAST);
    pnlProperties.add(fldProperties, BorderLayout.CENTER);
    pnlProperties.add(btnSetProperties, BorderLayout.EAST);
    pnlProperties.add(lblMessage, BorderLayout.SOUTH);
    getContentPane().add(pnlLists, BorderLayout.NORTH);
    getContentPane().add(pnlProperties, BorderLayout.CENTER);
    getContentPane().add(pnlButtons, BorderLayout.SOUTH);
  }

  /** The label and class name of the content the first step takes. */
  public void setInitialAtributes(String label, String contentClassName) {
    // Checks the chain again against the new content; a mismatch is only shown here, and the chain
    // is kept.
    initialContent = contentClassName;
    lblInitial.setText(label + ": " + contentClassName);
    String error = checkChain(names);
    lblMessage.setText(error == null ? " " : error);
  }

  public void setRslPath(String rslPath) { this.rslPath = rslPath; }
  public String getRslPath() { return rslPath; }
  public boolean ok() { return ok; }

  void btnAdd_actionPerformed(ActionEvent e) {
    int i = lstChain.getSelectedIndex();
    if (lstAll.getSelectedValue() == null) return;
    Vector<String> n = new Vector<String>(names), p = new Vector<String>(props);
    // Inserts after the selected step, or at the end when nothing is selected; the new step starts
    // with an empty property string.
    int at = i < 0 ? n.size() : i + 1;
    n.add(at, (String) lstAll.getSelectedValue());
    p.add(at, "");
    change(n, p, at);
  }

  void btnRemove_actionPerformed(ActionEvent e) {
    int i = lstChain.getSelectedIndex();
    if (i < 0) return;
    Vector<String> n = new Vector<String>(names), p = new Vector<String>(props);
    n.remove(i);
    p.remove(i);
    // Selects the step now at the removed position, or the new last step; an emptied chain gives
    // -1.
    change(n, p, Math.min(i, n.size() - 1));
  }

  void btnUp_actionPerformed(ActionEvent e) {
    int i = lstChain.getSelectedIndex();
    if (i > 0) swap(i, i - 1);
  }

  void btnDown_actionPerformed(ActionEvent e) {
    int i = lstChain.getSelectedIndex();
    // Down needs a selected step that is not the last one.
    if (i >= 0 && i < names.size() - 1) swap(i, i + 1);
  }

  /** Swaps steps i and j of the chain and selects j. */
  private void swap(int i, int j) {
    // Works on copies so that a refused swap leaves the chain as it was.
    Vector<String> n = new Vector<String>(names), p = new Vector<String>(props);
    // Reads from the originals, so the second set does not see the first.
    n.set(i, names.get(j)); n.set(j, names.get(i));
    p.set(i, props.get(j)); p.set(j, props.get(i));
    change(n, p, j);
  }

  void btnSetProperties_actionPerformed(ActionEvent e) {
    int i = lstChain.getSelectedIndex();
    if (i < 0) return;
    // Changes the properties in place without going through change, because properties play no
    // part in the chain check.
    props.set(i, fldProperties.getText().trim());
    showChain(i);
  }

  void btnLoad_actionPerformed(ActionEvent e) {
    ApplicationProperties rsl = rslFile("Load RS list", FileDialog.LOAD);
    if (rsl == null) return;
    rsl.load();
    // A missing selRsProp gives one empty string per step; a stored array of another length is
    // refused in change.
    String[] s = rsl.get("selRS", new String[0]), empty = new String[s.length];
    Arrays.fill(empty, "");
    // The loaded chain goes through change, so a chain that does not fit the initial content is
    // refused and the old one kept.
    change(new Vector<String>(Arrays.asList(s)),
           new Vector<String>(Arrays.asList(rsl.get("selRsProp", empty))), -1);
  }

  void btnSave_actionPerformed(ActionEvent e) {
    ApplicationProperties rsl = rslFile("Save RS list", FileDialog.SAVE);
    if (rsl == null) return;
    // Saves the current chain as it stands; it has already passed change.
    rsl.put("selRS", names.toArray(new String[0]));
    rsl.put("selRsProp", props.toArray(new String[0]));
    rsl.save();
  }

  /** The RS list file picked in the rsl path, null if none. */
  private ApplicationProperties rslFile(String title, int mode) {
    FileDialog fd = new FileDialog(this, title, mode);
    fd.setDirectory(rslPath);
    fd.setFile("*.rsl");
    // FileDialog is modal, so this returns once the user picks a file or cancels.
    fd.setVisible(true);
    // Cancelling leaves the directory or file null.
    if (fd.getDirectory() == null || fd.getFile() == null) return null;
    // Remembers the directory for the next dialog; the file name is appended straight onto it.
    rslPath = fd.getDirectory();
    return new ApplicationProperties(rslPath + fd.getFile(), "RSL");
  }

  void btnOK_actionPerformed(ActionEvent e) {
    // OK is ignored while the chain does not hold together, for example after the initial content
    // changed.
    if (checkChain(names) != null) return;
    algorithmRS = names.toArray(new String[0]);
    algorithmRsProperties = props.toArray(new String[0]);
    ok = true;
    setVisible(false);
  }

  void btnCancel_actionPerformed(ActionEvent e) {
    setVisible(false);
  }

  public void valueChanged(ListSelectionEvent e) {
    int i = lstChain.getSelectedIndex();
    // Shows the selected step's properties; a cleared selection leaves the old text in the field.
    if (i >= 0) fldProperties.setText(props.get(i));
  }

  /** Takes the changed chain if it holds together; otherwise says why and keeps the old one. */
  private void change(Vector<String> n, Vector<String> p, int selected) {
    String error = checkChain(n);
    // The size check catches a loaded list whose property array differs in length from its steps.
    if (error != null || n.size() != p.size()) {
      lblMessage.setText("Refused: " + (error != null ? error : "properties do not match the steps"));
      return;
    }
    names = n;
    props = p;
    lblMessage.setText(" ");
    showChain(selected);
  }

  private void showChain(int selected) {
    Vector<String> items = new Vector<String>();
    // Each line shows the step number, the name and the properties in brackets.
    for (int i = 0; i < names.size(); i++)
      items.add((i + 1) + ". " + names.get(i) + " [" + props.get(i) + "]");
    lstChain.setListData(items);
    // setListData replaces the model and drops the selection, so -1 leaves nothing selected.
    lstChain.setSelectedIndex(selected);
  }

  /** @return null if the chain holds together, else what breaks it */
  private String checkChain(Vector<String> chain) {
    String content = initialContent;
    for (String name : chain) {
      // Each step is created by name to read its content classes; a name that cannot be created
      // stops the check.
      RecognitionStep step = RecognitionStep.createObject(name);
      if (step == null) return name + " is not available";
      if (!fits(content, step.getInputContentClassName()))
        return name + " takes " + step.getInputContentClassName() + ", not " + content;
      // The next step must accept what this step outputs.
      content = step.getOutputContentClassName();
    }
    // An empty chain always holds together.
    return null;
  }

  /** Whether content of class output can be input of class input. */
  private static boolean fits(String output, String input) {
    try {
      // The input class must be the output class itself or a superclass or interface of it; for
      // example, an input of Object accepts any output class that can be loaded.
      return Class.forName(input).isAssignableFrom(Class.forName(output));
    } catch (ClassNotFoundException e) {
      // If either class cannot be loaded, only identical names fit.
      return input.equals(output);
    }
  }
}

/**
 * Forwards clicks on Add to the dialog's handler; each adapter below does the same for one other
 * button.
 */
class AlgorithmForRS_dialog_btnAdd_actionAdapter implements ActionListener {
  AlgorithmForRS_dialog adaptee;

  AlgorithmForRS_dialog_btnAdd_actionAdapter(AlgorithmForRS_dialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    // Runs on the event dispatch thread, like the handler it calls.
    adaptee.btnAdd_actionPerformed(e);
  }
}

class AlgorithmForRS_dialog_btnRemove_actionAdapter implements ActionListener {
  AlgorithmForRS_dialog adaptee;

  AlgorithmForRS_dialog_btnRemove_actionAdapter(AlgorithmForRS_dialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnRemove_actionPerformed(e);
  }
}

class AlgorithmForRS_dialog_btnUp_actionAdapter implements ActionListener {
  AlgorithmForRS_dialog adaptee;

  AlgorithmForRS_dialog_btnUp_actionAdapter(AlgorithmForRS_dialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnUp_actionPerformed(e);
  }
}

class AlgorithmForRS_dialog_btnDown_actionAdapter implements ActionListener {
  AlgorithmForRS_dialog adaptee;

  AlgorithmForRS_dialog_btnDown_actionAdapter(AlgorithmForRS_dialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnDown_actionPerformed(e);
  }
}

class AlgorithmForRS_dialog_btnSetProperties_actionAdapter implements ActionListener {
  AlgorithmForRS_dialog adaptee;

  AlgorithmForRS_dialog_btnSetProperties_actionAdapter(AlgorithmForRS_dialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnSetProperties_actionPerformed(e);
  }
}

class AlgorithmForRS_dialog_btnLoad_actionAdapter implements ActionListener {
  AlgorithmForRS_dialog adaptee;

  AlgorithmForRS_dialog_btnLoad_actionAdapter(AlgorithmForRS_dialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnLoad_actionPerformed(e);
  }
}

class AlgorithmForRS_dialog_btnSave_actionAdapter implements ActionListener {
  AlgorithmForRS_dialog adaptee;

  AlgorithmForRS_dialog_btnSave_actionAdapter(AlgorithmForRS_dialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnSave_actionPerformed(e);
  }
}

/**
 * The OK adapter's handler may leave the dialog open if the chain does not hold together.
 */
class AlgorithmForRS_dialog_btnOK_actionAdapter implements ActionListener {
  AlgorithmForRS_dialog adaptee;

  AlgorithmForRS_dialog_btnOK_actionAdapter(AlgorithmForRS_dialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnOK_actionPerformed(e);
  }
}

/**
 * Cancel only hides the dialog, so ok stays false and the public arrays stay unset.
 */
class AlgorithmForRS_dialog_btnCancel_actionAdapter implements ActionListener {
  AlgorithmForRS_dialog adaptee;

  AlgorithmForRS_dialog_btnCancel_actionAdapter(AlgorithmForRS_dialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnCancel_actionPerformed(e);
  }
}
