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
public class AlgorithmForRS_dialog extends JDialog implements ActionListener, ListSelectionListener {
  /** The chain and its property strings, set on OK. */
  public String[] algorithmRS, algorithmRsProperties;
  private boolean ok = false;
  private String rslPath = "", initialContent = "";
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
    for (int i = 0; i < selectedRS.length; i++) {
      names.add(selectedRS[i]);
      props.add(selectedRsProperties[i]);
    }
    try {
      jbInit();
      showChain(-1);
      pack();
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
    JButton[] buttons = {btnAdd, btnRemove, btnUp, btnDown, btnSetProperties, btnLoad, btnSave, btnOK, btnCancel};
    for (int i = 0; i < buttons.length; i++) {
      buttons[i].addActionListener(this);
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
    initialContent = contentClassName;
    lblInitial.setText(label + ": " + contentClassName);
    String error = checkChain(names);
    lblMessage.setText(error == null ? " " : error);
  }

  public void setRslPath(String rslPath) { this.rslPath = rslPath; }
  public String getRslPath() { return rslPath; }
  public boolean ok() { return ok; }

  public void actionPerformed(ActionEvent e) {
    int i = lstChain.getSelectedIndex();
    Vector<String> n = new Vector<String>(names), p = new Vector<String>(props);
    Object source = e.getSource();
    if (source == btnAdd && lstAll.getSelectedValue() != null) {
      int at = i < 0 ? n.size() : i + 1;
      n.add(at, (String) lstAll.getSelectedValue());
      p.add(at, "");
      change(n, p, at);
    } else if (source == btnRemove && i >= 0) {
      n.remove(i);
      p.remove(i);
      change(n, p, Math.min(i, n.size() - 1));
    } else if ((source == btnUp && i > 0) || (source == btnDown && i >= 0 && i < n.size() - 1)) {
      int j = source == btnUp ? i - 1 : i + 1;
      n.set(i, names.get(j)); n.set(j, names.get(i));
      p.set(i, props.get(j)); p.set(j, props.get(i));
      change(n, p, j);
    } else if (source == btnSetProperties && i >= 0) {
      props.set(i, fldProperties.getText().trim());
      showChain(i);
    } else if (source == btnLoad || source == btnSave) {
      FileDialog fd = new FileDialog(this, source == btnLoad ? "Load RS list" : "Save RS list",
                                     source == btnLoad ? FileDialog.LOAD : FileDialog.SAVE);
      fd.setDirectory(rslPath);
      fd.setFile("*.rsl");
      fd.setVisible(true);
      if (fd.getDirectory() == null || fd.getFile() == null) return;
      rslPath = fd.getDirectory();
      ApplicationProperties rsl = new ApplicationProperties(rslPath + fd.getFile(), "RSL");
      if (source == btnSave) {
        rsl.put("selRS", names.toArray(new String[0]));
        rsl.put("selRsProp", props.toArray(new String[0]));
        rsl.save();
      } else {
        rsl.load();
        String[] s = rsl.get("selRS", new String[0]), empty = new String[s.length];
        Arrays.fill(empty, "");
        change(new Vector<String>(Arrays.asList(s)),
               new Vector<String>(Arrays.asList(rsl.get("selRsProp", empty))), -1);
      }
    } else if (source == btnOK && checkChain(names) == null) {
      algorithmRS = names.toArray(new String[0]);
      algorithmRsProperties = props.toArray(new String[0]);
      ok = true;
      setVisible(false);
    } else if (source == btnCancel) {
      setVisible(false);
    }
  }

  public void valueChanged(ListSelectionEvent e) {
    int i = lstChain.getSelectedIndex();
    if (i >= 0) fldProperties.setText(props.get(i));
  }

  /** Takes the changed chain if it holds together; otherwise says why and keeps the old one. */
  private void change(Vector<String> n, Vector<String> p, int selected) {
    String error = checkChain(n);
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
    for (int i = 0; i < names.size(); i++)
      items.add((i + 1) + ". " + names.get(i) + " [" + props.get(i) + "]");
    lstChain.setListData(items);
    lstChain.setSelectedIndex(selected);
  }

  /** @return null if the chain holds together, else what breaks it */
  private String checkChain(Vector<String> chain) {
    String content = initialContent;
    for (String name : chain) {
      RecognitionStep step = RecognitionStep.createObject(name);
      if (step == null) return name + " is not available";
      if (!fits(content, step.getInputContentClassName()))
        return name + " takes " + step.getInputContentClassName() + ", not " + content;
      content = step.getOutputContentClassName();
    }
    return null;
  }

  /** Whether content of class output can be input of class input. */
  private static boolean fits(String output, String input) {
    try {
      return Class.forName(input).isAssignableFrom(Class.forName(output));
    } catch (ClassNotFoundException e) {
      return input.equals(output);
    }
  }
}
