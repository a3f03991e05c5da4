/*
 * Builds a Swing panel with an EchomapImage in the center and a two-row grid of controls below it,
 * and turns edits to those controls into field updates on that image. Each text field is parsed,
 * then range-checked or clamped, and written back with the value in effect; the value then goes to
 * the image, or for the L-shell to frame.LXX.geopack. Pressing Enter in a field runs the same
 * focus-lost routine with a null event. Toggle buttons set image flags and request a repaint.
 * Mouse events on the image come back through adapter classes to the image_* methods here, and the
 * Trace Data toggle gates the Attractor button, the azimuth labels and the press/release handling.
 */
package ZendeTix;

import General.FC;
import General.Stuff;

import GalroRen.RPI_ControlPar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class EchomapPanel extends JPanel
{
    MainFrame frame;
    /**
     * Created in jbInit rather than at its declaration because it needs cp and frame, which are
     * only assigned in the constructor body; getImage returns this same instance.
     */
    public EchomapImage image;
    
    private RPI_ControlPar cp;
    JLabel lblMinFreq = new JLabel();
    JLabel lblMaxFreq = new JLabel();
    JTextField tfSizeRe = new JTextField();
    JPanel pnlCommand = new JPanel();
    JLabel lblSizeRe = new JLabel();
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel imagePanel = new JPanel();
    JToggleButton tbTraceData = new JToggleButton();
    JPanel pnlTraceData = new JPanel();
    JTextField tfMinFreq = new JTextField();
    JTextField tfMaxFreq = new JTextField();
    JToggleButton tbRealProjection = new JToggleButton();
    JPanel pnlRealProjection = new JPanel();
    JLabel lblLShell = new JLabel();
    JTextField tfLShell = new JTextField();
    JPanel pnlGrid = new JPanel();
    /**
     * Set to 2 rows by 5 columns in jbInit; the ten panels added to pnlGrid fill it row by row in
     * the order they are added.
     */
    GridLayout gridLayout1 = new GridLayout();
    JPanel pnlMinFreq = new JPanel();
    JPanel pnlMaxFreq = new JPanel();
    JPanel pnlPixelSize = new JPanel();
    JTextField tfOptifontSize = new JTextField();
    JLabel lblPixelSize = new JLabel();
    JPanel pnlSizeRe = new JPanel();
    JPanel pnlLShell = new JPanel();
    JLabel lblTraceAzimuth = new JLabel();
    JPanel pnlTraceAzimuth = new JPanel();
    JLabel lblTraceAzTitle = new JLabel();
    JToggleButton tbAttractor = new JToggleButton();
    JPanel pnlAttractor = new JPanel();
    JToggleButton tbThetaAsColor = new JToggleButton();
    JPanel pnlThetaAsColor = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    BorderLayout borderLayout4 = new BorderLayout();
    FlowLayout flowLayout1 = new FlowLayout();
    FlowLayout flowLayout2 = new FlowLayout();
    FlowLayout flowLayout3 = new FlowLayout();
    FlowLayout flowLayout4 = new FlowLayout();
    FlowLayout flowLayout5 = new FlowLayout();
    FlowLayout flowLayout6 = new FlowLayout();
    FlowLayout flowLayout7 = new FlowLayout();
    FlowLayout flowLayout8 = new FlowLayout();
    FlowLayout flowLayout9 = new FlowLayout();
    FlowLayout flowLayout10 = new FlowLayout();
    

    public EchomapPanel(RPI_ControlPar cp, MainFrame frame)
    {
        this.frame = frame;
        this.cp = cp;
        // jbInit must run after frame and cp are assigned, because it builds the image from them.
        jbInit();
        // Hides the azimuth labels at start; with false, the trace lookup on frame.LXX is skipped
        // by short-circuit, so nothing there is read yet.
        showTraceAzimuthInfo(false);
    }
    
    /**
     * Creates the image, sets every layout, wires each listener and adds the components; the order
     * of the pnlGrid.add calls decides each control's grid position.
     */
    private void jbInit()
    {
        image = new EchomapImage(cp, frame);
        this.setLayout(borderLayout1);
        pnlRealProjection.setLayout(flowLayout7);
        pnlTraceData.setLayout(flowLayout6);
        image.addMouseListener(new EchomapPanel_image_mouseAdapter(this));
        image.addMouseMotionListener(new EchomapPanel_image_mouseMotionAdapter(this));
        lblLShell.setText("L-shell:   ");
        lblLShell.setForeground(Color.black);
        tfLShell.setColumns(3);
        tfLShell.setText("4.0");
        tfLShell.addFocusListener(new EchomapPanel_tfLShell_focusAdapter(this));
        tfLShell.addActionListener(new EchomapPanel_tfLShell_actionAdapter(this));
        gridLayout1.setRows(2);
        gridLayout1.setHgap(5);
        gridLayout1.setColumns(5);
        pnlPixelSize.setLayout(flowLayout10);
        pnlMaxFreq.setLayout(flowLayout2);
        pnlMinFreq.setLayout(flowLayout1);
        tfOptifontSize.setColumns(3);
        tfOptifontSize.setText("2");
        tfOptifontSize.addFocusListener(new FocusAdapter()
            {
                public void focusLost(FocusEvent e)
                {
                    tfOptifontSize_focusLost(e);
                }
            });
        tfOptifontSize.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    tfOptifontSize_actionPerformed(e);
                }
            });
        lblPixelSize.setText("Pixel Size   ");
        lblPixelSize.setForeground(Color.black);
        pnlLShell.setLayout(flowLayout4);
        pnlSizeRe.setLayout(flowLayout3);
        lblTraceAzimuth.setText("360");
        pnlTraceAzimuth.setLayout(flowLayout5);
        lblTraceAzTitle.setText("Trace Azim:");
        tbAttractor.setText("Attractor");
        tbAttractor.setMargin(Stuff.buttonInsets);
        tbAttractor.setFocusPainted(false);
        pnlAttractor.setLayout(flowLayout9);
        tbThetaAsColor.setText("Theta as color");
        tbThetaAsColor.setMargin(Stuff.buttonInsets);
        tbThetaAsColor.setFocusPainted(false);
        pnlThetaAsColor.setLayout(flowLayout8);
        // Alignment 2 is FlowLayout.RIGHT, so the labelled fields in these panels sit
        // right-aligned in their grid cells.
        flowLayout1.setAlignment(2);
        gridLayout1.setVgap(1);
        flowLayout1.setVgap(1);
        flowLayout2.setAlignment(2);
        flowLayout2.setVgap(1);
        flowLayout3.setAlignment(2);
        flowLayout3.setVgap(1);
        flowLayout4.setAlignment(2);
        flowLayout4.setVgap(1);
        flowLayout6.setAlignment(2);
        flowLayout6.setVgap(1);
        flowLayout7.setVgap(1);
        flowLayout8.setVgap(1);
        flowLayout9.setVgap(1);
        flowLayout10.setVgap(1);
        tbThetaAsColor.addActionListener(new EchomapPanel_tbThetaAsColor_actionAdapter(this));
        // Starts disabled; processTraceDataAction enables it only while Trace Data is selected.
        tbAttractor.setEnabled(false);
        tbAttractor.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    tbAttractor_actionPerformed(e);
                }
            });
        pnlGrid.setLayout(gridLayout1);
        imagePanel.setLayout(borderLayout2);
        imagePanel.add(image, java.awt.BorderLayout.CENTER);
        this.add(imagePanel, java.awt.BorderLayout.CENTER);
        tbTraceData.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    tbTraceData_actionPerformed(e);
                }
            });
        tfMaxFreq.setColumns(4);
        tfMinFreq.setColumns(4);
        tfMinFreq.setText("3");
        tfMinFreq.setToolTipText("Mimimum frequency of visualization range");
        tfMinFreq.addActionListener(new EchomapPanel_tfMinFreq_actionAdapter(this));
        tfMinFreq.addFocusListener(new EchomapPanel_tfMinFreq_focusAdapter(this));
        tfMaxFreq.setText("3000");
        tfMaxFreq.setToolTipText("Maximum frequency of visualization range");
        tfMaxFreq.addActionListener(new EchomapPanel_tfMaxFreq_actionAdapter(this));
        tfMaxFreq.addFocusListener(new EchomapPanel_tfMaxFreq_focusAdapter(this));
        pnlMinFreq.add(lblMinFreq, null);
        pnlMinFreq.add(tfMinFreq, null);
        pnlMaxFreq.add(lblMaxFreq, null);
        pnlMaxFreq.add(tfMaxFreq, null);
        pnlPixelSize.add(lblPixelSize, null);
        pnlPixelSize.add(tfOptifontSize, null);
        tbTraceData.setText("Trace Data");
        tbTraceData.setMargin(Stuff.buttonInsets);
        tbTraceData.setFocusPainted(false);
        pnlTraceAzimuth.add(lblTraceAzTitle, null);
        pnlTraceAzimuth.add(lblTraceAzimuth, null);
        lblSizeRe.setText("Size [Re]:   ");
        lblSizeRe.setForeground(Color.black);
        tfSizeRe.setColumns(3);
        tfSizeRe.setText("20");
        tfSizeRe.addFocusListener(new EchomapPanel_tfSizeRe_focusAdapter(this));
        tfSizeRe.addActionListener(new EchomapPanel_tfSizeRe_actionAdapter(this));
        pnlSizeRe.add(lblSizeRe);
        pnlSizeRe.add(tfSizeRe);
        // Grid order: the first row holds Size, Theta as color, MinFreq, Pixel Size and Attractor;
        // the second holds L-shell, True projection, MaxFreq, Trace Data and Trace Azim.
        pnlGrid.add(pnlSizeRe, null);
        pnlGrid.add(pnlThetaAsColor, null);
        pnlThetaAsColor.add(tbThetaAsColor);
        pnlGrid.add(pnlMinFreq, null);
        pnlGrid.add(pnlPixelSize,  null);
        pnlGrid.add(pnlAttractor,  null);
        pnlAttractor.add(tbAttractor,  null);
        pnlGrid.add(pnlLShell,  null);
        pnlGrid.add(pnlRealProjection,  null);
        pnlRealProjection.add(tbRealProjection,  null);
        pnlGrid.add(pnlMaxFreq, null);
        pnlGrid.add(pnlTraceData, null);
        pnlTraceData.add(tbTraceData, null);
        pnlGrid.add(pnlTraceAzimuth, null);
        pnlCommand.add(pnlGrid, null);
        pnlCommand.setBorder(Stuff.loweredBorder);
        this.add(pnlCommand, java.awt.BorderLayout.SOUTH);
        pnlLShell.add(lblLShell,  null);
        pnlLShell.add(tfLShell,  null);
        tbRealProjection.setText("True projection");
        tbRealProjection.setMargin(Stuff.buttonInsets);
        tbRealProjection.setFocusPainted(false);
        tbRealProjection.addActionListener(new EchomapPanel_tbRealProjection_actionAdapter(this));
        lblMaxFreq.setText("MaxFreq: ");
        lblMaxFreq.setForeground(Color.black);
        lblMinFreq.setText("MinFreq:  ");
        lblMinFreq.setForeground(Color.black);
    }
    
    public EchomapImage getImage()
    {
        return image;
    }

    public void repaintImage()
    {
        image.repaint();
    }
    
    /**
     * Parses the field, passing image.minFreq as the last argument to FC.StringToInteger, and
     * accepts the result only if checkFreq passes; otherwise it keeps the image's current value.
     * Either way the field is rewritten and the image repainted, so typing 1 puts the old minimum
     * back in the field and leaves image.minFreq unchanged.
     */
    void tfMinFreq_focusLost(FocusEvent e)
    {
        int minFreq = FC.StringToInteger(tfMinFreq.getText(),
                                         0, image.minFreq);
        if (!checkFreq(minFreq))
        {
            minFreq = image.minFreq;
        }
        else
            image.minFreq = minFreq;
        tfMinFreq.setText(""+minFreq);
        image.repaint();
    }
    
    /**
     * Same flow as tfMinFreq_focusLost, but for image.maxFreq: an entry of 5000 fails checkFreq
     * and the field reverts to the current maximum.
     */
    void tfMaxFreq_focusLost(FocusEvent e)
    {
        int maxFreq = FC.StringToInteger(tfMaxFreq.getText(),
                                         0, image.maxFreq);
        if (!checkFreq(maxFreq))
        {
            maxFreq = image.maxFreq;
        }
        else
            image.maxFreq = maxFreq;
        tfMaxFreq.setText(""+maxFreq);
        image.repaint();
    }
    
    /**
     * Inclusive range 3 to 3000, used for both the minimum and the maximum: 3 and 3000 pass, 2 and
     * 3001 fail.
     */
    private boolean checkFreq(int freq)
    {
        if (freq >= 3 && freq <= 3000)
            return true;
        else
            return false;
    }
    
    /**
     * Enter reuses the focus-lost routine; the null event causes no problem because that routine
     * never reads its argument.
     */
    void tfMinFreq_actionPerformed(ActionEvent e)
    {
        this.tfMinFreq_focusLost(null);
    }
    
    void tfMaxFreq_actionPerformed(ActionEvent e)
    {
        this.tfMaxFreq_focusLost(null);
    }
    
    /**
     * The toggle's selection state is copied straight into image.useProjection.
     */
    void tbRealProjection_actionPerformed(ActionEvent e)
    {
        image.useProjection = tbRealProjection.isSelected();
        image.repaint();
    }
    
    /**
     * The focus-lost routine does not repaint, so the Enter path repaints here.
     */
    void tfSizeRe_actionPerformed(ActionEvent e)
    {
        this.tfSizeRe_focusLost(null);
        image.repaint();
    }
    
    /**
     * Clamps rather than rejects: values under 4 become 4 and values over 120 become 120, so 2
     * gives 4 and 500 gives 120. The clamped value is written back to the field and passed to
     * image.setSize; EchomapImage.SIZE_X_RE, cast to int, is the last argument to the parser.
     */
    void tfSizeRe_focusLost(FocusEvent e)
    {
        int currentValue = FC.StringToInteger(tfSizeRe.getText(), 0, 
                (int)EchomapImage.SIZE_X_RE);
        if (currentValue < 4)
            currentValue = 4;
        if (currentValue > 120)
            currentValue = 120;
        tfSizeRe.setText(""+currentValue);
        image.setSize(currentValue);
    }
    
    /**
     * The button's selection drives processTraceDataAction, followed by a repaint.
     */
    void tbTraceData_actionPerformed(ActionEvent e)
    {
        processTraceDataAction(tbTraceData.isSelected());
        image.repaint();
    }
    
    /**
     * Keeps three things in step with the Trace Data state: the image flag, the azimuth labels and
     * whether Attractor can be pressed. Turning trace data off disables Attractor but leaves its
     * selection and image.attractorEnabled as they were.
     */
    void processTraceDataAction(boolean flag)
    {
        image.useTraceData = flag;
        showTraceAzimuthInfo(flag);
        tbAttractor.setEnabled(flag);
    }
    
    /**
     * Shows or hides both azimuth labels. The label text is refreshed only when flag is true and
     * frame.LXX.si reports a valid current trace, using that trace's azimuth truncated to int;
     * with flag true and no valid trace, the labels appear with their previous text, initially
     * 360.
     */
    void showTraceAzimuthInfo(boolean flag)
    {
        if (flag && frame.LXX.si.validCurrentTrace())
        {
            lblTraceAzimuth.setText(FC.IntegerToString(
                (int)frame.LXX.si.getTrace(frame.LXX.si.currentTrace).
                                                                azimuth, 3));
        }
        lblTraceAzimuth.setVisible(flag);
        lblTraceAzTitle.setVisible(flag);
    }
    
    void tfLShell_actionPerformed(ActionEvent e)
    {
        this.tfLShell_focusLost(null);
        image.repaint();
    }
    
    /**
     * Values below 1 reset to 4, not to 1, and values above 120 clamp to 120: 0.5 gives 4.0 and
     * 150 gives 120.0. The result is shown as a float and stored in frame.LXX.geopack.L_SHELL,
     * which is state outside this panel and its image; this path does not repaint.
     */
    void tfLShell_focusLost(FocusEvent e)
    {
        double currentValue = FC.StringToDouble(tfLShell.getText(), 
                                                tfLShell.getText().length(), 
                                                4);
        if (currentValue < 1)
            currentValue = 4;
        if (currentValue > 120)
            currentValue = 120;
        tfLShell.setText("" + (float)currentValue);
        frame.LXX.geopack.L_SHELL = currentValue;
    }
    
    void tfOptifontSize_actionPerformed(ActionEvent e)
    {
        tfOptifontSize_focusLost(null);
        image.repaint();
    }
    
    /**
     * The parsed value is written back and passed to image.setOptifontSize with no range check
     * here; image.optifontSizeInRangeSteps is the last argument to the parser.
     */
    void tfOptifontSize_focusLost(FocusEvent e)
    {
        int newSize = FC.StringToInteger(tfOptifontSize.getText(),
                            0, image.optifontSizeInRangeSteps);
        tfOptifontSize.setText(""+newSize);
        image.setOptifontSize(newSize);
    }
    
    /**
     * Drags reach the image only while tab index 4 of frame.jTabbedPane1 is selected; at any other
     * index they are dropped.
     */
    void image_mouseDragged(MouseEvent e)
    {
        int selected = frame.jTabbedPane1.getSelectedIndex();
        if (selected == 4)
        {
            image.mouseDragged(e);
        }
    }
    
    /**
     * Acts only while Trace Data is selected and a valid current trace exists. drawAzimuth gets
     * the press point, which is then saved in image.oldPoint for the release handler.
     */
    void image_mousePressed(MouseEvent e)
    {
        if (tbTraceData.isSelected())
        {
            if (!frame.LXX.si.validCurrentTrace())
                return;
            image.drawAzimuth(e.getPoint());
            image.oldPoint.x = e.getPoint().x;
            image.oldPoint.y = e.getPoint().y;
        }
    }
    
    /**
     * Returns early under the same conditions as the press handler. Otherwise it calls drawAzimuth
     * again with the point saved on press, which is not updated here, then refreshes the azimuth
     * labels and repaints.
     */
    void image_mouseReleased(MouseEvent e)
    {
        if (tbTraceData.isSelected())
        {
            if (!frame.LXX.si.validCurrentTrace())
                return;
            image.drawAzimuth(image.oldPoint);
            showTraceAzimuthInfo(true);
            image.repaint();
        }
    }
    
    /**
     * The azimuth labels stay visible while either Attractor or Trace Data is selected.
     */
    void tbAttractor_actionPerformed(ActionEvent e)
    {
        image.attractorEnabled = tbAttractor.isSelected();
        showTraceAzimuthInfo(image.attractorEnabled || tbTraceData.isSelected());
        image.repaint();
    }
    
    /**
     * Maps the toggle to a code: selected gives 1, unselected gives 0.
     */
    void tbThetaAsColor_actionPerformed(ActionEvent e)
    {
        image.whatToShowWithColor = tbThetaAsColor.isSelected() ? 1 : 0;
        image.repaint();
    }
}
